package cn.lanmeto.god.helper;

import android.app.Activity;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 车牌的列表、添加修改、删除。列表成功时回调得到车牌列表,删除成功时得到服务器的提示文字
 */
public class CarPresenter implements ApiCallback {
    private Activity activity;
    private ApiCallback callback;

    public CarPresenter(Activity activity) {
        this.activity = activity;
    }

    public void requestCarList(ApiCallback callback) {
        this.callback = callback;
        ApiClient.getCarList(activity, this);
    }

    /**
     * @param carId -1为添加
     */
    public void saveCar(long carId, String number, int isAgree, ApiCallback callback) {
        this.callback = callback;
        Map<String, Object> params = new HashMap<String, Object>();
        if (carId != -1L) {
            params.put("id", carId);
        }
        params.put("number", number);
        params.put("isAgree", isAgree);
        ApiClient.saveCar(activity, this, params);
    }

    public void removeCar(long carId, ApiCallback callback) {
        this.callback = callback;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", carId);
        ApiClient.removeCar(activity, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiType, Object data) {
        PageObjResponse<?, ?> response = (PageObjResponse<?, ?>) data;
        switch (apiType) {
            case API_GET_CAR_NUMBER_FORM:
                callback.onSuccess(apiType, response.getBusinessObj());
                break;
            case API_CAR_REMOVE_FORM:
                callback.onSuccess(apiType, response.getMessage() == null ? "删除成功" : response.getMessage().getMsg());
                break;
            default:
                callback.onSuccess(apiType, data);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType apiType, int code, String message, Object data) {
        callback.onFailure(apiType, code, message, data);
    }
}
