/*
 * Sends create-order and cancel-order requests through ApiClient and turns each reply into one
 * OrderCallback.onPayResult call with request code 1 or 2. The class is itself the ApiCallback, so
 * the form type on the reply decides which code is reported.
 */
package cn.lanmeto.god.business;

import android.app.Activity;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import java.util.Map;

/**
 * 订单操作: 下单(1), 取消订单(2)
 */
public class OrderActionPopup implements ApiCallback {
    public static final int REQUEST_CREATE_ORDER = 1;
    public static final int REQUEST_CANCEL_ORDER = 2;
    private Activity activity;
    private OrderCallback callback;

    public OrderActionPopup(Activity activity, OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void createOrder(Map<String, Object> params) {
        ApiClient.createGodOrder(activity, this, params);
    }

    public void cancelOrder(String orderNo, long mallId) {
        ApiClient.cancelOrder(activity, this, orderNo, mallId);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        if (action == ApiUrls.FormType.API_GOD_ORDER_CREATE_FORM) {
            // Unchecked cast: the create reply must be a PageObjResponse, and its businessObj
            // string is handed on as data.
            callback.onPayResult(REQUEST_CREATE_ORDER, true, ((PageObjResponse<Object, String>) data).getBusinessObj());
        } else {
            // Every form type other than create is reported as a cancel, with null data.
            callback.onPayResult(REQUEST_CANCEL_ORDER, true, null);
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        // On failure the server msg becomes data, and the false result tells it apart from a
        // success.
        callback.onPayResult(action == ApiUrls.FormType.API_GOD_ORDER_CREATE_FORM ? REQUEST_CREATE_ORDER : REQUEST_CANCEL_ORDER, false, msg);
    }

    public interface OrderCallback {
        void onPayResult(int requestCode, boolean result, Object data);
    }
}
