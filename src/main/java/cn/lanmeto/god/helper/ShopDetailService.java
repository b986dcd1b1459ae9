package cn.lanmeto.god.helper;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * 查询店铺详情,成功时把店铺(MerchantBean)交给回调
 */
public class ShopDetailService implements ApiCallback {
    private Context context;
    private ApiCallback callback;

    public ShopDetailService(Context context) {
        this.context = context;
    }

    public void requestShopDetail(long shopId, ApiCallback callback) {
        this.callback = callback;
        ApiClient.getShopDetail(context, this, shopId);
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiType, Object data) {
        callback.onSuccess(apiType, ((PageObjResponse<Object, MerchantBean>) data).getBusinessObj());
    }

    @Override
    public void onFailure(ApiUrls.FormType apiType, int code, String message, Object data) {
        callback.onFailure(apiType, code, message, data);
    }
}
