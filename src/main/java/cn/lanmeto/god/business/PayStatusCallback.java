/*
 * Lists the three outcomes a payment result is reported with.
 */
package cn.lanmeto.god.business;

/**
 * 支付结果状态
 */
public class PayStatusCallback {

    public enum PayResultState {
        PAYSUCESS, PAYERROR, PAYCHECK
    }
}
