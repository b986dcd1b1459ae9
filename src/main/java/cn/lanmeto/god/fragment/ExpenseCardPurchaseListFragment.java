/*
 * Hosts the 优币 purchase web page and turns the page's JS commands into native actions: opening an
 * activity detail screen, adding or removing calendar reminders, and starting native, WeChat
 * mini-program or UnionPay payments. Every payment outcome goes back to the page as a "payResult"
 * call built by PayResultHelper.buildResult. payHelper is created in onCreate, and its result
 * query runs on each resume. The calendar helper is created on first use and reports back through
 * onRemindResult. The miniProgramPaying flag ties a mini-program launch to either
 * onPayResultResponse or postDesktopEvent.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.activity.ExpenseCardPurchaseDetailActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.pay.wchatpay.WChatPay;
import cn.lanmeto.god.utils.CalendarReminder;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.DateUtil;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;
import com.unionpay.UPPayAssistEx;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优币购买列表
 */
public class ExpenseCardPurchaseListFragment extends BaseWebViewFragment implements MiniProgramPayTool.OnPayResultListener, CalendarReminder.ReminderCallback {

    /**
     * Created in onCreate; onResume skips the result query while it is still null.
     */
    protected PayResultHelper payHelper;
    /**
     * Set true when a mini-program payment is launched. Only onPayResultResponse or postDesktopEvent
     * clears it, so at most one of them reports a result for that launch.
     */
    private boolean miniProgramPaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payHelper = new PayResultHelper(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payHelper == null) {
            return;
        }
        // Runs on every resume, including each return to this screen from another app or activity.
        payHelper.queryPayResult();
    }

    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    protected String getUrl() {
        // The session's mall id fills the format placeholder of the purchase URL.
        return String.format(WebUrls.expenseCardPurchaseUrl, MyApplication.getSession().getMallId());
    }

    protected boolean useCachedPage() {
        return false;
    }

    protected void initViews(View paramView) {
        TitleBarView localTBarView = (TitleBarView) paramView
                .findViewById(R.id.title_bar);
        localTBarView.setTitle("优币购买");

        localTBarView.initBackIcon(getActivity(), true);
        localTBarView.setVisibility(View.VISIBLE);

    }

    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    protected Map<String, Object> getExtraParams() {
        Map localHashMap = new HashMap();

        // The session's city name reaches the page as the extra parameter cityName.
        localHashMap.put("cityName", MyApplication.getSession().getCityName());
        return localHashMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WeChat pay callback is also released in onPayResultResponse, so it is cleared
        // whichever comes first.
        WChatPay.releaseCallBack();
    }

    @Override
    public String[] getRequestPermissions() {
        // The setRemind and cancelRemind branches need these permissions.
        return PermissionHelper.CALENDAR_PERMISSIONS;
    }

    @Override
    public void onPermissionGranted() {
        // Only a toast is shown and no reminder is added here, so the user has to tap the reminder
        // again.
        ShowMessage.ShowToast(context, "日历权限设置成功，请再次点击提醒");
    }

    @Override
    public void onPermissionDenied() {
        showPermissionDialog();
    }

    @Override
    protected void handleJsCommand(Object data) {
        // The base class sees the command first; this method then branches on "type", and an
        // unknown type does nothing.
        super.handleJsCommand(data);
        try {
            JSONObject json = (JSONObject) data;
            // "parameter" and "type" are both required; a missing key throws JSONException, which
            // the catch at the end logs, and the command is dropped.
            JSONObject parameter = json.getJSONObject("parameter");
            String type = json.getString("type");
            if("buylinkpage".equals(type)){
                String typedesc = parameter.getString("type");
                // Only the speedCardetail sub-type opens the detail screen; other buylinkpage
                // sub-types are ignored.
                if(!StringUtils2.isEmpty(typedesc) && "speedCardetail".equals(typedesc)){
                    String title = parameter.getString("title");
                    String url = parameter.getString("url");
                    Intent intent = new Intent();
                    intent.setClass(context,ExpenseCardPurchaseDetailActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("linkUrl",url);
                    startActivity(intent);
                    TCAgent.onEvent(context, "购买优币页", "购买优币页_活动详情");
                }

            }else if("setRemind".equals(type)){
                // Without calendar permission the command is dropped silently; no permission
                // request is made here.
                if(!PermissionHelper.hasCalendarPermission()){
                    return;
                }
                String eventId = parameter.getString("id");
                String title = parameter.getString("title");
                String startDate = parameter.getString("startTime");//单位毫秒
                Logger.debug(DateUtil.format(Long.valueOf(startDate)));
                // startTime is a millisecond string; the end time is DateUtil.addHour(start, 1),
                // also sent as milliseconds. A non-numeric startTime throws NumberFormatException,
                // which the JSONException catch does not cover.
                Date date = DateUtil.addHour(new Date(Long.valueOf(startDate)),1);
                Logger.debug(DateUtil.format(date.getTime()));
                // Created once and reused; it reports results to this fragment through
                // onRemindResult.
                if (reminderHelper == null) {
                    reminderHelper = new CalendarReminder(context, this);
                }
                reminderHelper.addReminder(eventId,title, startDate,date.getTime() + "");

            }else if("cancelRemind".equals(type)){
                if(!PermissionHelper.hasCalendarPermission()){
                    return;
                }
                String name = parameter.getString("title");
                String startDate = parameter.getString("startTime");
                Logger.debug(DateUtil.format(Long.valueOf(startDate)));
                if (reminderHelper == null) {
                    reminderHelper = new CalendarReminder(context, this);
                }
                // Cancellation is keyed by startTime and title, not by the event id.
                reminderHelper.cancelReminder(startDate, name);
            } else if ("nativePay".equals(type)) {
                payHelper.pay(parameter, this);
            } else if("miniProgramPay".equals(type)){
                // optInt yields 0 when payType is absent, but payInfo is required.
                int payType =parameter.optInt("payType");
                JSONObject payInfo = parameter.getJSONObject("payInfo");
                HashMap<String,String> payInfoMap= new HashMap<>();
                // payInfo travels as its JSON text, together with the session token and phone
                // number.
                payInfoMap.put("payInfo",payInfo.toString());
                payInfoMap.put("token",MyApplication.getSession().getToken());
                payInfoMap.put("telephone",MyApplication.getSession().getMobile());
                // The flag is set before the launch call so that any result or desktop event that
                // follows finds it set.
                miniProgramPaying=true;
                MiniProgramPayTool miniProgramPayTool = new MiniProgramPayTool(context,"pages/applaunchpay/applaunchpay",payType,this);
                miniProgramPayTool.launchMiniProgramPay(payInfoMap);
            } else if ("appToUnionPay".equals(type)) {
                // If the wallet is not installed, only a toast is shown and no payment starts.
                boolean isCheck = UPPayAssistEx.checkWalletInstalled(getContext());
                if (isCheck) {
                    String tn = parameter.getString("tn");
                    // The fixed mode string is passed straight to startPay; the outcome is read
                    // later in onActivityResult from the pay_result extra.
                    final String serverMode = "00";
                    UPPayAssistEx.startPay(getActivity(), null, null, tn, serverMode);
                } else {
                    ShowMessage.showToast(getActivity(),"您未安装云闪付，请先安装云闪付");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until the first setRemind or cancelRemind that passes the permission check.
     */
    private CalendarReminder reminderHelper;

    @Override
    public void onRemindResult(CalendarReminder.ReminderAction action, boolean success, Bundle resultData) {
        // Only a successful ADD reaches the page; other actions and failures are ignored.
        if (action == CalendarReminder.ReminderAction.ADD) {
            if (success) {
                String eventId = resultData.getString("id");
                String start_time = resultData.getString("start_time");
                Map<String, Object> paramater = new HashMap<>();
                paramater.put("id",eventId);
                // The helper's "start_time" is forwarded as "startTime" next to the id, so the
                // page can match the reminder it asked for.
                paramater.put("startTime",start_time);
                callJsFunction("setRemindSuccess", paramater);
            }
        }
    }

    @Override
    public void onPayResultResponse(MiniProgramPayTool.RESULT status, Object data, String message) {
        // Clears the launch flag and the WeChat callback, then forwards status, data and message
        // unchanged.
        this.miniProgramPaying=false;
        WChatPay.releaseCallBack();
        callJsFunction("payResult",  PayResultHelper.buildResult(status,  data,  message));
    }

    /**
     * Reports CHECK (status unknown) only while a mini-program payment is still outstanding;
     * otherwise it does nothing.
     */
    public void postDesktopEvent() {

        if(miniProgramPaying){
            // Here the text goes in the data position and the message is null, which is the
            // reverse of the order used for other results.
            callJsFunction("payResult",  PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CHECK,  "支付状态未知,请确认支付信息",  null));
            miniProgramPaying=false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finish without data sends nothing to the page.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // pay_result is compared case-insensitively; any value other than success, fail or cancel
        // gives no toast and no callback.
        if (str.equalsIgnoreCase("success")) {
            ShowMessage.showToast(getActivity(), " 支付成功！ ");
            callJsFunction("payResult",  PayResultHelper.buildResult(MiniProgramPayTool.RESULT.SUCESS,  "支付成功!",  null));
        } else if (str.equalsIgnoreCase("fail")) {
            ShowMessage.showToast(getActivity(), " 支付失败！ ");
            callJsFunction("payResult",  PayResultHelper.buildResult(MiniProgramPayTool.RESULT.ERROR,  "支付失败!",  null));
        } else if (str.equalsIgnoreCase("cancel")) {
            ShowMessage.showToast(getActivity(), " 你已取消了本次订单的支付！ ");
            callJsFunction("payResult",  PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CANCEL,  "你已取消了本次订单的支付！",  null));
        }
    }

}
