package cn.lanmeto.god.helper;

import android.content.Context;

import java.util.HashMap;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * A mall's or shop's comment summary (scores, key tags) and the signed-in user's own comment there.
 * The callback gets the answer's businessObj: a CommentScoreBean, a CommentBean.
 */
public class CommentInfoRequest implements ApiCallback {

    private Context context;
    private long mallId;
    private long shopId;
    private ApiCallback callback;

    public CommentInfoRequest(Context context, long mallId, long shopId) {
        this.context = context;
        this.mallId = mallId;
        this.shopId = shopId;
    }

    /**
     * A score such as "4.5" as stars; an empty or unreadable score is 0.
     */
    public static float toRating(String score) {
        try {
            return Float.parseFloat(score);
        } catch (Exception e) {
            return 0;
        }
    }

    public void requestCommentInfo(ApiCallback callback) {
        this.callback = callback;
        ApiClient.getCommentInfo(context, this, params());
    }

    public void requestUserComment(ApiCallback callback) {
        this.callback = callback;
        ApiClient.getUserComment(context, this, params());
    }

    private HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mallId", mallId);
        params.put("shopId", shopId);
        return params;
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
