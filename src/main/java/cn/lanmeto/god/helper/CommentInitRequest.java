package cn.lanmeto.god.helper;

import android.content.Context;

import java.util.HashMap;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.CommentInitBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * The comment form of a mall (no shop id) or of a shop: its score items, tags and any earlier
 * text. The callback gets the CommentInitBean.
 */
public class CommentInitRequest implements ApiCallback {

    public static final int AUTH_MALL = 1;
    public static final int AUTH_SHOP = 2;

    private Context context;
    private long mallId;
    private long shopId;
    private ApiCallback callback;

    public CommentInitRequest(Context context, long mallId, long shopId) {
        this.context = context;
        this.mallId = mallId;
        this.shopId = shopId;
    }

    public int getAuthCode() {
        return shopId == -1 ? AUTH_MALL : AUTH_SHOP;
    }

    /**
     * The name of what is commented: the chosen mall, or the shop the form names.
     */
    public static String getTargetName(int authCode, CommentInitBean commentInit) {
        return authCode == AUTH_MALL ? MyApplication.getSession().getMallName() : commentInit.getName();
    }

    public void requestInit(ApiCallback callback) {
        this.callback = callback;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mallId", mallId);
        params.put("shopId", shopId);
        ApiClient.getCommentInit(context, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType type, Object data) {
        callback.onSuccess(type, ((PageObjResponse) data).getBusinessObj());
    }

    @Override
    public void onFailure(ApiUrls.FormType type, int code, String msg, Object tag) {
        callback.onFailure(type, code, msg, tag);
    }
}
