/*
 * Launches a WeChat mini program page through the WeChat open SDK, to take payment inside that
 * mini program. launchMiniProgramPay and launchPingYiPingMiniProgramPay each pass an original id
 * from app config to launchMiniProgram. launchMiniProgram first checks the WeChat environment with
 * bLaunchMiniProgram. It then appends the parameters to pagePath as a query and sends a
 * WXLaunchMiniProgram request, using the WX_APP_ID manifest meta-data as the app id. The context
 * must be an Activity, because it is cast for the toasts.
 */
package cn.lanmeto.god.pay.wchatpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.wxapi.manager.WXApiManager;

import com.melnodex.utils.ShowMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;

/**
 * 微信小程序
 *
 */ 
public class WChatMiniProgramPay {

	// 小程序原始id
	private String MINI_PROGRAM_ID;
	private Context mContext;
	// 路径
	private String pagePath = "";
	private int myMiniType;
	private PayResultHelper.PayCallback mPayResultListener;
 
	/**
	 * These three values choose which build of the mini program opens; launchMiniProgram maps them
	 * to the SDK request type.
	 */
	public final static int MINI_PTOGRAM_TYPE_RELEASE = 0;
	public final static int MINI_PROGRAM_TYPE_TEST = 1;
	public final static int MINI_PROGRAM_TYPE_PREVIEW = 2;

	public WChatMiniProgramPay(Context context, String pagePath, int type) {
		this.pagePath = pagePath;
		this.mContext = context;
		this.myMiniType = type;
	}

	public WChatMiniProgramPay(Context context, String pagePath, int type, PayResultHelper.PayCallback listener) {
		this.pagePath = pagePath;
		this.mContext = context;
		this.myMiniType = type;
		this.mPayResultListener = listener;
	}

	/**
	 * 拉起小程序
	 * 
	 */
	private void launchMiniProgram(Map<String, String> parameter, String originalId) {

		// When the TD_CHANNEL_ID meta-data is "QA", the test build is forced whatever type was
		// passed in. This overwrites the field for this instance.
		String channel = StringUtils2.getMetaData(MyApplication.getAppContext(), "TD_CHANNEL_ID");
		if (channel.equals("QA")) {
			myMiniType = MINI_PROGRAM_TYPE_TEST;
		}
		// 检测支付环境
		boolean enable = bLaunchMiniProgram(mContext);
		if (!enable) {
			ShowMessage.showToast((Activity) mContext, "请下载最新的微信客户端!");
			return;
		}
		MINI_PROGRAM_ID = originalId;
		Log.e("MINI_PROGRAM_ID: ", MINI_PROGRAM_ID);
		if (StringUtils2.isEmpty(MINI_PROGRAM_ID)) {
			ShowMessage.showToast((Activity) mContext, "系统异常, 请重启应用!");
			return;
		}

		// Parameters are joined onto the pagePath field without encoding, in the map's iteration
		// order. For example, "pages/pay" with {a=1, b=2} becomes "pages/pay?a=1&b=2", and an
		// empty map gives "pages/pay?".
		if (parameter != null) {
			pagePath += "?";
			Iterator<Map.Entry<String, String>> iterator = parameter.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				if (iterator.hasNext()) {
					pagePath += entry.getKey() + "=" + entry.getValue() + "&";
				} else {
					pagePath += entry.getKey() + "=" + entry.getValue();
				}
			}
		}
		String appId = StringUtils2.getMetaData(mContext, "WX_APP_ID");
		Log.e("AppId", appId);
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = MINI_PROGRAM_ID; // 填小程序原始id
		req.path = pagePath; // 拉起小程序页面的可带参路径
		/** 可选打开 开发版，体验版和正式版 */
		if (this.myMiniType == MINI_PTOGRAM_TYPE_RELEASE) {
			req.miniprogramType = 0;
		} else if (this.myMiniType == MINI_PROGRAM_TYPE_TEST) {
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
		} else if (this.myMiniType == MINI_PROGRAM_TYPE_PREVIEW) {
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
		}
		api.sendReq(req);
		if (mPayResultListener != null) {
		}

	}

	public void launchMiniProgramPay(Map<String, String> parameter) {
		launchMiniProgram(parameter, MyApplication.getAppConfig().getMiniProgramId());
	}

	/**
	 * The Pinyipin id is checked here, before launchMiniProgram runs its own empty check.
	 */
	public void launchPingYiPingMiniProgramPay(Map<String, String> parameter) {

		String id = MyApplication.getAppConfig().getPinyipinAppId();
		if (StringUtils2.isEmpty(id)) {
			ShowMessage.showToast((Activity) mContext, "系统异常, 请重启应用!");
			return;
		}
		launchMiniProgram(parameter, id);
	}

	/**
	 * 检测支付环境
	 *
	 */
	public static boolean bLaunchMiniProgram(Context context) {

		// A new WChatPay is built only to run init's installed-and-version check. The shared
		// WXApiManager must then also report support, so both checks must pass.
		WChatPay checkPayEnv = new WChatPay(context);
		if (!checkPayEnv.init()) {
			return false;
		}
		if (!WXApiManager.getInstance().isSupported()) {
			return false;
		}
		return true;
	}
}
