/*
 * Fetches the user's VIP rank, stores the rank, rank name and points in UserSession, and then
 * tells the callback. The session is written before the callback hears anything, so the callback
 * can read the new values.
 */
package cn.lanmeto.god.presenter;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.VipRankBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * Loads the user's VIP rank into UserSession. A callback that is also an ApiCallback hears the
 * answer itself; every callback is told IGNORE when the load ends.
 */
public class UserInfoPresenter implements ApiCallback {

    /**
     * IGNORE is the only result, sent on success and failure alike.
     */
    public enum VipRankResult {
        IGNORE
    }

    public interface VipRankCallback {
        void onPresenterEvent(VipRankResult result, Object data);
    }

    private Context context;
    private VipRankCallback callback;

    public UserInfoPresenter(Context context, VipRankCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        ApiClient.getVipRank(context, this);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        VipRankBean bean = ((PageObjResponse<Object, VipRankBean>) result).getBusinessObj();
        // The rank number is stored as its text.
        MyApplication.getSession().setVipRank(String.valueOf(bean.getRank()));
        MyApplication.getSession().setVipRankName(bean.getRankName());
        MyApplication.getSession().setCredit(bean.getPoint());
        // A callback that is also an ApiCallback gets the raw answer first; onPresenterEvent
        // follows with the bean.
        if (callback instanceof ApiCallback) {
            ((ApiCallback) callback).onSuccess(action, result);
        }
        callback.onPresenterEvent(VipRankResult.IGNORE, bean);
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        if (callback instanceof ApiCallback) {
            ((ApiCallback) callback).onFailure(action, code, msg, tag);
        }
        // On failure the session is left as it was and the event carries null.
        callback.onPresenterEvent(VipRankResult.IGNORE, null);
    }
}
