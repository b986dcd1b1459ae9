/*
 * Hosts the settle-order web page and carries out the payment and address requests that the page
 * sends as JS commands. onCreate reads the mall id, order number and price from the activity's
 * intent, and getUrl formats them into the page address. handleJsCommand starts a mini-program
 * payment, opens the address list for a result, or launches a UnionPay wallet payment. Results
 * come back through onPayResultResponse, postDesktopEvent or onActivityResult, and each one is
 * passed to the page with callJsFunction under payResult or getaddressInfo. The payInProgress flag
 * ties the mini-program launch to whichever of the first two reports first.
 */
package cn.lanmeto.god.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.activity.AddressListActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.pay.wchatpay.WChatPay;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.alibaba.fastjson.JSON;
import com.melnodex.utils.ShowMessage;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetttleOrderFragment extends BaseWebViewFragment implements MiniProgramPayTool.OnPayResultListener {

  private int mallId;
  private String mallOrderNo;
  private String mallOrderPrice;

  /**
   * True from the moment a mini-program payment is launched until onPayResultResponse or
   * postDesktopEvent clears it.
   */
  private boolean payInProgress = false;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_common_webview;
  }

  @Override
  protected boolean useCachedPage() {
    return false;
  }

  @Override
  protected String getUrl() {
    // The arguments go in as order number, mall id, price, so the placeholders in settleOrderUrl
    // must follow that order.
    return String.format(WebUrls.settleOrderUrl, mallOrderNo, mallId, mallOrderPrice);
  }

  @Override
  protected void initViews(View view) {
    titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
    titleBar.setTitle("优惠券详情");
    titleBar.initBackIcon(getActivity(), true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getActivity().getIntent().getExtras();
    if (bundle != null) {
      // -1 when the extra is missing; it stays 0 when the intent carries no extras at all, and
      // then the two strings stay null.
      mallId = bundle.getInt("mallId", -1);
      mallOrderNo = bundle.getString("mallOrderNo", "");
      mallOrderPrice = bundle.getString("mallOrderPrice","");
    }
  }

  @Override
  protected void handleJsCommand(Object data) {
    super.handleJsCommand(data);
    Log.e("handleH5Data: ", data.toString());
    try {
      // The command must be an org.json JSONObject with a type string and a parameter object. A
      // missing key throws JSONException, which the catch below turns into a "failed to open the
      // cashier" toast.
      JSONObject jsonObject = (JSONObject) data;
      JSONObject inputParams = jsonObject.getJSONObject("parameter");
      String type = jsonObject.getString("type");
      if ("miniProgramPay".equals(type)) {
        /**
         * miniProgramPay:微信小程序支付
         */
        int payType = inputParams.optInt("payType");

        // payInfo is sent on as JSON text, together with the session token and phone number;
        // shoppingPay is always "1" here.
        JSONObject payInfo = inputParams.getJSONObject("payInfo");
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("payInfo", payInfo.toString());
        parameter.put("shoppingPay", "1");
        parameter.put("token", MyApplication.getSession().getToken());
        parameter.put("telephone", MyApplication.getSession().getMobile());

        // Set before launching, so that postDesktopEvent can tell the page the status is unknown
        // if it runs before any result arrives.
        payInProgress = true;

        MiniProgramPayTool miniProgramPayTool = new MiniProgramPayTool(
                context,
                "pages/applaunchpay/applaunchpay",
                payType,
                this);
        miniProgramPayTool.launchMiniProgramPay(parameter);

      }else if ("gotoshopaddress".equals(type)){
        String type1 = inputParams.optString("type");
        String id = inputParams.optString("id");
        Intent intent = new Intent(getActivity(), AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type1);
        bundle.putString("id", id);
        intent.putExtras(bundle);
        // The request is started on the host activity with code 30005, and onActivityResult
        // matches on that code to handle the chosen address.
        getActivity().startActivityForResult(intent, 30005);

      } else if ("appToUnionPay".equals(type)) {
        // Without an installed wallet only a toast is shown, and the page gets no payResult call
        // for this command.
        if (UPPayAssistEx.checkWalletInstalled(getContext())) {
          String tn = inputParams.getString("tn");
          UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
        } else {
          ShowMessage.showToast(getActivity(),"您未安装云闪付，请先安装云闪付");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ShowMessage.ShowToast(context, "调起收银台失败");
    }
  }

  @Override
  public void onPayResultResponse(MiniProgramPayTool.RESULT payStatus, Object result, String message) {
    // The flag is cleared first, so a later postDesktopEvent sends no second result; the WeChat
    // pay callback is released before the page is told the outcome.
    this.payInProgress = false;
    WChatPay.releaseCallBack();
    callJsFunction("payResult", PayResultHelper.buildResult(payStatus,result,message));
  }

  /**
   * Only when a mini-program payment was launched and no result has come back does it send the
   * page a CHECK status with an unknown-status message; otherwise it does nothing.
   */
  public void postDesktopEvent(){
    if(payInProgress){
      callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CHECK, "支付状态未知,请确认支付信息", null));
      this.payInProgress = false;
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    // 30005 is the address-list request from gotoshopaddress. On RESULT_OK the address comes back
    // as JSON text under addressInfo and is handed to the page as a map.
    if (requestCode == 30005) {
      if (resultCode == Activity.RESULT_OK) {
        String info = intent.getStringExtra("addressInfo");
        HashMap<String, Object> paramet = JSON.parseObject(info, HashMap.class);

        //通知H5更新地址
        callJsFunction("getaddressInfo",paramet);
      }

    } else {
      // Every other request code is treated as a payment result carried in the pay_result extra.
      // success, fail and cancel (case-insensitive) each show a toast and send the matching status
      // to the page; any other value does nothing.
      if (intent == null) {
        return;
      }
      Bundle bundle = intent.getExtras();
      String str = bundle.getString("pay_result");

      if (str.equalsIgnoreCase("success")) {
        ShowMessage.showToast(getActivity(), " 支付成功！ ");

        callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.SUCESS,"支付成功!", null));


      } else if (str.equalsIgnoreCase("fail")) {
        ShowMessage.showToast(getActivity(), " 支付失败！ ");
        callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.ERROR, "支付失败!", null));

      } else if (str.equalsIgnoreCase("cancel")) {
        ShowMessage.showToast(getActivity(), " 你已取消了本次订单的支付！ ");
        callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CANCEL, "你已取消了本次订单的支付！", null));

      }
    }

  }
}
