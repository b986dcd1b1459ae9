package cn.lanmeto.god.business;

import android.app.Activity;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.http.ApiUrls;

/**
 * 订单操作: 取消订单
 */
public class OrderActionPopup implements ApiCallback {
    public static final int REQUEST_CANCEL_ORDER = 2;
    private Activity activity;
    private OrderCallback callback;

    public OrderActionPopup(Activity activity, OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void cancelOrder(String orderNo, long mallId) {
        ApiClient.cancelOrder(activity, this, orderNo, mallId);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        callback.onDialogResult(REQUEST_CANCEL_ORDER, true, null);
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        callback.onDialogResult(REQUEST_CANCEL_ORDER, false, msg);
    }

    public interface OrderCallback {
        void onDialogResult(int requestCode, boolean confirm, Object data);
    }
}
