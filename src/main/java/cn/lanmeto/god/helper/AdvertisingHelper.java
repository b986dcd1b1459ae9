package cn.lanmeto.god.helper;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.ContentInfoBanner;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.views.AdvertisingWheelView;

/**
 * Loads the current city's banners of one advertising type into a wheel view; the view is hidden
 * when there are none.
 */
public class AdvertisingHelper implements ApiCallback {

    private Context context;
    private AdvertisingWheelView wheelView;

    public AdvertisingHelper(Context context, AdvertisingWheelView wheelView) {
        this.context = context;
        this.wheelView = wheelView;
    }

    public void loadAdvertising(int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cityId", MyApplication.getSession().getCityId());
        params.put("type", type);
        ApiClient.getAdvertisForm(context, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType type, Object data) {
        List<ContentInfoBanner> banners = ((PageObjResponse<Object, List<ContentInfoBanner>>) data).getBusinessObj();
        if (banners == null || banners.isEmpty()) {
            wheelView.setVisibility(View.GONE);
            return;
        }
        String[] images = new String[banners.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = banners.get(i).getContentImg();
        }
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setData(images);
    }

    @Override
    public void onFailure(ApiUrls.FormType type, int code, String msg, Object tag) {
        wheelView.setVisibility(View.GONE);
    }
}
