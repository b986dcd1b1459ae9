/*
 * Builds, once at class load, a lookup from integer order status code to display name.
 */
package cn.lanmeto.god.utils;

import java.util.HashMap;
import java.util.Map;

import cn.lanmeto.god.bean.OrderTypeEnum;

public class OrderStatusConstants {

    /**
     * 订单状态码 -> 状态名，取自 OrderTypeEnum
     */
    public static final Map<Integer, String> statusNames = new HashMap<Integer, String>();

    static {
        for (OrderTypeEnum type : OrderTypeEnum.values()) {
            // Puts made later win, so -2 and -1 override any enum entry with those codes.
            statusNames.put((int) type.getOrderType(), type.getName());
        }
        // -2 是"全部"页和订单未加载时的键, -1 是取消的订单
        statusNames.put(-2, "全部");
        statusNames.put(-1, "已取消");
    }
}
