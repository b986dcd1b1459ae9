package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * 客服消息内部属性
 */
public class CSMessageAttrBean implements Serializable {

    /**
     * Public fields with no accessors; type accepts any int value.
     */
    public int type;// 消息类型 32：验证 33：评价 38：商品 39：订单
    public String uv;

}
