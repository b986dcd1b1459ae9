/*
 * Shows an order's detail web page and runs the payments the page asks for, reporting each outcome
 * back through the page's payResult script function. The mall id and order number come from the
 * host activity's intent and fill the page URL, and the page reloads on every resume. A
 * mini-program payment sets paying; onPayResultResponse clears it, so postDesktopEvent only sends
 * a result while no callback has arrived. UnionPay wallet results are read in onActivityResult.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.pay.wchatpay.WChatPay;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
public class OrderDetailWebFragment extends BaseWebViewFragment implements MiniProgramPayTool.OnPayResultListener {
    /**
     * True from the launch of a mini-program payment until a result callback or postDesktopEvent
     * clears it.
     */
    private boolean paying = false;
    private long mallId = -1;
    private String orderNo = "";

    @Override
    protected String getUrl() {
        // Argument order must match orderDetailUrl's placeholders: order number first, then mall
        // id; the defaults are "" and -1.
        return String.format(WebUrls.orderDetailUrl, orderNo, mallId);
    }

    @Override
    protected void initViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.title_bar);
        titleBar.setTitle("订单详情");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null) {
            mallId = data.getLong("mallid", -1);
            orderNo = data.getString("orderno", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets the page show the order's new state after the user returns
        // from a payment app or another screen.
        refreshWebView();
    }

    @Override
    protected void handleJsCommand(Object obj) {
        super.handleJsCommand(obj);
        JSONObject json = null;
        Log.e("handleH5Data: ", obj.toString());
        try {
            json = (JSONObject) obj;
            JSONObject jsonParams = json.getJSONObject("parameter");
            String type = json.getString("type");
            if ("miniProgramPay".equals(type)) {
                // optInt gives 0 when payType is missing, while a missing payInfo throws and ends
                // in the failure toast.
                int payType = jsonParams.optInt("payType");
                JSONObject payInfo = jsonParams.getJSONObject("payInfo");
                String url = "pages/applaunchpay/applaunchpay";
                HashMap<String, String> params = new HashMap<>();
                params.put("payInfo", payInfo.toString());
                params.put("token", MyApplication.getSession().getToken());
                params.put("telephone", MyApplication.getSession().getMobile());
                paying = true;
                MiniProgramPayTool tools = new MiniProgramPayTool(context, url, payType, this);
                tools.launchMiniProgramPay(params);
            } else if ("miniProgramShoppingPay".equals(type)) {
                int payType = jsonParams.optInt("payType");
                JSONObject payInfo = jsonParams.getJSONObject("payInfo");
                String url = "pages/applaunchpay/applaunchpay";
                HashMap<String, String> params = new HashMap<>();
                params.put("payInfo", payInfo.toString());
                // The only difference from the miniProgramPay branch is this shoppingPay flag set
                // to "1".
                params.put("shoppingPay", "1");
                params.put("token", MyApplication.getSession().getToken());
                params.put("telephone", MyApplication.getSession().getMobile());
                paying = true;
                MiniProgramPayTool tools = new MiniProgramPayTool(context, url, payType, this);
                tools.launchMiniProgramPay(params);
            }else if("appToUnionPay".equals(type)){//云闪付支付
                if (UPPayAssistEx.checkWalletInstalled(getContext())) {
                    String mode = "00";
                    String mTn = jsonParams.getString("tn");
                    UPPayAssistEx.startPay(getActivity(), null, null, mTn, mode);
                }else{
                    ShowMessage.showToast(getActivity(), "您未安装云闪付，请先安装云闪付");
                }
            }
        } catch (JSONException e1) {
            // A JSON error in any of the three branches is logged and shown as a failure toast;
            // nothing is sent back to the page.
            e1.printStackTrace();
            ShowMessage.ShowToast(context, "调起收银台失败");
        }
    }

    @Override
    public void onPayResultResponse(MiniProgramPayTool.RESULT status, Object obj, String message) {
        paying = false;
        // The WChatPay callback is released before the result is forwarded to the page as
        // payResult.
        WChatPay.releaseCallBack();
        callJsFunction("payResult", PayResultHelper.buildResult(status, obj, message));
    }

    public void postDesktopEvent() {
        // Sends a CHECK result asking the user to confirm the payment only while a mini-program
        // payment is still pending; clearing paying afterwards stops it from being sent twice.
        if (paying) {
            callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CHECK,
                    "支付状态未知,请确认支付信息", null));
            paying = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // Each of the three known pay_result values shows a toast and sends the matching SUCESS,
        // ERROR or CANCEL result; any other value is ignored.
        if (str.equalsIgnoreCase("success")) {
            msg = " 支付成功！ ";
            ShowMessage.showToast(getActivity(), msg);
            callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.SUCESS, "支付成功!", null));
        } else if (str.equalsIgnoreCase("fail")) {
            msg = " 支付失败！ ";
            ShowMessage.showToast(getActivity(), msg);
            callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.ERROR, "支付失败!", null));
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = " 你已取消了本次订单的支付！ ";
            ShowMessage.showToast(getActivity(), msg);
            callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CANCEL, "你已取消了本次订单的支付！", null));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }
}
