package cn.lanmeto.god.helper;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.AppConfig;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import java.util.List;

/**
 * 按所选城市和最近一次定位取商场列表(近的在前)，结果交给 MallListCallback
 */
public class MallListLoader implements ApiCallback {

    public interface MallListCallback {
        void onMallListLoaded(boolean success, List<MallInfoBean> mallList, Object error);
    }

    private Context context;
    private MallListCallback callback;

    public MallListLoader(Context context, MallListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        AppConfig config = MyApplication.getAppConfig();
        ApiClient.getMallInfoByCity(context, this, MyApplication.getSession().getCityId(),
                config.getLongitude(), config.getLatitude());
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
