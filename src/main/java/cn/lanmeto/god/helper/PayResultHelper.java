package cn.lanmeto.god.helper;

import android.app.Activity;

import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.pay.PayChannel;
import cn.lanmeto.god.pay.wchatpay.WChatPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网页收银台的原生支付: 调起支付通道, 把结果交给页面
 */
public class PayResultHelper implements PayChannel.OnPayChannelListener {
    private Activity activity;
    private MiniProgramPayTool.OnPayResultListener callback;

    public PayResultHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * payType 与小程序支付一致: 1 微信
     */
    public void pay(JSONObject parameter, MiniProgramPayTool.OnPayResultListener callback) {
        this.callback = callback;
        if (parameter.optInt("payType") != 1) {
            finish(MiniProgramPayTool.RESULT.ERROR, "无法识别支付类型~");
            return;
        }
        WChatPay wChatPay = new WChatPay(activity);
        wChatPay.setOnPayChannelListener(this);
        if (!wChatPay.init()) {
            finish(MiniProgramPayTool.RESULT.CANCEL, "请下载最新的微信客户端!");
            return;
        }
        wChatPay.toPay(parameter.optString("payInfo"));
    }

    /**
     * 回到页面时支付仍无结果, 告诉页面状态未知
     */
    public void queryPayResult() {
        if (callback != null && WChatPay.STATIC_WChatPay_CallBack != null) {
            finish(MiniProgramPayTool.RESULT.CHECK, "支付状态未知,请确认支付信息");
        }
    }

    @Override
    public void onPayChannelResponse(boolean needSync, int paychannel, Object data, boolean notUnionPay, String message) {
        if (needSync && "支付成功!".equals(data)) {
            finish(MiniProgramPayTool.RESULT.SUCESS, (String) data);
        } else if (notUnionPay) {
            finish(MiniProgramPayTool.RESULT.CANCEL, (String) data);
        } else {
            finish(MiniProgramPayTool.RESULT.ERROR, (String) data);
        }
    }

    private void finish(MiniProgramPayTool.RESULT result, String message) {
        MiniProgramPayTool.OnPayResultListener l = callback;
        callback = null;
        if (l != null) {
            l.onPayResultResponse(result, message, null);
        }
    }

    public static Map<String, Object> buildResult(MiniProgramPayTool.RESULT status, Object data, String message) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("resultCode", status.code);
        result.put("data", data);
        result.put("errMsg", message);
        return result;
    }
}
