/*
 * Hosts the app's main H5 page in a WebView and answers bridge requests from that page with native
 * features: title bar styling, QR scanning, phone-number login, the privacy agreement, GPS
 * location, mini-program or UnionPay payment, and WeChat sharing. handleJsAction picks a handler
 * by the request's "type". Each handler removes the page's callback from jsCallbacks by its cbKey,
 * or parks the key in pendingPhoneCallbacks, pendingLocationCallbacks or payCallback until an
 * asynchronous result arrives. Replies are JSON objects carrying "errMsg" plus "data" or
 * "resultCode". Deep-link extras read by onPreInit are consumed once by getUrl to build the start
 * URL.
 */
package cn.lanmeto.god.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.SystemInfo;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.update.UpdateChecker;
import cn.lanmeto.god.utils.AppHelper;
import cn.lanmeto.god.utils.LocationHelper;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebNavigator;
import cn.lanmeto.god.views.PrivacyDialog;
import cn.lanmeto.god.views.TitleBarView;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.melnodex.utils.DensityUtil;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StatusBarCompat;
import com.melnodex.utils.StringUtils;
import com.melnodex.utils.WechatUtils;
import com.melnodex.widget.MoreSettingDialog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the update, mini-program pay and location listener interfaces so that those results
 * are delivered straight to this activity.
 */
