/*
 * A WeChat in-app payment channel built on the open SDK's PayReq. init must run before toPay,
 * because it creates the IWXAPI that toPay and the support check use. toPay parses the server JSON
 * into WChatPayBean, reports a nonzero retCode or a missing payInfo through the listener, stores
 * itself in the static STATIC_WChatPay_CallBack and sends the request. payFinish takes WeChat's
 * BaseResp, maps its error code to a listener message and clears that static field.
 */
package cn.lanmeto.god.pay.wchatpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.lanmeto.god.pay.PayChannel;
import cn.lanmeto.god.utils.Constants;
import cn.lanmeto.god.utils.StringUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 *
 */
public class WChatPay extends PayChannel {

	private IWXAPI mApi;//微信API接口

	/**
	 * Holds the channel whose payment is pending between toPay and payFinish; releaseCallBack also
	 * clears it.
	 */
	public static WChatPay STATIC_WChatPay_CallBack;
	
	private Context mContext;	
	
	public WChatPay(Context context) {
		super((Activity)context, 1);
		mContext = context;
	}
	
	/**
	 * 初始化调用
	 * 
	 */ 
	public boolean init(){
		// The app id here comes from Constants.wxAppId, whereas the mini program paths read the
		// WX_APP_ID meta-data.
		mApi = WXAPIFactory.createWXAPI(mActivity, Constants.wxAppId);
		if(!isWXAppInstalledAndSupported())
			return false;
		return true;
	}
	
	/**
	 * 释放静态回调引用
	 */ 
	public static void releaseCallBack(){
		STATIC_WChatPay_CallBack = null;
	}
		
	
	/**
	 * 判断是否安装微信或者微信合适支持该功能 
	 */
	private boolean isWXAppInstalledAndSupported(){ 
		return mApi.isWXAppInstalled() && mApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
	}

	@Override
	public boolean toPay(String info) {
		// Rejects null, empty, and the two-character JSON empty string "".
		if(info==null || "".equals(info) || "\"\"".equals(info)){
			mListener.onPayChannelResponse(false, mTag, "出错信息：未获取到微信支付订单信息", false, null);
			return false;
		}
		
		// This is set before the bean checks, so it stays set when getInfo returns null.
		STATIC_WChatPay_CallBack = this;//设置微信支付回调标志
		
		WChatPayBean bean = JSONObject.parseObject(info, WChatPayBean.class);
		WChatPayInfoBean infoBean = getInfo(bean);
		if(infoBean==null) {
			return false;
		}
		
		PayReq req = new PayReq();
		req.appId = infoBean.getAppId();
		req.partnerId = infoBean.getPartnerId();
		req.prepayId = infoBean.getPrepayId();
		req.nonceStr = infoBean.getNonceStr();
		req.timeStamp = infoBean.getTimeStamp();
		req.packageValue = infoBean.getPackageValue();
		req.sign = infoBean.getSign();
		req.extData		= "app data";
		mApi.sendReq(req);
		
		return true;
	}   

	private WChatPayInfoBean getInfo(WChatPayBean bean) {
		// Success requires retCode to be exactly the string "0". Any other code forwards retMsg to
		// the listener as a failure.
		if(!bean.getRetCode().equals("0")){
			mListener.onPayChannelResponse(false, mTag, "出错信息："+bean.getRetMsg(), false, null);
			return null;
		}else{
			WChatPayInfoBean infoBean = bean.getPayInfo();
			if(infoBean==null) {
				mListener.onPayChannelResponse(false, mTag, "出错信息：payInfo 为空", false, null);
				return null;
			}
			return infoBean;
		}
	}

	/**
	 * 微信返回回调处理
	 * @param baseResp
	 */
	public void payFinish(BaseResp baseResp) {
		if(baseResp==null){
			mListener.onPayChannelResponse(true, mTag, "baseResp 为空", false, null);
			return;
		}
		String m_baseResp = JSON.toJSONString(baseResp);
		if(m_baseResp==null){
			mListener.onPayChannelResponse(true, mTag, "baseResp 为空", false, null);
			return;
		}
		
		// Escapes every double quote with a backslash, so {"errCode":0} becomes {\"errCode\":0}
		// and the JSON can sit inside a quoted string.
		m_baseResp = m_baseResp.replace("\"", "\\\"");
		
		// Only ERR_OK passes true as the first argument, and only user cancel passes true as the
		// fourth.
		if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			mListener.onPayChannelResponse(true, mTag, "支付成功!", false, m_baseResp);
		} else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
			mListener.onPayChannelResponse(false, mTag, "支付失败，错误信息：微信支付demo实例，请清除微信缓存重新！", false, m_baseResp);
		} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			mListener.onPayChannelResponse(false, mTag, "已取消支付", true, m_baseResp);
		} else{
			mListener.onPayChannelResponse(false, mTag, "支付失败，错误信息："+baseResp.errStr, false, m_baseResp);
		}
		
		// Reached after every error-code branch, but not after the two early returns for an empty
		// response.
		STATIC_WChatPay_CallBack = null;//重置微信支付回调标志
	}
	
	/**
	 * 跳转微信小程序
	 * 
	 */ 
	private void callWXMiniProgram(){
		
		 // Reads the app id from WX_APP_ID meta-data and opens a fixed mini program path as the
		 // test build.
		 String appId = StringUtils2.getMetaData(mContext, "WX_APP_ID");
		 Log.e("AppId", appId);
		 com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI (mContext, appId); 
		 WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req(); 
		 req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id 
		 req.path = "pages/zhifu/zhifu?code=skOFHx&token=YOUR_TOKEN&money=0.01";//拉起小程序页面的可带参路径
		 req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版 
		 api.sendReq(req); }
	}
