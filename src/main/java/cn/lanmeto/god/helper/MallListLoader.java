package cn.lanmeto.god.helper;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import java.util.List;

/**
 * Loads the malls of the session's city, nearest first from the last known location, and hands
 * the list to the callback; on failure the list is null and the last argument holds the message.
 */
public class MallListLoader implements ApiCallback {

    public interface MallListCallback {
        void onMallListLoaded(boolean succ, List<MallInfoBean> mallList, Object bindObject);
    }

    private Context context;
    private MallListCallback callback;

    public MallListLoader(Context context, MallListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        ApiClient.getMallInfoByCity(context, this, MyApplication.getSession().getCityId(),
                MyApplication.getAppConfig().getLongitude(), MyApplication.getAppConfig().getLatitude());
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        callback.onMallListLoaded(true, ((PageObjResponse<Object, List<MallInfoBean>>) result).getBusinessObj(), null);
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        callback.onMallListLoaded(false, null, msg);
    }
}
