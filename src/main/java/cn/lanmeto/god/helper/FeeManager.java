package cn.lanmeto.god.helper;

import android.app.Activity;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CarFeeInfoBean;
import cn.lanmeto.god.bean.ParkInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.callback.ParkFeeCallback;
import cn.lanmeto.god.http.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车缴费:商场的停车场列表,车牌在停车场的费用,缴费订单的参数
 */
public class FeeManager implements ApiCallback {

    public interface FeePayCallback {
        void onParkListResult(boolean result, List<ParkInfoBean> parkInfos, Object data);
    }

    private Activity activity;
    private String carNumber;
    private ParkInfoBean parkInfo;
    private long mallId;
    private String orderDesc;
    private FeePayCallback parkListCallback;
    private ParkFeeCallback feeCallback;

    public FeeManager(Activity activity) {
        this.activity = activity;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setParkInfo(ParkInfoBean parkInfo) {
        this.parkInfo = parkInfo;
    }

    public ParkInfoBean getParkInfo() {
        return parkInfo;
    }

    public long getMallId() {
        return mallId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void requestParkList(long mallId, FeePayCallback callback) {
        this.mallId = mallId;
        this.parkListCallback = callback;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mallId", mallId);
        ApiClient.getParkList(activity, this, params);
    }

    public void requestParkFee(String sid, ParkFeeCallback callback) {
        this.feeCallback = callback;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", sid);
        params.put("number", carNumber);
        ApiClient.getParkFee(activity, this, params);
    }

    /**
     * 停车时长和应缴金额
     */
    public String getFeeSummary(CarFeeInfoBean fee) {
        return "停车时长:" + fee.getDuration() + "分钟\n应缴金额:¥" + fee.getTotalAmount() + "\n";
    }

    /**
     * 各项抵扣,没有的不显示
     */
    public String getFeeDetail(CarFeeInfoBean fee) {
        StringBuilder detail = new StringBuilder();
        appendDeduction(detail, "活动抵扣", fee.getProReducedAmount());
        appendDeduction(detail, "优惠券抵扣", fee.getVoucherAmount());
        appendDeduction(detail, "计次卡抵扣", fee.getEcardAmount());
        appendDeduction(detail, "积分抵扣", fee.getCreditAmount());
        appendDeduction(detail, "停车券抵扣", fee.getParkVoucherAmount());
        return detail.toString();
    }

    private void appendDeduction(StringBuilder detail, String name, String amount) {
        if (amount != null && amount.length() != 0) {
            detail.append(name).append(":¥").append(amount).append("\n");
        }
    }

    /**
     * 缴费订单的参数,订单描述为应缴金额
     */
    public Map<String, Object> buildOrderRequest(long mallId, CarFeeInfoBean fee) {
        orderDesc = fee.getTotalAmount().toPlainString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mallId", mallId);
        params.put("number", fee.getNumber());
        params.put("sid", parkInfo.getSid());
        params.put("extNo", fee.getExtNo());
        params.put("shopId", fee.getShopId());
        params.put("totalAmount", orderDesc);
        return params;
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiType, Object data) {
        Object result = ((PageObjResponse<?, ?>) data).getBusinessObj();
        switch (apiType) {
            case API_GET_PARK_LIST_FORM:
                parkListCallback.onParkListResult(true, (List<ParkInfoBean>) result, null);
                break;
            case API_CAR_PAY_FORM:
                feeCallback.onParkSelected(true, 0, result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType apiType, int code, String message, Object data) {
        switch (apiType) {
            case API_GET_PARK_LIST_FORM:
                parkListCallback.onParkListResult(false, null, message);
                break;
            case API_CAR_PAY_FORM:
                feeCallback.onParkSelected(false, 0, message);
                break;
            default:
                break;
        }
    }
}
