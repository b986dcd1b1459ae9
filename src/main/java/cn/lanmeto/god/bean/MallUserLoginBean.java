package cn.lanmeto.god.bean;

/**
 * Fields are package-private with no accessors, so only code in cn.lanmeto.god.bean can read or
 * set them.
 */
public class MallUserLoginBean {
    //应用id
    String appId;
    //通道id
    String channerId;
    //用户id
    String userId;
}
