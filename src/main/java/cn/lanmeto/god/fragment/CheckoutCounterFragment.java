/*
 * A web-view checkout page whose JS commands select one of three payment routes. These are native
 * pay through PayResultHelper, a WeChat mini program launch, and the UnionPay wallet. Each route's
 * outcome goes back to the page through callJsFunction("payResult", ...). For the UnionPay route,
 * the outcome arrives through onActivityResult. The payPending flag marks a mini program launch
 * that has no result yet, so postDesktopEvent can tell the page the status is unknown.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.pay.wchatpay.WChatPay;

import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckoutCounterFragment extends BaseWebViewFragment implements View.OnClickListener ,MiniProgramPayTool.OnPayResultListener{
    protected PayResultHelper payHelper;
    /**
     * Set just before a mini program launch; cleared when a result arrives or when
     * postDesktopEvent reports.
     */
    private boolean payPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        payHelper = new PayResultHelper(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Also released after each mini program result in onPayResultResponse.
        WChatPay.releaseCallBack();
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_common_webview;
	}

	@Override
	protected void handleJsCommand(Object obj) {
		super.handleJsCommand(obj);
		try{
			JSONObject jsonObj = (JSONObject)obj;
			JSONObject paramObj = jsonObj.getJSONObject("parameter");
			String type = jsonObj.getString("type");
			if("nativePay".equals(type)){
				payHelper.pay(paramObj, this);
			} else if ("miniProgramPay".equals(type)) {
				// optInt gives 0 when payType is absent.
				int payType = paramObj.optInt("payType");
				JSONObject payInfo = paramObj.getJSONObject("payInfo");
				// The mini program receives payInfo as a JSON string, plus the session token and
				// phone number.
				HashMap<String, String> param = new HashMap<>();
				param.put("payInfo", payInfo.toString());
				param.put("token", MyApplication.getSession().getToken());
				param.put("telephone", MyApplication.getSession().getMobile());

				payPending = true;
				MiniProgramPayTool miniProgramPayTool = new MiniProgramPayTool(context, "pages/applaunchpay/applaunchpay", payType, this);
				miniProgramPayTool.launchMiniProgramPay(param);
			}else if("appToUnionPay".equals(type)){
				// The wallet is checked for first; without it, only a toast is shown and the page
				// gets no result.
				if (UPPayAssistEx.checkWalletInstalled(getContext())) {
					// The transaction number comes from the page's "tn" parameter.
					String tn = paramObj.getString("tn");
					UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
				} else {
					ShowMessage.showToast(getActivity(), "您未安装云闪付，请先安装云闪付");
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
			ShowMessage.ShowToast(context, "调起收银台失败");
			return;
		}
	}

	@Override
	protected boolean useCachedPage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		jsClient.sendShareData();
	}

	@Override
	public void onPayResultResponse(MiniProgramPayTool.RESULT payStatus, Object orderNo, String message) {
		// Clears the pending flag first, so a later postDesktopEvent does not send a second
		// result.
		payPending = false;
		WChatPay.releaseCallBack();
		callJsFunction("payResult", PayResultHelper.buildResult(payStatus, orderNo, message));
	}

	public void postDesktopEvent() {
		// Reports the CHECK status only while a mini program result is still outstanding, then
		// clears the flag so the report is sent once.
		if (payPending) {
			callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CHECK, "支付状态未知,请确认支付信息", null));
			payPending = false;
		}
	}

	public void buildJsData() {
		// Does nothing if called before onCreate has created the helper.
		if (payHelper == null) {
			return;
		}
		payHelper.queryPayResult();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The UnionPay outcome arrives in the "pay_result" extra; the match is case-insensitive,
		// and values other than success, fail or cancel are ignored.
		if ( data == null) {
			return;
		}

		String str;
		Bundle bundle = data.getExtras();
		str = bundle.getString("pay_result");

		if (str.equalsIgnoreCase("success")) { // 支付成功
			ShowMessage.showToast(getActivity(), " 支付成功！ ");
			callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.SUCESS, "支付成功!", null));
		} else if (str.equalsIgnoreCase("fail")) {    // 支付失败!
			ShowMessage.showToast(getActivity(), " 支付失败！ ");
			callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.ERROR, "支付失败!", null));
		} else if (str.equalsIgnoreCase("cancel")) {    // 取消支付
			ShowMessage.showToast(getActivity(), " 你已取消了本次订单的支付！ ");
			callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CANCEL, "你已取消了本次订单的支付！", null));
		}
	}
}
