/*
 * Routes a mini-program payment to Alipay or WeChat by a numeric pay type, and turns later JSON
 * result messages into listener calls. The constructors store the context, page path and pay type.
 * launchMiniProgramPay then creates a one-shot AliPayMiniProgramPay or WChatMiniProgramPay with
 * those values and the listener. The listener sits in a static field, so payResult reports to the
 * one from the most recently constructed tool. payResult clears it after an appPay message, so
 * each registration hears at most one outcome.
 */
package cn.lanmeto.god.pay;

import android.app.Activity;
import android.content.Context;

import com.melnodex.utils.ShowMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramPayTool {
    private Context mContext;
    private String pagePath = "";
    private int myWchatMiniProgramType = 0;
    /**
     * Static so the static payResult can reach it; every new instance overwrites it.
     */
    private static OnPayResultListener mPayResultListener;
    private WChatMiniProgramPay mWChatMiniProgramPay;
    public MiniProgramPayTool MINI_PROGRAM_PAY_TOOL = null;
    private boolean bNormalExit = true;
    private int payType;


    public MiniProgramPayTool(Context context
            , String pagePath
            , int payType
            , int miniPayType
            , OnPayResultListener onPayResultListener){

        mContext = context;
        this.pagePath = pagePath;
        this.payType = payType;
        this.myWchatMiniProgramType = miniPayType;
        mPayResultListener = onPayResultListener;
    }

    /**
     * Leaves myWchatMiniProgramType at 0, which WChatMiniProgramPay maps to the release version.
     */
    public MiniProgramPayTool(Context context
            , String pagePath
            , int payType
            , OnPayResultListener onPayResultListener){

        mContext = context;
        this.pagePath = pagePath;
        this.payType = payType;
        mPayResultListener = onPayResultListener;
    }

    /**
     * payType 0 selects Alipay and 1 selects WeChat. Any other value only shows a toast and the
     * listener is never called.
     */
    public void launchMiniProgramPay(Map<String, String> data){
        if(payType == 0){
            launchAliPayMiniProgramPay(data);
        }else if(1 == payType){
            launchWeChatMiniProgramPay(data);
        }else {
            ShowMessage.showToast((Activity)mContext, "无法识别支付类型~");
        }
    }

    private void launchWeChatMiniProgramPay(Map<String, String> data){
        bNormalExit = false;
        new WChatMiniProgramPay(mContext, pagePath, myWchatMiniProgramType, mPayResultListener).launchMiniProgramPay(data);
    }

    private void launchAliPayMiniProgramPay(Map<String, String> data){
        bNormalExit = false;
        AliPayMiniProgramPay aliPayMiniProgramPay = new AliPayMiniProgramPay(mContext, pagePath, mPayResultListener);
        aliPayMiniProgramPay.launchMiniProgramPay(data);
    }

    /**
     * Each code equals the string payResult maps to that constant, e.g. "304" gives CANCEL.
     */
    public enum RESULT{
        SUCESS(200),
        ERROR(500),
        CHECK(100),
        CANCEL(304);

        public int code = 0;

        RESULT(int i) {
            this.code = i;
        }
    }

    /**
     * Expects JSON such as {"type":"appPay","parameter":"200"}. Other types are ignored, and
     * malformed JSON is only printed. optString turns a numeric 200 into "200", so it still
     * matches. A missing or unknown parameter yields "" or another string, which falls to default
     * and reports CHECK.
     */
    public static void payResult(String json){
        JSONObject payResultJson = null;
        try {
            payResultJson = new JSONObject(json);
            String type = payResultJson.optString("type");
            if("appPay".equals(type)){
                String code = payResultJson.optString("parameter");
                // The listener is captured before notifying. It is then cleared afterwards only if
                // the callback did not construct a new tool that replaced it.
                OnPayResultListener listener = mPayResultListener;
                switch (code){
                    case "100":
                        if (null != mPayResultListener) {
                            mPayResultListener.onPayResultResponse(RESULT.CHECK, "支付状态未知,请确认支付信息", null);
                        }
                        break;

                    case "200":
                        if (null != mPayResultListener) {
                            mPayResultListener.onPayResultResponse(RESULT.SUCESS, "支付成功", null);
                        }
                        break;

                    case "304":
                        if (null != mPayResultListener) {
                            mPayResultListener.onPayResultResponse(RESULT.CANCEL, "已取消支付", null);
                        }
                        break;

                    case "500":
                        if (null != mPayResultListener) {
                            mPayResultListener.onPayResultResponse(RESULT.ERROR, "支付失败", null);
                        }
                        break;

                    default:
                        if (null != mPayResultListener) {
                            mPayResultListener.onPayResultResponse(RESULT.CHECK, "支付状态未知,请确认支付信息", null);
                        }
                        break;

                }
                // After clearing, later messages reach no one until another tool is constructed.
                if (mPayResultListener == listener) {
                    mPayResultListener = null;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public interface OnPayResultListener{
        /**
         * Callers pass the user-facing text as data and a tag ("miniPay" from the Alipay launch)
         * or null as the third argument.
         */
        void onPayResultResponse(RESULT result, Object data, String meesage);
    }
}
