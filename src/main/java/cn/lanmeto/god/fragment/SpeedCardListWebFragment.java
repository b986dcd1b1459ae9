/*
 * Loads the flash-offer list page and answers commands from its JavaScript: calendar reminders,
 * native, mini-program and UnionPay payments, and the title-bar text. Shop and mall ids come from
 * the activity intent in onHostAttached and go back to the page with the session's city id through
 * getExtraParams. Results return through callJsFunction: setRemindSuccess after onRemindResult,
 * and payResult from onPayResultResponse or, when a mini-program payment was started and no result
 * came, from openImagePicker. onDestroy drops the reminder helper and releases the WChatPay
 * callback.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.pay.wchatpay.WChatPay;
import cn.lanmeto.god.utils.CalendarReminder;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.DateUtil;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.unionpay.UPPayAssistEx;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedCardListWebFragment extends BaseWebViewFragment implements View.OnClickListener,
        MiniProgramPayTool.OnPayResultListener, CalendarReminder.ReminderCallback {
    /**
     * -1 marks an id missing from the intent; getExtraParams sends it as an empty string.
     */
    private long shopId = -1;
    private long mallId = -1;
    /**
     * Set when a mini-program payment is launched. It is cleared by onPayResultResponse or
     * openImagePicker, so CHECK is sent only while no result has arrived.
     */
    private boolean payPending = false;

    private CalendarReminder remindHelper;
    private TextView remindTitleView;
    /**
     * Created in onCreate only after super.onCreate returns; used by nativePay commands and by
     * each onResume.
     */
    protected PayResultHelper payHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onHostAttached reads shopid and mallid before payHelper exists; an override in a
        // subclass is reached here as well.
        onHostAttached();
        payHelper = new PayResultHelper(getActivity());
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();

        Intent intent = getActivity().getIntent();
        shopId = intent.getLongExtra("shopid", -1);
        mallId = intent.getLongExtra("mallid", -1);
    }

    public static SpeedCardListWebFragment newInstance() {
        return new SpeedCardListWebFragment();
    }

    @Override
    protected String getUrl() {
        return WebUrls.flashFavourUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    public String[] getRequestPermissions() {
        // Calendar permissions are requested for this page; after a grant, onPermissionGranted
        // only shows a toast asking for another tap, because the reminder command returned early
        // without permission.
        return PermissionHelper.CALENDAR_PERMISSIONS;
    }

    public void showCalendarPermissionTip() {
        ShowMessage.ShowToast(context, "日历权限设置成功，请再次点击提醒");
    }

    @Override
    public void onPermissionGranted() {
        showCalendarPermissionTip();
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setTitle("闪惠");
        remindTitleView = titleBar.addRightText("我的提醒");
        remindTitleView.setOnClickListener(this);
    }

    @Override
    public void onEvent(String key) {
        super.onEvent(key);
        // A REFRESH event reloads the page after the base handling has run.
        if (EventConstants.EventNames.REFRESH.equals(key)) {
            loadPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so a later reminder command builds a new CalendarReminder; the WChatPay callback
        // is released as onPayResultResponse also does.
        remindHelper = null;
        WChatPay.releaseCallBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early while payHelper is null; otherwise each resume asks it to query the
        // payment result.
        if (null == payHelper) {
            return;
        }
        payHelper.queryPayResult();
    }

    @Override
    protected Map<String, Object> getExtraParams() {
        Map<String, Object> exParams = new HashMap<String, Object>();
        // Example: an intent with mallid 7 and no shopid gives mallId 7 and shopId "" alongside
        // the session city id.
        exParams.put("mallId", mallId == -1 ? "" : mallId);
        exParams.put("shopId", shopId == -1 ? "" : shopId);
        exParams.put("cityId", MyApplication.getSession().getCityId());
        return exParams;
    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);

        // The parameter object is read before the type, so a command lacking it lands in the
        // JSONException catch whatever its type.
        JSONObject jsonObject = (JSONObject) data;
        JSONObject jsonObj;
        try {
            jsonObj = jsonObject.getJSONObject("parameter");
            String type = jsonObject.getString("type");
            // 设置提醒
            if ("setRemind".equals(type)) {
                // Without calendar permission the command is dropped silently, so the page gets no
                // setRemindSuccess.
                if (!PermissionHelper.hasCalendarPermission()) {
                    return;
                }

                String id = jsonObj.getString("id");
                String title = jsonObj.getString("title");
                String start = jsonObj.getString("startTime");
                // 打印时间
                Logger.debug(DateUtil.format(Long.valueOf(start).longValue()));
                // 提醒时长
                Date end = DateUtil.addHour(new Date(Long.valueOf(start)), 1);
                Logger.debug(DateUtil.format(end.getTime()));

                // Created lazily and shared by setRemind and cancelRemind, with this fragment
                // receiving onRemindResult.
                if (remindHelper == null) {
                    remindHelper = new CalendarReminder(context, this);
                }
                // 添加
                remindHelper.addReminder(id, title, start, "" + end.getTime());
            } else if ("cancelRemind".equals(type)) {
                if (!PermissionHelper.hasCalendarPermission()) {
                    return;
                }

                String id = jsonObj.getString("id");
                String title = jsonObj.getString("title");
                String start = jsonObj.getString("startTime");
                // 输出时间到log上
                Logger.debug(DateUtil.format(Long.valueOf(start).longValue()));

                if (remindHelper == null) {
                    remindHelper = new CalendarReminder(context, this);
                }
                // 移除日历事件
                remindHelper.cancelReminder(start, title);
            } else if ("setRemindTitle".equals(type)) {
                String title = jsonObj.getString("title");
                // Replaces the 我的提醒 text added to the title bar in initViews.
                remindTitleView.setText(title);
            } else if ("nativePay".equals(type)) {
                // PayResultHelper takes the parameter object and this fragment and carries out the
                // native payment.
                payHelper.pay(jsonObj, this);
            } else if ("miniProgramPay".equals(type)) {//小程序支付
                // payType is 0 when missing; a missing payInfo ends in the JSONException catch.
                int payType = jsonObj.optInt("payType");
                JSONObject payObj = jsonObj.getJSONObject("payInfo");
                HashMap<String, String> payMap = new HashMap<String, String>();
                payMap.put("payInfo", payObj.toString());
                payMap.put("token", MyApplication.getSession().getToken());
                payMap.put("telephone", MyApplication.getSession().getMobile());

                // Set before launching so openImagePicker can report CHECK if the user returns
                // before onPayResultResponse runs.
                payPending = true;
                // payMap carries payInfo as JSON text plus the session token and mobile number for
                // the launched mini program.
                MiniProgramPayTool miniProgramPayTool = new MiniProgramPayTool(context, "pages/applaunchpay/applaunchpay", payType, this);
                miniProgramPayTool.launchMiniProgramPay(payMap);
            } else if ("appToUnionPay".equals(type)) {// 云闪付
                // Without the wallet app installed only a toast is shown and the page gets no
                // result.
                if (UPPayAssistEx.checkWalletInstalled(getContext())) {
                    String tn = jsonObj.getString("tn");
                    UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
                } else {
                    ShowMessage.showToast(getActivity(), "您未安装云闪付，请先安装云闪付");
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_righttext_1) {
            // The cast picks the Map overload of callJsFunction for the null argument.
            callJsFunction("myRemind", (Map<String, Object>) null);
        }
    }

    @Override
    public void onRemindResult(CalendarReminder.ReminderAction actionType, boolean success, Bundle info) {
        // Only a successful ADD reaches the page; failures and other actions are not reported.
        if (actionType == CalendarReminder.ReminderAction.ADD && success) {
            String id = info.getString("id");
            String startTime = info.getString("start_time");
            Map<String, Object> exParams = new HashMap<String, Object>();
            exParams.put("id", id);
            exParams.put("startTime", startTime);

            callJsFunction("setRemindSuccess", exParams);
        }
    }

    @Override
    public void onPayResultResponse(MiniProgramPayTool.RESULT status, Object data, String message) {
        payPending = false;
        // Each result clears payPending first, so a later openImagePicker does not also send
        // CHECK.
        WChatPay.releaseCallBack();
        final Map<String, Object> exParams = PayResultHelper.buildResult(status, data, message);
        // 更新并回调
        callJsFunction("payResult", exParams);
    }

    /**
     * 小程序支付后回到app返回H5时
     */
    public void openImagePicker() {
        // Sends at most one CHECK per launched payment, since payPending is reset right after the
        // call.
        if (payPending) {
            final Map<String, Object> exParams = PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CHECK, "支付状态未知,请确认支付信息", null);
            // 更新并回调
            callJsFunction("payResult", exParams);

            payPending = false;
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
