/*
 * Drives one payment in three steps: pay() sends the order and its amounts to the server for
 * validation, onSuccess hands the returned businessObj to the chosen PayChannel, and
 * onPayChannelResponse reports the channel's answer back to the server through editPayOrderStatus.
 * The manager listens for both the ApiClient replies and the channel, and it keeps orderNo and
 * payChannel from pay() for the later steps, so pay() must run before any callback arrives. The
 * paying flag is set when validation is sent and cleared when a server failure, the status sync or
 * an unsynced channel answer is reported.
 */
package cn.lanmeto.god.business;

import android.app.Activity;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.OrderInfoBean;
import cn.lanmeto.god.bean.response.PayValidateResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.pay.ExpenceCardPay;
import cn.lanmeto.god.pay.PayChannel;
import cn.lanmeto.god.pay.wchatpay.WChatPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付: 服务器校验订单得到支付参数, 调起支付通道, 成功后同步服务器
 */
public class PaymentManager implements ApiCallback, PayChannel.OnPayChannelListener {
    private Activity activity;
    private PayResultCallback callback;
    private PayChannel payChannel;
    private String orderNo;
    /**
     * Set just before the validation request and cleared by the failure path, the status-sync
     * success and an unsynced channel answer; callers read it through isPaying.
     */
    private boolean paying = false;

    public PaymentManager(Activity activity, PayResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean isPaying() {
        return paying;
    }

    public void pay(String orderNo, PayChannel payChannel, OrderInfoBean info) {
        this.orderNo = orderNo;
        this.payChannel = payChannel;
        // Registered first, so the channel's later answer comes back to onPayChannelResponse.
        payChannel.setOnPayChannelListener(this);
        // A WChatPay channel is checked up front; when its init() returns false, the payment ends
        // with PAYERROR before any request, and paying is not set.
        if (payChannel instanceof WChatPay && !((WChatPay) payChannel).init()) {
            callback.onPayResult(payChannel.getTag(), PayStatusCallback.PayResultState.PAYERROR, "请下载最新的微信客户端!");
            return;
        }
        paying = true;
        // Each amount from info goes to validation as is; expenseIds is sent only when present, as
        // a comma-joined string, so ids 3, 7 and 9 become 3,7,9.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderNo);
        params.put("mallId", info.getMallId());
        params.put("payChannel", payChannel.getTag());
        params.put("originPrice", info.getOriginPrice());
        params.put("godAllowance", info.getGodAllowance());
        params.put("allowanceId", info.getAllowanceId());
        params.put("voucherAllowance", info.getVoucherAllowance());
        params.put("creditCost", info.getCreditCost());
        if (info.getExpenseIds() != null) {
            params.put("expenseIds", android.text.TextUtils.join(",", info.getExpenseIds()));
        }
        ApiClient.validatePay(activity, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        switch (action) {
            case API_ORDER_PAY_VALIDATE_FORM:
                // 消费卡在服务器校验时已扣款, 通道本身不再回调
                if (payChannel.toPay(((PayValidateResponse) data).getBusinessObj()) && payChannel instanceof ExpenceCardPay) {
                    // Sync is requested with a null message, so the status request carries a null
                    // result.
                    onPayChannelResponse(true, payChannel.getTag(), "支付成功!", false, null);
                }
                break;
            case API_EDIT_PAY_ORDER_STATUS_FORM:
                // The server has recorded the payment, so this is the only path that reports
                // PAYSUCESS.
                paying = false;
                callback.onPayResult(payChannel.getTag(), PayStatusCallback.PayResultState.PAYSUCESS, "支付成功!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        // Any failed request ends the payment, whether it was the validation or the status sync.
        paying = false;
        if (action == ApiUrls.FormType.API_EDIT_PAY_ORDER_STATUS_FORM) {
            // The channel had already answered when this sync failed, so the outcome is reported
            // as PAYCHECK for the user to confirm, not as an error.
            callback.onPayResult(payChannel.getTag(), PayStatusCallback.PayResultState.PAYCHECK, "支付状态未知,请确认支付信息");
        } else {
            callback.onPayResult(payChannel.getTag(), PayStatusCallback.PayResultState.PAYERROR, msg);
        }
    }

    @Override
    public void onPayChannelResponse(boolean needSync, int paychannel, Object data, boolean notUnionPay, String message) {
        // With needSync false the channel did not complete; the channel's data becomes the
        // PAYERROR summary and the server is not told.
        if (!needSync) {
            paying = false;
            callback.onPayResult(paychannel, PayStatusCallback.PayResultState.PAYERROR, data);
            return;
        }
        // Only orderNo, the channel tag and the channel's message go to editPayOrderStatus, and
        // its reply lands in onSuccess or onFailure above.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderNo);
        params.put("payChannel", paychannel);
        params.put("result", message);
        ApiClient.editPayOrderStatus(activity, this, params);
    }

    public interface PayResultCallback {
        /**
         * what is the channel tag from getTag(); resultSummary is a message string, or whatever
         * data the channel gave when it did not ask for sync.
         */
        void onPayResult(int what, PayStatusCallback.PayResultState resultStatus, Object resultSummary);
    }
}
