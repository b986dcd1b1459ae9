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
 * 加载城市的商场列表,并找出要选中的商场
 */
public class MallHelper implements ApiCallback {

    public interface MallInfoCallback {
        void onMallInfoLoaded(boolean success, List<MallInfoBean> mallList, MallInfoBean nearestMall);
    }

    private Context context;
    private MallInfoCallback callback;
    private long mallId;

    public MallHelper(Context context, MallInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param cityId 0为当前城市
     * @param mallId 要选中的商场,找不到时选第一个
     */
    public void loadMalls(long cityId, long mallId) {
        this.mallId = mallId;
        ApiClient.getMallInfoByCity(context, this, cityId == 0 ? MyApplication.getSession().getCityId() : cityId, null, null);
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiType, Object data) {
        List<MallInfoBean> malls = ((PageObjResponse<Object, List<MallInfoBean>>) data).getBusinessObj();
        if (malls == null || malls.isEmpty()) {
            callback.onMallInfoLoaded(false, malls, null);
            return;
        }
        MallInfoBean selected = malls.get(0);
        for (MallInfoBean mall : malls) {
            if (mall.getId() == mallId) {
                selected = mall;
            }
        }
        callback.onMallInfoLoaded(true, malls, selected);
    }

    @Override
    public void onFailure(ApiUrls.FormType apiType, int code, String message, Object data) {
        callback.onMallInfoLoaded(false, null, null);
    }
}