public class MainActivity extends BaseWebViewActivity implements
        View.OnClickListener, UpdateChecker.UpdateListener, MiniProgramPayTool.OnPayResultListener,
        LocationHelper.LocationCallback {

    private RelativeLayout statusBarLayout;
    private ImageView moreSettingImg;
    private ImageView closeImg;
    private RelativeLayout pageLayout;

    // interval for the double back press, in ms
    private int backPressInterval = 2000;
    // time of the last back press
    private long lastBackPressTime;

    private MoreSettingDialog moreSettingDialog;

    private GenAuthnHelper authnHelper;
    private GenAuthThemeConfig.Builder authThemeBuilder;
    private GenTokenListener tokenListener;
    /**
     * Starts at 1 and is incremented after each login request, so each token result can be matched
     * to the cbKey stored under its code. getPhoneInfo is called with -1, and the listener skips
     * that result through its requestCode > 0 check.
     */
    private int loginRequestCode = 1;
    private HashMap<Integer, String> pendingPhoneCallbacks = new HashMap<>();

    private LocationHelper locationHelper;
    /**
     * Works as a FIFO of cbKeys. Each reply takes the oldest key, so one location result answers
     * exactly one waiting request.
     */
    private ArrayList<String> pendingLocationCallbacks = new ArrayList<>();

    /**
     * Set when the user is sent to the app settings screen, so that onResume retries the
     * permission flow when they come back.
     */
    private Boolean needPrivacyCheck = false;
    private Boolean privacyAgreed = false;

    private boolean payPending = false;  // a payment has been started and no result has arrived yet
    /**
     * Holds only one payment callback. A new payment request replaces it, and replyPayResult
     * clears it after a single reply.
     */
    private JsBridgeWebViewClient.JsCallback payCallback = null;

    /**
     * Filled from the launching intent's extras by onPreInit and consumed by the next getUrl call.
     */
    private String umlinkPath = null;
    private String umlinkParams = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results arrive at onResult(UpdateResult, Object), which does nothing here.
        checkForUpdate();

        Log.e("umlink: ", "onCreate========================");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("umlink: ", "onNewIntent========================");
        // onPreInit re-reads the extras of getIntent(). The page is then reloaded from a freshly
        // built URL and the back history is cleared.
        onPreInit();
        webView.clearHistory();
        webView.loadUrl(getUrl());
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        Bundle data = getIntent().getExtras();
        // If the key is absent the default is "", which getUrl treats as no deep link. With no
        // extras at all, the fields keep their current values, which are null after getUrl has
        // used them.
        if (data != null) {
            umlinkPath = data.getString("umlink", "");
            umlinkParams = data.getString("params", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A title bar height of -1 means the bar sizes have not been measured yet, so
        // setBarHeights fills SystemInfo once.
        if (MyApplication.getSystemInfo().getTitleBarHeight() == -1) {
            setBarHeights();
        }

        // The preference defaults to -1 when it was never stored, and only 1 counts as agreed. The
        // flow resumes only after a return from settings with the permissions now granted.
        // needPrivacyCheck is cleared only in that case, so a later resume tries again.
        int bAgreePrivacy = (int)PrefsStore.get("bAgreePrivacy", Integer.class, -1);
        if(bAgreePrivacy == 1 && needPrivacyCheck && permissionHelper.checkAndRequest()) {
            onBegin();
            needPrivacyCheck = false;
        }

        // check payment queue
        if(payPending) {
            replyPayResult(MiniProgramPayTool.RESULT.CHECK, "支付状态未知,请确认支付信息");
            payPending = false;
        }
    }

    @Override
    protected String getUrl() {
        // The umlink extras are used once and then cleared, so later reloads (refresh from the
        // settings dialog) load the bare base URL. Example: path "a/b", params "x=1&y=2" gives
        // "?umlink=a%2Fb&params=x%3D1%26y%3D2".
        if(!StringUtils.isEmpty(umlinkPath)) {
            String path = Uri.encode(umlinkPath);
            // Empty params still produce "&params=" with an empty value.
            String params = !StringUtils.isEmpty(umlinkParams) ? Uri.encode(umlinkParams) : "";
            umlinkPath = null;
            umlinkParams = null;
            return StringUtils2.getMetaData(this, "BASE_WEB_H5") + "?umlink=" + path + "&params=" + params;
        } else {
            return StringUtils2.getMetaData(this, "BASE_WEB_H5");
        }
    }

    @Override
    public String[] getEndpoints(){
        return requestedPermissions;
    }

    /**
     * Removes every permission listed in the comma-separated "refusePermission" preference.
     * Example: required [A, B] with the stored value "B" gives [A]. An empty stored value splits
     * to [""] and removes nothing. Returns null when no permissions were requested.
     */
    private String[] filterRefusedPermissions() {

        String[] allRequired = getEndpoints();
        if(allRequired != null) {
            List permissionRequired = new ArrayList(Arrays.asList(allRequired));

            Object value = PrefsStore.get("refusePermission", String.class, "");
            String refusePermission = value.toString();
            List permissionRefused = Arrays.asList(refusePermission.split(","));

            List permissionAllowed = new ArrayList();

            if (permissionRequired != null && permissionRequired.size() > 0) {
                for (int i = 0; i < permissionRequired.size(); i++) {
                    if (!permissionRefused.contains((permissionRequired.get(i)))) {
                        permissionAllowed.add(permissionRequired.get(i));
                    }
                }
            }

            return (String[])permissionAllowed.toArray(new String[0]);
        }

        return null;
    }

    @Override
    public void onBegin() {
        super.onBegin();

        // location request
        if(requestedPermissions.equals(PermissionHelper.LOCATION_PERMISSIONS)) {
            // locationHelper is created in the same getLocationGps branch that assigns
            // LOCATION_PERMISSIONS, so it is set whenever this branch runs.
            locationHelper.requestLocation(this);
        }
    }

    @Override
    public void onEnd() {
        // location request refused
        if(requestedPermissions.equals(PermissionHelper.LOCATION_PERMISSIONS)) {
            ShowMessage.showToast(MainActivity.this, "未获取到位置权限， 请在设置中打开位置权限");
            replyLocation(false, null, "位置未授权, 请授权位置权限");
        } else if(requestedPermissions.equals(PermissionHelper.CAMERA_STORAGE_PERMISSIONS)) {
            // Answering with null ends the pending chooser request. Clearing the field prevents a
            // second delivery from onActivityResult.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    protected void onPermissionDialogCancel() {
        super.onPermissionDialogCancel();

        // location request dialog cancelled
        replyLocation(false, null, "位置未授权, 请授权位置权限");
    }

    @Override
    protected void onOpenAppSettings() {
        super.onOpenAppSettings();

        // Marks the trip to settings so that onResume re-checks the permissions on return.
        needPrivacyCheck = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isLocalPage() {
        return false;
    }

    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    public void initViews() {
        titleBar = (TitleBarView) findViewById(R.id.h5_title_bar);
        statusBarLayout = (RelativeLayout) findViewById(R.id.status_bar_layout);
        moreSettingImg = (ImageView) findViewById(R.id.more_setting_img);
        closeImg = (ImageView) findViewById(R.id.close_img);
        moreSettingImg.setOnClickListener(this);

        int statusBarHeight = MyApplication.getSystemInfo().getStatusBarHeightPx();
        // The new LayoutParams copy the existing ones, so only the height of the status bar
        // placeholder changes, to the stored pixel height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                statusBarLayout.getLayoutParams());
        layoutParams.height = statusBarHeight;
        statusBarLayout.setLayoutParams(layoutParams);

        // The back icon starts hidden. applyTitleBarStyle can show it later when the page asks.
        titleBar.initBackIcon(this, false);

        pageLayout = (RelativeLayout) findViewById(R.id.page_layout);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {

    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        super.showFileChooserCallBack(filePathCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        JsBridgeWebViewClient.JsCallback jsCallback = null;

        // The scanner was started with "cb_key" in handleJsAction and is expected to return it in
        // the result data, so the right page callback can be found.
        if(requestCode == 10001) {  // scan code
            JSONObject jsonObject = new JSONObject();

            if(data != null) {
                String callbackKey = data.getStringExtra("cb_key");
                jsCallback = jsCallbacks.remove(callbackKey);
            }

            // -1 is Activity.RESULT_OK. A result code of 1 reports a recognition failure, with the
            // scanner's errMsg or a default text. Any other code sends no reply, although the
            // callback has already been removed.
            if(resultCode == -1) {
                String code = data.getStringExtra("code");
                try {
                    jsonObject.put("errMsg", "OK");
                    jsonObject.put("data", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsCallback.onCallback(jsonObject);
            } else if(resultCode == 1) {
                try {
                    if(data != null && !StringUtils.isEmpty(data.getStringExtra("errMsg"))) {
                        jsonObject.put("errMsg", data.getStringExtra("errMsg"));
                    } else {
                        jsonObject.put("errMsg", "识别失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onCallback(jsonObject);
            }
        } else if(requestCode == 10004) {
            if(filePathCallback == null) return;

            Uri[] results = null;
            if(resultCode == RESULT_OK) {
                // A null data Intent is taken as a camera capture and answered with
                // cameraImageUri.
                if(data == null) {
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Multi-selection arrives as ClipData. A non-null data string is checked
                    // afterwards and replaces the result with a single Uri.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }

            // results stays null unless RESULT_OK, and null tells the WebView the choice was
            // cancelled.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {    // payment
            if(data == null) return;

            String payResult = data.getExtras().getString("pay_result");
            // An empty or missing pay_result leaves payPending set, so the next onResume replies
            // with the CHECK status. Values other than success, fail or cancel clear the flag
            // without replying.
            if(!StringUtils.isEmpty(payResult)) {
                payPending = false;

                if(payResult.equalsIgnoreCase("success"))  {
                    replyPayResult(MiniProgramPayTool.RESULT.SUCESS, "支付成功");
                } else if(payResult.equalsIgnoreCase("fail")) {
                    replyPayResult(MiniProgramPayTool.RESULT.ERROR, "支付状态未知,请确认支付信息");
                } else if(payResult.equalsIgnoreCase("cancel")) {
                    replyPayResult(MiniProgramPayTool.RESULT.CANCEL, "已取消支付");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no previous page does the
        // double-press exit check run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        // Example with the 2000 ms interval: a press at t=0 shows the toast and records 0. A press
        // at t=1500 exits because 0+2000 > 1500. A press at t=2500 would show the toast again
        // instead.
        if (lastBackPressTime + backPressInterval > System.currentTimeMillis()) {
            super.onBackPressed();
            return super.onKeyDown(keyCode, event);
        } else {
            ShowMessage.showToast(MainActivity.this, "再点击一次返回退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }
        return true;
    }

    /**
     * Stores the bar sizes in the shared SystemInfo, which initViews and applyTitleBarStyle read
     * later. Example: 84 px at density 3.0 gives 28 dp, and the fixed 52 dp title bar gives 156
     * px. The int casts truncate.
     */
    private void setBarHeights() {
        SystemInfo info = MyApplication.getSystemInfo();
        int pxHeight = DensityUtil.getStatusBarHeight();
        float density = DensityUtil.getScreenDensity(this);
        int dpHeight = (int) ((float)pxHeight / density); // dp = px / density
        info.setStatusBarHeight(dpHeight);
        info.setStatusBarHeightPx(pxHeight);

        int defHeight = (int)(52 * density);
        info.setTitleBarHeight(52);
        info.setTitleBarHeightPx(defHeight);
    }

    private void checkForUpdate() {
        // The activity is passed as both the Context and the UpdateListener.
        UpdateChecker checker = new UpdateChecker(this, this);
        checker.checkUpdate();
    }

    @Override
    public void onResult(UpdateChecker.UpdateResult result, Object tag) {
    }

    @Override
    protected void handleJsAction(String cbKey, Object data) {
        super.handleJsAction(cbKey, data);

        try {
            JSONObject jsonObject = (JSONObject) data;
            JSONObject paramObject = jsonObject.optJSONObject("parameter");
            String type = jsonObject.getString("type");

            if(type.equals("title")) {  // set title text
                setTitleText(paramObject.getString("title"));
            } else if(type.equals("titleBarStyle")) {
                applyTitleBarStyle(paramObject);
            } else if(type.equals("scanCode")) {    // scan code
                Intent intent = new Intent(MainActivity.this, QRCodeScanNewActivity.class);
                intent.putExtra("cb_key", cbKey);
                // The scan result returns through onActivityResult with request code 10001.
                startActivityForResult(intent, 10001);
            } else if(type.equals("getGodPhone")) { // get phone info
                // The cbKey is stored under the current loginRequestCode before requestPhoneLogin
                // increments it.
                pendingPhoneCallbacks.put(loginRequestCode, cbKey);
                requestPhoneLogin();
            } else if(type.equals("checkAgreementDialog")) {    // privacy check
                handleCheckAgreement(cbKey, data);
            } else if(type.equals("getLocationGps")) {    // location
                // A new helper is made for each request. requestedPermissions is switched to the
                // location array so onBegin and onEnd recognise this flow, and the cbKey is queued
                // for replyLocation.
                initLocationHelper();

                // request location permission
                this.requestedPermissions = PermissionHelper.LOCATION_PERMISSIONS;
                pendingLocationCallbacks.add(cbKey);

                int bAgreePrivacy = (int)PrefsStore.get("bAgreePrivacy", Integer.class, -1);
                // Without the privacy agreement, no permission is requested at all. onEnd replies
                // with a failure at once.
                if(bAgreePrivacy == 1) {
                    permissionHelper = new PermissionHelper(MainActivity.this, filterRefusedPermissions());
                    // When the permissions are already granted, the location is requested straight
                    // away. Otherwise the reply waits for onBegin, onEnd or
                    // onPermissionDialogCancel.
                    if(permissionHelper.checkAndRequest()) {
                        onBegin();
                    }
                } else {
                    onEnd();
                }

            } else if(type.equals("launchMiniProgramPay")) {    // payment
                launchMiniProgramPay2(cbKey, paramObject);
            } else if(type.equals("shareToWechat")) {
                shareToWechat(paramObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is removed first, and nothing is shown if it is already gone. An existing
     * agreement replies with data 1 at once. Otherwise the dialog's buttons decide between 1 and
     * 0.
     */
    private void handleCheckAgreement(final String cbKey, Object data) {
        final JsBridgeWebViewClient.JsCallback jsCallback = jsCallbacks.remove(cbKey);
        if(jsCallback == null) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        boolean isAgreed = AppHelper.isPrivacyAgreed();
        if(!isAgreed) {
            showPrivacyDialog(jsCallback, jsonObject);
        } else {
            try {
                jsonObject.put("errMsg", "OK");
                jsonObject.put("data", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onCallback(jsonObject);
        }
    }

    /**
     * The first action stores agreement 1 and replies with 1, and the second stores 0 and replies
     * with 0. Both replies carry errMsg "OK", so a refusal shows only in "data". Link index 1
     * opens the member agreement and 2 opens the privacy policy.
     */
    private void showPrivacyDialog(JsBridgeWebViewClient.JsCallback jsCallback, final JSONObject jsonObject) {
        new PrivacyDialog(MainActivity.this, new PrivacyDialog.ActionCallback() {
            @Override
            public void onAction() {
                AppHelper.setPrivacyAgreed(1);

                try {
                    jsonObject.put("errMsg", "OK");
                    jsonObject.put("data", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onCallback(jsonObject);
            }
        }, new PrivacyDialog.ActionCallback() {
            @Override
            public void onAction() {
                AppHelper.setPrivacyAgreed(0);

                try {
                    jsonObject.put("errMsg", "OK");
                    jsonObject.put("data", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onCallback(jsonObject);
            }
        }, new PrivacyDialog.OnLinkClickListener() {
            @Override
            public void onLinkClick(int index) {
                if(index == 1) {
                    WebNavigator.openWebPage(MainActivity.this,  WebNavigator.memberAgreementUrl);
                } else if(index == 2) {
                    WebNavigator.openWebPage(MainActivity.this, WebNavigator.privacyUrl);
                }
            }
        }, "#ff2684");
    }

    /**
     * "url", "title" and "description" are all required. A missing key throws JSONException, and
     * nothing is sent.
     */
    private void shareToWechat(JSONObject paramObject) {
        try {
            String shareUrl = paramObject.getString("url");
            String title = paramObject.getString("title");
            String desc = paramObject.getString("description");

            // appId
            String appId = StringUtils2.getMetaData(this, "WX_APP_ID");
            final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, appId);
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareUrl;
            final WXMediaMessage shareMedia = new WXMediaMessage(webpageObject);
            shareMedia.title = title;
            shareMedia.description = desc;

            // thumb
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.umall);
            // The thumbnail is always the bundled R.mipmap.umall image, whatever page is being
            // shared.
            shareMedia.thumbData = WechatUtils.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WechatUtils.buildTransaction("webpage");
            req.message = shareMedia;
            // WXSceneSession sends the card to a WeChat chat rather than to moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxapi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * payPending is set before dispatch. A return to the activity without any result then makes
     * onResume reply with the CHECK status. A missing "data" or "payInfo" throws JSONException,
     * which sends an empty JSON reply and clears the pending state.
     */
    private void launchMiniProgramPay2(String cbKey, JSONObject paramObject) {
        try {
            payCallback = jsCallbacks.remove(cbKey);
            JSONObject param = paramObject.getJSONObject("data");
            int payType = paramObject.optInt("payType");
            // extract msg
            String sPay = param.optString("shoppingPay");
            String sToken = param.optString("token");
            String sMobile = param.optString("mobile");

            payPending = true;
            switch(payType) {
                // Types 0 and 1 share the mini-program path, and the payType value is passed on to
                // MiniProgramPayTool. Any other value besides 2 launches nothing but leaves
                // payPending set.
                case 0:
                case 1: // mini program payment
                    String page = paramObject.optString("page");
                    JSONObject payInfo = param.getJSONObject("payInfo");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("payInfo", payInfo.toString());
                    params.put("shoppingPay", sPay);
                    params.put("token", sToken);
                    params.put("telephone", sMobile);

                    MiniProgramPayTool miniProgramPayTool = new MiniProgramPayTool(webContext, page, payType, this);
                    miniProgramPayTool.launchMiniProgramPay(params);

                    break;
                case 2: // UnionPay payment
                    // Without the wallet app only a toast is shown. payPending stays true, so a
                    // CHECK reply follows at the next onResume.
                    if (UPPayAssistEx.checkWalletInstalled(this, "00", "")) {
                        // The outcome comes back through the final branch of onActivityResult,
                        // which reads the "pay_result" extra.
                        UPPayAssistEx.startPay(this, null, null, param.getString("tn"), "00");
                    } else {
                        ShowMessage.showToast(this, "您未安装云闪付，请先安装云闪付");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();

            JSONObject jsonObject = new JSONObject();
            if(payCallback != null) {
                payCallback.onCallback(jsonObject);
                payCallback = null;
            }

            payPending = false;
        }
    }

    private void requestPhoneLogin() {
        authnHelper = GenAuthnHelper.getInstance(MainActivity.this);

        // Half the screen height in dp positions the auth page fields. Example: an 850 dp screen
        // gives 425, so the number field, button and privacy offsets are 475, 425 and 375. The
        // theme is built only once, on the first request.
        int height = getScreenSize().heightDp / 2;

        if (authThemeBuilder == null) {
            authThemeBuilder = new GenAuthThemeConfig.Builder()
                    .setNumberSize(30,false)
                    .setNumFieldOffsetY_B(height + 50)
                    .setLogBtnOffsetY_B(height)
                    .setPrivacyOffsetY_B(height - 50);
        }

        authnHelper.setAuthThemeConfig(authThemeBuilder.build());

        if (tokenListener == null) {
            // One listener is created and shared by every request. requestCode selects which cbKey
            // to answer.
            tokenListener = new GenTokenListener() {
                @Override
                public void onGetTokenComplete(int requestCode, JSONObject jsonObject) {
                    if (requestCode > 0) {
                        dismissProgressDialog();

                        String cbKey = pendingPhoneCallbacks.remove(requestCode);
                        final JsBridgeWebViewClient.JsCallback jsCallback = jsCallbacks.remove(cbKey);
                        final JSONObject jsonObj = new JSONObject();

                        try {
                            String code = jsonObject.getString("resultCode");
                            // Only resultCode "103000" with a non-empty token counts as success.
                            // Other codes forward the SDK's "desc" text with empty data. A
                            // JSONException leaves jsonObj partly filled, but it is still sent.
                            if ("103000".equals(code)) {
                                String token = jsonObject.getString("token");
                                if(!StringUtils.isEmpty(token)) {
                                    jsonObj.put("errMsg", "OK");
                                    jsonObj.put("data", token);
                                } else {
                                    jsonObj.put("errMsg", "手机号授权登录失败, 请在使用蜂窝流量的状态下登录!");
                                    jsonObj.put("data", "");
                                }
                            } else {
                                jsonObj.put("errMsg", jsonObject.getString("desc"));
                                jsonObj.put("data", "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if(jsCallback != null) {
                            jsCallback.onCallback(jsonObj);
                        }

                        // close the authorization page
                        authnHelper.quitAuthActivity();
                    }
                }
            };
        }
        authnHelper.getPhoneInfo("YOUR_AUTH_APP_ID", "YOUR_AUTH_APP_KEY", tokenListener, -1);
        authnHelper.loginAuth("YOUR_AUTH_APP_ID", "YOUR_AUTH_APP_KEY", tokenListener, loginRequestCode);

        // The increment gives the next login request its own key in pendingPhoneCallbacks.
        loginRequestCode++;
    }

    private void initLocationHelper() {
        locationHelper = new LocationHelper(MainActivity.this);
    }

    @Override
    public void onResult(LocationHelper.LocationStatus status, TencentLocation location, String message) {
        if(status == LocationHelper.LocationStatus.SUCCESS) {
            replyLocation(true, location, "OK");
        } else {
            replyLocation(false, location, "获取定位失败");
        }
    }

    /**
     * Consumes the oldest waiting cbKey even when its callback is no longer in jsCallbacks. In
     * that case the reply is dropped.
     */
    private void replyLocation(boolean success, TencentLocation location, String message) {
        if(pendingLocationCallbacks.size() > 0) {
            final JsBridgeWebViewClient.JsCallback jsCallback = jsCallbacks.remove(pendingLocationCallbacks.remove(0));

            if (jsCallback != null) {
                final JSONObject jsonObject = new JSONObject();

                if(success) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    String city = location.getCity();
                    JSONObject dataObj = new JSONObject();

                    try {
                        jsonObject.put("errMsg", message);
                        dataObj.put("latitude", latitude);
                        dataObj.put("longitude", longitude);
                        dataObj.put("cityName", city);
                        jsonObject.put("data", dataObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        jsonObject.put("errMsg", message);
                        // With org.json, put with a null value removes the key, so failure replies
                        // carry no "data" field at all.
                        jsonObject.put("data", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                jsCallback.onCallback(jsonObject);
            }
        }
    }

    @Override
    public void onPayResultResponse(MiniProgramPayTool.RESULT result, Object data, String errMsg) {
        // Clearing the flag before replying stops onResume from sending a second CHECK reply.
        payPending = false;
        replyPayResult(result, data.toString());
    }

    /**
     * Replies at most once per payment. payCallback is cleared afterwards, so a later result or
     * CHECK status is ignored. Example: success arrives in onActivityResult, then onResume finds
     * payPending false and payCallback null.
     */
    private void replyPayResult(MiniProgramPayTool.RESULT result, String errMsg) {
        if(payCallback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("resultCode", result.code);
                jsonObject.put("errMsg", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            payCallback.onCallback(jsonObject);
            payCallback = null;
        }
    }

    /**
     * Converts pixels to dp by dividing by density and truncating. Example: 1080x2340 px at
     * density 2.75 gives 392x850 dp. requestPhoneLogin uses heightDp.
     */
    private ScreenSize getScreenSize() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        float density = outMetrics.density;
        int densityDpi = outMetrics.densityDpi;
        ScreenSize screenSize = new ScreenSize();
        // 获取宽度，单位是dp
        int screenWidth = (int) (width / density);
        // 获取高度，单位是dp
        int screenHeight = (int) (height / density);
        screenSize.widthDp = screenWidth;
        screenSize.heightDp = screenHeight;

        return screenSize;
    }

    /**
     * Holds the screen size in dp, as computed by getScreenSize.
     */
    class ScreenSize {
        int widthDp;
        int heightDp;
    }

    public void setTitleText(String text) {
        titleBar.setTitle(text);
    }

    /**
     * Defaults when a key is empty: the nav background is white, the status bar colour follows the
     * nav colour, the style is "black", and both visibility flags are "1". Only "0" hides an
     * element. A "0x" prefix becomes "#", so "0xFF2684" turns into "#FF2684". An unparseable
     * colour throws IllegalArgumentException, which the catch swallows, keeping any changes
     * already made.
     */
    private void applyTitleBarStyle(JSONObject paramObject) {

        try {
            String navBackgroundColor = paramObject.optString("navBackgroundColor");
            String statusBarBackgroundColor = paramObject.optString("statusBarBackgroundColor");
            String appletStyle = paramObject.optString("appletStyle");
            String backBtnVisible = paramObject.optString("backBtnVisible");
            String appletTitleBarVisible = paramObject.optString("appletTitleBarVisible");

            // set default values
            navBackgroundColor = StringUtils.isEmpty(navBackgroundColor) ? "#FFFFFFFF" : navBackgroundColor.replace("0x", "#");
            statusBarBackgroundColor = StringUtils.isEmpty(statusBarBackgroundColor)
                    ? navBackgroundColor : statusBarBackgroundColor.replace("0x", "#");
            appletStyle = StringUtils.isEmpty(appletStyle) ? "black" : appletStyle;
            backBtnVisible = StringUtils.isEmpty(backBtnVisible) ? "1" : backBtnVisible;
            appletTitleBarVisible = StringUtils.isEmpty(appletTitleBarVisible) ? "1" : appletTitleBarVisible;

            if(titleBar != null) {
                titleBar.setTitleBarBackgroundColor(navBackgroundColor);
                // Both branches make the status bar translucent and show the placeholder. When the
                // bar is hidden, the content's top margin is 0. When it is shown, the margin is
                // the status bar plus title bar height in px, for example 84 + 156 = 240 at
                // density 3.0.
                if(appletTitleBarVisible.equals("0")) { // hide title bar
                    StatusBarCompat.translucentStatusBar(this);
                    titleBar.setVisibility(View.GONE);
                    setTopMargin(0);
                    statusBarLayout.setVisibility(View.VISIBLE);
                    pageLayout.setBackgroundColor(Color.parseColor(statusBarBackgroundColor));
                } else {    // show title bar
                    StatusBarCompat.translucentStatusBar(this);
                    titleBar.setVisibility(View.VISIBLE);
                    int statusBarHeight = MyApplication.getSystemInfo().getStatusBarHeightPx();
                    titleBar.setTitleBarMarginTop(statusBarHeight);
                    setTopMargin(MyApplication.getSystemInfo().getStatusBarHeightPx() + MyApplication.getSystemInfo().getTitleBarHeightPx());
                    statusBarLayout.setVisibility(View.VISIBLE);
                    pageLayout.setBackgroundColor(Color.parseColor(statusBarBackgroundColor));
                }

                if(backBtnVisible.equals("0")) {  // hide back button
                    titleBar.initBackIcon(this, false);
                } else {    // show back button
                    titleBar.initBackIcon(this, true);
                }

                // Any style other than "white", including the default "black", gets the dark icons
                // and text colour.
                if(appletStyle.equals("white")) {
                    titleBar.setBackIconImg(R.mipmap.back_sign_white);
                    moreSettingImg.setImageResource(R.mipmap.more_white);
                    closeImg.setImageResource(R.mipmap.close_white);
                    titleBar.setTitleTextColor(0xFFFFFFFF);
                } else {
                    titleBar.setBackIconImg(R.mipmap.back_sign);
                    moreSettingImg.setImageResource(R.mipmap.more_black);
                    closeImg.setImageResource(R.mipmap.close_black);
                    titleBar.setTitleTextColor(getResources().getColor(R.color.black_33));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_setting_img) {
            if (moreSettingDialog == null) {
                moreSettingDialog = new MoreSettingDialog();
                moreSettingDialog.setOnRefreshWebView(new MoreSettingDialog.OnRefreshWebView() {
                    @Override
                    public void onRefresh() {
                        webView.loadUrl(getUrl());
                        webView.clearHistory();
                    }
                });
            }
            moreSettingDialog.show(getSupportFragmentManager(), "settingDialog");
        }
    }
}
