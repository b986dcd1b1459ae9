/*
 * Drives a login screen that signs a user in with a mobile number and an SMS code. The user enters
 * an 11-digit number and requests a code, which starts a 60-second resend countdown; onCodeSent
 * then decides whether to show a mall selector filled from the list that onCreate starts loading.
 * Submitting a 6-digit code leads to onSuccess with API_SP_LOGIN_MALL_FORM, which stores the
 * session and starts the chat helper; that helper's API_SP_GET_CHAT_CLIENTID_FORM result, success
 * or failure, ends in navigateAfterLogin. An SMS receiver can fill the code field, and a layout
 * listener detects the soft keyboard to scroll the form. The fields mobile, selectedMallId,
 * hasMall and loginUsed carry state between these callbacks.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.MallListLoader;
import cn.lanmeto.god.adapter.MallAdapter;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.VerificationCodeBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.service.SMSBroadcastReceiver;
import cn.lanmeto.god.utils.ActivityStack;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.MobileCheckDialog;

import com.baidu.android.pushservice.PushManager;
import com.fenvatix.familyeducation.plugin.FenvatixAPI;
import com.melnodex.core.InitViews;
import com.melnodex.utils.DensityUtil;
import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for its own buttons, the mall list loader, API replies and the mobile check
 * dialog, so each reply lands in one of its callback methods below.
 */
