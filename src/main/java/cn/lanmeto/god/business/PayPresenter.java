/*
 * Asks the server for the pay channels of a mall, shop and order through ApiClient.getPayChannels
 * and hands the outcome to a single PayChannelsCallback call.
 */
package cn.lanmeto.god.business;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import java.util.List;

/**
 * 向服务器查询店铺可用的支付通道
 */
public class PayPresenter {
    private Context context;

    public PayPresenter(Context context) {
        this.context = context;
    }

    public void loadPayChannels(long mallId, long shopId, String orderNo, final PayChannelsCallback callback) {
        ApiClient.getPayChannels(context, new ApiCallback() {
            @Override
            public void onSuccess(ApiUrls.FormType action, Object data) {
                // Success passes the businessObj list of channel ids with null data; a reply that
                // is not a PageObjResponse fails here with ClassCastException.
                callback.onPayChannelsLoaded(((PageObjResponse<Object, List<Integer>>) data).getBusinessObj(), null);
            }

            @Override
            public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
                // Failure passes a null list and the server msg, so callers test the list for null
                // before reading data.
                callback.onPayChannelsLoaded(null, msg);
            }
        }, mallId, shopId, orderNo);
    }

    public interface PayChannelsCallback {
        void onPayChannelsLoaded(List<Integer> payChannels, Object data);
    }
}
