/*
 * Receives the new maximum amount that points can deduct from an order.
 */
package cn.lanmeto.god.listener;

/**
 * 订单可用积分抵扣的金额变化
 */
public interface PointsListener {
    void onAmountChanged(double max);
}