public class LoginActivity extends BaseCheckPermissionsActivity implements View.OnClickListener, MallListLoader.MallListCallback,
        ApiCallback, MobileCheckDialog.MobileCheckCallback, InitViews {

    private Context context;
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etInputCode;
    private AutoCompleteTextView etInputNumber;
    private TextView btnLogin;
    private TextView btnGetCode;
    private ImageButton btnClearNumber;
    private View viewLineMall;
    private LinearLayout layoutSelectMall;
    private TextView tvSelectMall;
    private TextView tvLabelBottom;
    private PopupWindow mallPopup;

    private List<MallInfoBean> mallList = new ArrayList<>();
    private MallAdapter mallAdapter;

    private Timer codeTimer;
    private SMSBroadcastReceiver smsReceiver;
    private ScrollView scrollView;

    private RelativeLayout layoutRoot;// 最外层大布局
    /**
     * Starts at 0, so the first layout pass always counts as a height change and sets the bottom
     * label's visibility.
     */
    private int lastWindowHeight;
    /**
     * Keeps its previous value when neither field has focus, so scrollToFocused can still restore
     * focus to the last field used.
     */
    private EditText focusedEdit;// 当前获得焦点的输入框

    private MobileCheckDialog mobileCheckDialog;

    /**
     * Seconds left before a new code may be requested. The timer thread decrements it and the
     * handler resets it to 60 when it runs out.
     */
    private int countdown = 60;
    /**
     * A value of -1 means no mall is chosen; submitLogin and the chat binding in onSuccess only
     * send a mall id when it differs from -1.
     */
    private int selectedMallId = -1;// 选中的商场ID

    private String intentActivity;// 传递过来的需要跳转回去的目标界面
    private boolean hasMall = false;// 只有获取到mall列表才设置为true
    /**
     * Because it starts true, refreshMallSelector keeps the selector hidden until onCodeSent
     * copies the server's answer into it.
     */
    private boolean loginUsed = true;// 默认登录过了, 商场列表放到没有输完验证码之前, 不显示
    private String mobile;

    /**
     * Updates the resend button on the main thread, because the TimerTask in startCountdown runs
     * on a background thread and cannot touch views. The no-argument Handler binds to the looper
     * of the thread that creates the activity.
     */
    @SuppressWarnings("deprecation")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace: the first tick runs at once and drops countdown to 59, so the text
                    // reads 59s; after the 60th tick countdown is 0 and this branch re-enables the
                    // button.
                    if (countdown >= 1) {
                        btnGetCode.setText(countdown + "s后重发");
                    } else {// 时间用完之后，让用户可以再次请求获取验证码
                        btnGetCode.setEnabled(true);
                        btnGetCode.setText("获取验证码");
                        countdown = 60;
                        // A cancelled Timer cannot be scheduled again, so the field is cleared and
                        // startCountdown builds a new one for the next request.
                        codeTimer.cancel();
                        codeTimer = null;
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        // The target screen is read before the views are set up. The views must exist before the
        // mall loader starts, because its callback changes layoutSelectMall.
        handleIntent(getIntent());
        resumeWorkIfNeeded();
        getViews();
        setViews();
        setListeners();

        // 启动后台获取商场列表任务
        new MallListLoader(context, this).load();

        // Permission results come back through the base class; onBegin asks again only once per
        // install.
        permissionHelper.checkAndRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch while this screen is alive only replaces the screen to open after login;
        // fields already typed are kept.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "登录页");
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden while the window still has focus, so it does not stay up over the
        // next screen.
        hideKeyboard();
        super.onPause();
        TCAgent.onPageEnd(this, "登录页");
    }

    private void handleIntent(Intent intent) {
        // This is null when the extra is absent, and navigateAfterLogin then finishes with a
        // broadcast instead of opening a screen.
        intentActivity = intent.getStringExtra("intentActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check stops a second registration when onStart runs again. Because the receiver
        // removes itself after the first SMS, a later onStart registers a new one.
        if (smsReceiver == null) {
            smsReceiver = new SMSBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    "android.provider.Telephony.SMS_RECEIVED");
            // The maximum priority asks the system to deliver SMS broadcasts to this receiver
            // ahead of lower-priority receivers.
            intentFilter.setPriority(Integer.MAX_VALUE);
            this.registerReceiver(smsReceiver, intentFilter);

            smsReceiver.setListener(new SMSBroadcastReceiver.SmsCodeListener() {
                @Override
                public void onSmsReceived(String content) {
                    // Every non-digit is stripped and the first six digits are taken. For example,
                    // "code 123456, valid 5 min" becomes "1234565", then "123456".
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(content);//这里把想要替换的字符串传进来
                    String code = "";
                    if (m.replaceAll("").length() >= 6) {
                        code = m.replaceAll("").trim().substring(0, 6);//这里的0,6表示的是，我们截取字符串的开始位置和结束位置
                        etInputCode.setText(code);
                    }
                    // The receiver unregisters after the first message, even when it held fewer
                    // than six digits and the field was left as it was.
                    unregisterReceiver(smsReceiver);
                    smsReceiver = null;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Everything that could call back into this screen is released: the SMS receiver, the
        // countdown timer, the dialog, and any queued countdown messages.
        super.onDestroy();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }

        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (mobileCheckDialog != null) {
            mobileCheckDialog.dismiss();
        }
        if (timerHandler != null) {
            // Passing null removes every pending message, so no queued tick updates the button
            // after destroy.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void getViews() {
        layoutRoot = (RelativeLayout) findViewById(R.id.layoutRoot);
        scrollView = (ScrollView) findViewById(R.id.sc_scrollview);
        etInputNumber = (AutoCompleteTextView) findViewById(R.id.etInputNumber);
        etInputCode = (EditText) findViewById(R.id.etInputCode);
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        btnGetCode = (TextView) findViewById(R.id.btnGetCode);
        btnClearNumber = (ImageButton) findViewById(R.id.btnClearNumber);

        viewLineMall = findViewById(R.id.viewLineMall);
        layoutSelectMall = (LinearLayout) findViewById(R.id.layoutSelectMall);
        tvSelectMall = (TextView) findViewById(R.id.tvSelectMall);
        tvLabelBottom = (TextView) findViewById(R.id.tvLabelBottom);

        ivBack = (ImageView) findViewById(R.id.iv_icon_back_title_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title_title_bar);

        // 一进来就需要自动获取焦点
        etInputNumber.setFocusable(true);
        etInputNumber.setFocusableInTouchMode(true);
        // Clearing focus and then requesting it places the cursor in the number field as soon as
        // the screen opens.
        etInputNumber.clearFocus();
        etInputNumber.requestFocus();
    }

    @Override
    public void setViews() {
        tvTitle.setText("登录");
        // Login stays disabled until codeWatcher sees exactly six characters in the code field.
        btnLogin.setEnabled(false);
    }

    @Override
    public void setListeners() {
        btnLogin.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnClearNumber.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSelectMall.setOnClickListener(this);

        etInputCode.addTextChangedListener(codeWatcher);
        etInputNumber.addTextChangedListener(mobileWatcher);

        registerKeyboardListener();
    }

    @Override
    public String[] getEndpoints() {
        // Declares the SMS permissions from PermissionHelper as the ones this screen needs.
        return PermissionHelper.SMS_PERMISSIONS;
    }

    @Override
    public void onBegin() {
        // A stored flag limits the automatic permission request to the first time this callback
        // runs; later runs skip it.
        Boolean isChecked = (Boolean) PrefsStore.get("LoginActivity_Permission", Boolean.class, false);
        if (!isChecked) {
            permissionHelper.checkAndRequest();
            PrefsStore.put("LoginActivity_Permission", true);
        }
    }

    @Override
    public void onEnd() {}

    private void resumeWorkIfNeeded() {
        // 判断百度接口的推送服务是否已经开启
        String userId = MyApplication.getSession().getUserId() + "";
        String channelId = MyApplication.getAppConfig().getChannel();
        String appId = MyApplication.getInstance().getAppId();
        // Push work is resumed when any of the user id, channel or app id strings is empty.
        if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(channelId)
                || StringUtils2.isEmpty(appId)) {
            PushManager.resumeWork(this);
        }
    }

    public boolean validateMobile(String mobile) {
        boolean result = true;
        // Only the length is checked, so any 11 characters pass. An empty or null value shows the
        // same toast and returns false.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ShowMessage.ShowToast(context, "请输入您的11位手机号");
            result = false;
        }
        return result;
    }

    // 开启定时器
    @SuppressWarnings("deprecation")
    private void startCountdown() {
        // 设置按钮为灰色
        btnGetCode.setEnabled(false);
        // The guard stops a second tap from starting a second timer. The button is also disabled
        // above, until the handler re-enables it.
        if (codeTimer == null) {
            codeTimer = new Timer();// 实例化一个定时器
            // With a delay of 0 and a period of 1000 ms, the task runs once per second starting at
            // once.
            codeTimer.schedule(new TimerTask() {// 定义定时器内任务和任务执行时间
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // countdown is decremented on the timer thread and read by the handler on the
                    // main thread.
                    countdown--;
                    msg.obj = countdown;
                    timerHandler.sendMessage(msg);
                }
            }, 0, 1000);
        }
    }

    // 最后确认登录, 只有输入正确的手机号和验证码才能提交
    public void submitLogin() {
        // The number is kept in a field because onSuccess later stores it in the session and uses
        // it for the chat login and mall binding.
        mobile = etInputNumber.getText().toString();
        String code = etInputCode.getText().toString();
        if (!validateMobile(mobile)) {
            return;
        }
        // The code must be exactly six characters; a wrong length shows a toast and sends nothing.
        if (!StringUtils2.isEmpty(code) && code.length() == 6) {
            showLoadingDialog();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mobile", mobile);
            params.put("pwd", code);

            params.put("appFrom", MyApplication.getAppConfig().getAppCode());
            params.put("appType", MyApplication.getAppConfig().getAppType());

            String deviceId = MyApplication.getAppConfig().getDeviceId();
            String userId = MyApplication.getSession().getUserId() + "";
            String chanerId = MyApplication.getAppConfig().getChannel();
            String appId = MyApplication.getInstance().getAppId();
            // Missing device, user, app or channel values are sent as empty strings instead of
            // being left out.
            params.put("deviceId", StringUtils2.isEmpty(deviceId) ? "" : deviceId);
            params.put("f.userId", StringUtils2.isEmpty(userId) ? "" : userId);
            params.put("f.appId", StringUtils2.isEmpty(appId) ? "" : appId);
            params.put("f.channerId", StringUtils2.isEmpty(chanerId) ? "" : chanerId);
            params.put("cityId", MyApplication.getSession().getCityId());
            // mallId is added only after the user picks a mall or refreshMallSelector picks the
            // first one.
            if (selectedMallId != -1) {
                params.put("mallId", selectedMallId);
            }

            // The reply comes back to onSuccess or onFailure, which dismiss the loading dialog
            // shown above.
            ApiClient.loginByCode(context, this, params);
        } else {
            ShowMessage.ShowToast(context, "请输入6位数字验证码");
        }
    }

    // 隐藏键盘
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The code field's window token is used, but any view in this window would hide the
            // same keyboard.
            inputMethodManager.hideSoftInputFromWindow(etInputCode.getWindowToken(), 0);
        }
    }

    // 如果popup正显示则返回true否则返回false
    private boolean dismissMallPopup() {
        // Returns whether a popup was closed, so onKeyDown can consume the back key only in that
        // case.
        if (mallPopup != null && mallPopup.isShowing()) {
            mallPopup.dismiss();
            return true;
        } else {
            return false;
        }
    }

    // 弹出mall列表
    private void showMallPopup() {
        // The keyboard is hidden first so it does not cover the drop-down list.
        hideKeyboard();

        // The popup, list and adapter are built once, on first use, and reused after that.
        if (mallPopup == null) {
            ListView lv = new ListView(this);
            lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            lv.setBackgroundResource(R.color.gray_6);
            lv.setVerticalScrollBarEnabled(false);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    tvSelectMall.setText(mallList.get(position).getName());
                    // Picking a row overrides the default mall that refreshMallSelector chose.
                    selectedMallId = mallList.get(position).getId();
                    mallPopup.dismiss();
                }
            });
            mallAdapter = new MallAdapter(mallList, this);

            lv.setAdapter(mallAdapter);
            // The popup matches the width of the divider it drops below and is 100 dp tall, so
            // longer lists scroll inside it.
            mallPopup = new PopupWindow(lv,
                    viewLineMall.getWidth(), DensityUtil.dip2px(this, 100));
            mallPopup.setOutsideTouchable(true);
            mallPopup.setFocusable(true);
            // A background drawable is set so outside touches can dismiss the popup on older
            // platform versions.
            mallPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (mallPopup != null && !mallPopup.isShowing()) {
            mallPopup.showAsDropDown(viewLineMall, 0, 0);
        }
    }

    /**
     * 请求验证码
     *
     * @param mobile
     */
    private void requestVerificationCode(String mobile) {
        showLoadingDialog();

        // The session's mall id is cast to int and turned into text. For example, -1 becomes "-1",
        // which is then replaced by an empty string so no mall is sent.
        String mallId = "" + (int) UserSession.obtain(context).getMallId();
        if (mallId.equals("-1")) {
            mallId = "";// 如果是-1，就不传给服务器
        }
        ApiClient.sendSmsCode(context, mallId, mobile, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 1.判断号码有效查询是否需要商场选择
            case R.id.btnGetCode:
                // The number is saved here as well, so onSuccess uses it even when login fails and
                // is retried.
                mobile = etInputNumber.getText().toString();
                if (!validateMobile(mobile)) {
                    return;
                } else {
                    requestVerificationCode(mobile);
                }
                break;
            case R.id.btnLogin:
                hideKeyboard();
                submitLogin();
                // 数据统计-登录页-登录按钮点击数
                TCAgent.onEvent(context, "登录页", "登录页_登录按钮");
                break;
            case R.id.tvSelectMall:
                showMallPopup();
                // 数据统计-登录页-商场列表点击数
                TCAgent.onEvent(context, "登录页", "登录页_点击mall列表");
                break;
            case R.id.iv_icon_back_title_bar:
                finish();
                break;
            case R.id.btnClearNumber:
                etInputNumber.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onMallListLoaded(boolean succ, List<MallInfoBean> mallList,
                                 Object bindObject) {
        // On failure or an empty list, the previous list is kept but hasMall turns false, which
        // hides the selector.
        if (succ && mallList.size() > 0) {
            this.mallList = mallList;
            hasMall = true;
            refreshMallSelector();
        } else {
            hasMall = false;
            refreshMallSelector();
        }
    }

    // 设置商场选择状态
    private void refreshMallSelector() {
        // The selector appears only when malls were loaded and the server reported the number as
        // not used before. For example, hasMall true with loginUsed false shows it and selects the
        // first mall.
        if (hasMall && !loginUsed) {
            layoutSelectMall.setVisibility(View.VISIBLE);
            if (mallList.size() >= 1) {
                tvSelectMall.setText(mallList.get(0).getName());
                selectedMallId = mallList.get(0).getId();
            }
        } else {
            layoutSelectMall.setVisibility(View.GONE);
        }
    }

    private void navigateAfterLogin() {
        // With no target, other screens are told about the login through EventBus and a broadcast,
        // and this screen simply closes.
        if (intentActivity == null) {
            EventBus.getDefault().post(EventConstants.EventNames.LOGIN_FINISH);
            sendBroadcast(new Intent().setAction(EventConstants.ActionConstants.LOGIN_SUCCESS));
            finish();
            return;
        }
        Logger.debug("当前目标=" + intentActivity);
        Class<?> mClass;
        Intent mIntent = null;
        try {
            // The target is given as a fully qualified class name and resolved by reflection; the
            // extras are copied onto the new intent.
            mClass = Class.forName(intentActivity);
            mIntent = new Intent(this, mClass);
            mIntent.putExtras(extras);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The desktop screen is started first when it is not open, so the target opens above it.
        // CLEAR_TOP removes any screens above an existing instance of the target.
        if( !ActivityStack.getInstance().isOpen(DesktopActivity.class) ) {
            startActivity(new Intent(context, DesktopActivity.class));
        }
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onCodeSent(VerificationCodeBean bean) {
        // A null bean ends here, so no countdown starts and the mall selector is not changed.
        if (bean == null) {
            return;
        }
        ShowMessage.ShowToast(context, "短信验证码已发送");
        if (ApiUrls.baseUrl.contains("qa")) {
            String sms = bean.getSms();
            if (!StringUtils2.isEmpty(sms)) {
                etInputCode.setText(sms.substring(1, sms.length()));
            }
        }

        startCountdown();
        // The server's flag decides whether the mall selector appears now that a code has been
        // sent.
        loginUsed = bean.isLoginUsed();
        refreshMallSelector();

        // 打开键盘
        etInputCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) etInputCode.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the code field even though the focus was set from
        // code, not by a tap.
        imm.showSoftInput(etInputCode, InputMethodManager.SHOW_FORCED);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        // The loading dialog is dismissed before any branch, including actions this screen does
        // not handle.
        dismissProgressDialog();

        switch (action) {
            // Step one of login: store the returned token and the mobile, then initialise the
            // chat helper. Its result comes back as API_SP_GET_CHAT_CLIENTID_FORM.
            case API_SP_LOGIN_MALL_FORM:
                PageObjResponse<Object, String> response = (PageObjResponse<Object, String>) result;
                String chatUrl = response.getBusinessObj();
                MyApplication.getSession().setToken(chatUrl);
                MyApplication.getSession().setMobile(mobile);
                FenvatixAPI.newInstance(context).login(mobile);
                MyApplication.getChatHelper().init(context, this);
                break;
            case API_SP_GET_CHAT_CLIENTID_FORM:
                // The chat client is bound to the chosen mall only when one was selected.
                // Navigation does not wait for the bind reply.
                if( selectedMallId != -1 ) {
                    ApiClient.bindChatClient(this, this, mobile, selectedMallId);
                }
                navigateAfterLogin();
                ShowMessage.showToast(LoginActivity.this, "登录成功");
                break;
            case API_CHECK_GOD_CANCEL_FORM:
                // When the status check succeeds, the mobile check dialog is opened for the
                // entered number.
                checkLoginStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String error, Object bindObject) {
        dismissProgressDialog();
        switch (action) {
            case API_SP_LOGIN_MALL_FORM:
                // The server's error text is shown as is, and the user stays on this screen to
                // retry.
                ShowMessage.ShowToast(context, error);
                break;
            case API_SP_GET_CHAT_CLIENTID_FORM:
                // A chat client failure still counts as logged in, so the flow continues exactly
                // as on success, just without the mall binding.
                navigateAfterLogin();
                ShowMessage.showToast(LoginActivity.this, "登录成功");
                break;
            case API_CHECK_GOD_CANCEL_FORM:
                // 提示已经注销的神过来重新注册
                if(code == 405) {
                    showRegisterDialog(error);
                } else {
                    ShowMessage.ShowToast(context, "查询用户登录状态失败：" + error);
                }
                break;
            default:
                break;
        }
    }

    private void checkLoginStatus() { // 查询用户状态
        // One dialog is created and reused for later checks; onDestroy dismisses it.
        if (mobileCheckDialog == null) {
            mobileCheckDialog = new MobileCheckDialog(context);
        }
        // The number is read from the field at call time, not from the saved mobile field.
        mobileCheckDialog.check(etInputNumber.getText().toString(), this);
    }

    // 显示用户注册弹窗
    private void showRegisterDialog(String tip) {
        ConfirmDialog dialog = new ConfirmDialog(context, "注册", tip, "确定", "取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming runs the status check again, so the dialog can appear more than once.
                checkLoginStatus();
            }
        });
        // The dialog is shown only while the activity is not finishing, so it is never attached to
        // a window that is closing.
        if(! LoginActivity.this.isFinishing() ) {
            dialog.show();
        }
    }

    // 键盘事件

    /**
     * 注册键盘监听
     */
    private void registerKeyboardListener() {
        // The listener runs on every layout pass; onLayoutChanged acts only when the visible
        // height has changed.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged();
            }
        });
    }

    /**
     * 获取窗体可见的界面高度
     *
     * @return
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        // The visible frame leaves out the status bar and the area covered by the soft keyboard.
        scrollView.getWindowVisibleDisplayFrame(r);

        return (r.bottom - r.top);// 去掉状态栏的高度等
    }

    /**
     * 整体滚动
     */
    private void scrollToFocused() {
        if (etInputCode.isFocused()) {
            focusedEdit = etInputCode;
        } else if (etInputNumber.isFocused()) {
            focusedEdit = etInputNumber;
        }

        if (focusedEdit != null) {
            // fullScroll with FOCUS_DOWN can move focus to the bottom view, so the field that had
            // focus asks for it again.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            focusedEdit.requestFocus();
        }
    }

    /**
     * 布局发生了变化
     */
    private void onLayoutChanged() {
        int currentHeight = getVisibleHeight();

        if (currentHeight != lastWindowHeight) {
            int rootHeight = scrollView.getRootView().getHeight();
            // The keyboard counts as open when it hides more than a quarter of the root view. For
            // example, a root of 1920 px with 1100 px visible leaves 820 px hidden, which is over
            // 480.
            if (rootHeight - currentHeight > rootHeight / 4) {// 说明键盘弹出
                scrollToFocused();
                tvLabelBottom.setVisibility(View.GONE);
            } else {
                tvLabelBottom.setVisibility(View.VISIBLE);
            }

            // The height is saved only when it changes, so later passes at the same height do
            // nothing.
            lastWindowHeight = currentHeight;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open mall popup first; only when no popup is showing does it reach
            // the default handling.
            if (dismissMallPopup()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String contentString = s.toString();

            // The button is enabled at exactly six characters. Any other length, such as five or
            // seven, disables it again.
            if (contentString.length() == 6) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }
    };

    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String contentString = s.toString();
            if (contentString.length() == 0) {
                // INVISIBLE keeps the clear button's space in the layout, so the number field does
                // not shift while typing.
                btnClearNumber.setVisibility(View.INVISIBLE);
            } else {
                btnClearNumber.setVisibility(View.VISIBLE);
            }
        }
    };
}
