package cn.lanmeto.god.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.StringUtils2;

import com.melnodex.utils.ShowMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class AliPayMiniProgramPay {

	// 支付宝小程序APPID
	private String MINI_PROGRAM_APP_ID;
	private Context mContext;
	// 路径
	private String pagePath = "";
	// 指定回调
	private PayResultHelper.PayCallback mPayResultListener;

	public AliPayMiniProgramPay(Context context, String pagePath, PayResultHelper.PayCallback listener) {
		this.mContext = context;
		this.pagePath = pagePath;
		this.mPayResultListener = listener;
	}

	/**
	 * 直接调起支付宝小程序
	 * 
	 */
	public void launchMiniProgramPay(Map<String, String> parameter) {

		MINI_PROGRAM_APP_ID = MyApplication.getAppConfig().getMiniProgramAppId();
		if (StringUtils2.isEmpty(MINI_PROGRAM_APP_ID)) {
			ShowMessage.showToast((Activity) mContext, "系统异常, 请重启应用!");
			return;
		}
		String url = "alipays://platformapi/startapp?appId=" + MINI_PROGRAM_APP_ID + "&page=" + pagePath;
		try {

			String string = "";
			if (parameter != null) {
				Iterator<Map.Entry<String, String>> iterator = parameter.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String value = entry.getValue();
					if ("token".equals(entry.getKey())) {
						// The token is encoded here and then again with the whole query at the
						// next encode. For example, token a+b becomes a%2Bb and then a%252Bb, and
						// the = and & separators become %3D and %26.
						value = URLEncoder.encode(value, "UTF-8");
					}
					if (iterator.hasNext()) {
						string += entry.getKey() + "=" + value + "&";
					} else {
						string += entry.getKey() + "=" + value;
					}
				}
				string = URLEncoder.encode(string, "UTF-8");
			}
			// With a null map the URI ends in an empty "&query=".
			url = url + "&query=" + string;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		// A null result means no installed app handles the alipays scheme. The callback gets CHECK
		// rather than a final status, because the payment result is not known when the launch
		// happens.
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			mContext.startActivity(intent);
			mPayResultListener.onResult(PayResultHelper.PayStatus.CHECK, "订单确认中...", "miniPay");
		} else {
			ShowMessage.showToast((Activity) mContext, "请下载最新的支付宝客户端!");
		}
	}
}
