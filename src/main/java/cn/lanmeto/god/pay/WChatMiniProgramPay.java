/*
 * Opens a WeChat mini program through the Tencent open SDK, with the given data appended to the
 * page path as a query. The two public launch methods differ only in which configured mini-program
 * id they read. Both go through launchMiniProgram, which checks WeChat's install and API level,
 * checks the id, builds the path and sends a WXLaunchMiniProgram request. The type stored at
 * construction picks release, test or preview. A QA channel in the manifest meta-data forces test.
 * The listener is stored but never called here.
 */
package cn.lanmeto.god.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.Constants;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.StringUtils3;

import com.melnodex.utils.ShowMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;

public class WChatMiniProgramPay {

    private Context mContext;
    private int myMiniType;   //跳转小程序类型 0正式版 1测试版 2体验版
    private String MINI_PROGRAM_ID;
    private MiniProgramPayTool.OnPayResultListener mPayResultListener;

    private String pagePath = "";

    public static final int MINI_PTOGRAM_TYPE_RELEASE = 0;
    public static final int MINI_PROGRAM_TYPE_TEST = 1;
    public static final int MINI_PROGRAM_TYPE_PREVIEW = 2;

    /**
     * Leaves the listener null; the launch path never needs it.
     */
    public WChatMiniProgramPay(Context context, String pagePath, int miniType){
        this.pagePath = pagePath;
        mContext = context;
        this.myMiniType = miniType;
    }

    public WChatMiniProgramPay(Context context
            , String pagePath
            , int miniType
            , MiniProgramPayTool.OnPayResultListener onPayResultListener){
        this.pagePath = pagePath;
        mContext = context;
        this.myMiniType = miniType;
        mPayResultListener = onPayResultListener;
    }

    /**
     * @param data
     * @param miniProgramId 小程序原始ID
     */
    private void launchMiniProgram(Map<String, String> data, String miniProgramId){
        // This runs first, so a QA build opens the test version whatever type was passed in.
        if(StringUtils2.getMetaData(MyApplication.getAppContext(),"TD_CHANNEL_ID").equals("QA")){
            myMiniType = MINI_PROGRAM_TYPE_TEST;
        }

        // This runs before the id check, so a missing WeChat shows the download toast even when
        // the id is also empty.
        if(!bLaunchMiniProgram(mContext)){
            ShowMessage.showToast((Activity)mContext, "请下载最新的微信客户端!");
            return;
        }

        MINI_PROGRAM_ID = miniProgramId;

        Log.e("MINI_PROGRAM_ID: ", MINI_PROGRAM_ID);

        //小程序原始ID
        if(StringUtils3.isEmpty(MINI_PROGRAM_ID)){
            ShowMessage.showToast((Activity) mContext, "系统异常, 请重启应用!");
            return;
        }

        //参数拼接到页面路径的?后面
        if(data != null){
            // pagePath is a field, so the stored path itself grows. Values are not URL-encoded.
            // E.g. "pages/pay" with {a=1, b=2} becomes "pages/pay?a=1&b=2" in map order. An empty
            // non-null map leaves a trailing '?'.
            pagePath += "?";
            Iterator iter = data.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if(iter.hasNext()){
                    pagePath = pagePath + entry.getKey() + "=" + entry.getValue() + "&";
                }else{
                    pagePath = pagePath + entry.getKey() + "=" + entry.getValue();
                }
            }
        }

        // The SDK is created with the manifest's WX_APP_ID here, whereas bLaunchMiniProgram uses
        // Constants.wxAppId.
        String mAppId = StringUtils2.getMetaData(mContext,"WX_APP_ID");
        Log.e("AppId=============",mAppId);
        IWXAPI wx = WXAPIFactory.createWXAPI(mContext,mAppId);

        // For a myMiniType other than 0, 1 or 2, no branch below sets miniprogramType, so the
        // request keeps its default.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ID; // 填小程序原始id
        req.path = pagePath;                  //路径
        //可选打开 开发版，体验版和正式版
        if (myMiniType == 0) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        } else if (myMiniType == 1) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else if (myMiniType ==2) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }

        wx.sendReq(req);
        if (null == mPayResultListener) {
            return;
        }
    }

    /**
     * The emptiness of this id is checked inside launchMiniProgram, after the WeChat install
     * check.
     */
    public void launchMiniProgramPay(Map<String, String> data){
        //小程序id
        String miniProgramId = MyApplication.getAppConfig().getWechatAppId();
        launchMiniProgram(data, miniProgramId);
    }


    /**
     * The id is checked here before launchMiniProgram, so an empty id shows the restart toast even
     * when WeChat is missing.
     */
    public void launchPingYiPingMiniProgramPay(Map<String, String> data){
        //平亿平小程序id
        String miniProgramIdYiPing = MyApplication.getAppConfig().getPinyipinAppId();
        if(StringUtils3.isEmpty(miniProgramIdYiPing)){
            ShowMessage.showToast((Activity) mContext, "系统异常, 请重启应用!");
            return;
        }
        launchMiniProgram(data, miniProgramIdYiPing);
    }

    //检测app及微信版本支持
    public static boolean bLaunchMiniProgram(Context context){
        boolean returnVal = false;
        // The result is true only if WeChat is installed and its supported API level is above the
        // fixed threshold. Static, so it can be called without an instance.
        IWXAPI wx = WXAPIFactory.createWXAPI(context, Constants.wxAppId);
        if (wx.isWXAppInstalled() &&
                wx.getWXAppSupportAPI() > 620823808){
            returnVal = true;
        }

        return returnVal;
    }

}
