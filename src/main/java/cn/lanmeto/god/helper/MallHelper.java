package cn.lanmeto.god.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

/**
 * Loads the malls of a city for the mall filter. The list starts with "全部Mall" (id -1, no
 * filter); the selected one is the mall with the given id, else that first entry.
 */
public class MallHelper implements ApiCallback {

    public interface MallInfoCallback {
        void onMallInfoLoaded(boolean success, List<MallInfoBean> malls, MallInfoBean selected);
    }

    private Context context;
    private MallInfoCallback callback;
    private long mallId;

    public MallHelper(Context context, MallInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadMalls(long cityId, long mallId) {
        this.mallId = mallId;
        ApiClient.getMallInfoByCity(context, this, cityId, MyApplication.getAppConfig().getLongitude(),
                MyApplication.getAppConfig().getLatitude());
    }

    @Override
    public void onSuccess(ApiUrls.FormType type, Object data) {
        List<MallInfoBean> malls = new ArrayList<MallInfoBean>();
        MallInfoBean selected = new MallInfoBean(-1, "全部Mall");
        malls.add(selected);
        List<MallInfoBean> server = ((PageObjResponse<Object, List<MallInfoBean>>) data).getBusinessObj();
        if (server != null) {
            malls.addAll(server);
        }
        for (MallInfoBean mall : malls) {
            if (mall.getId() == mallId) {
                selected = mall;
            }
        }
        callback.onMallInfoLoaded(true, malls, selected);
    }

    @Override
    public void onFailure(ApiUrls.FormType type, int code, String msg, Object tag) {
        callback.onMallInfoLoaded(false, null, null);
    }
}
