package cn.lanmeto.god.utils;

/**
 * 桌面各页签的统计页面名，下标即页签位置：0 首页，1 推荐，2 购物车，3 个人中心
 */
public class TabPageNames {

    public static final String[] NAMES = {"首页", "推荐页", "购物车页", "个人中心页"};
}
