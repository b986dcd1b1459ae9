package cn.lanmeto.god.helper;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * After login: asks the server for the user's chat client id and keeps it in the session before
 * the caller hears the answer.
 */
public class ChatHelper {

    public void init(Context context, final ApiCallback callback) {
        ApiClient.getChatClientId(context, new ApiCallback() {
            @Override
            public void onSuccess(ApiUrls.FormType action, Object result) {
                MyApplication.getSession().setChatClientId(((PageObjResponse<Object, String>) result).getBusinessObj());
                callback.onSuccess(action, result);
            }

            @Override
            public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
                callback.onFailure(action, code, msg, tag);
            }
        }, MyApplication.getSession().getMobile());
    }
}
