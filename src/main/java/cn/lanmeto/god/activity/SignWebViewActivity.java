/*
 * Runs the points check-in web page once a location fix is available. onCreate builds the views
 * and a sound pool, then goes through onNewIntent, which creates a LocationHelper and starts
 * locating if the location permissions are already held, or later through onBegin. A successful
 * fix loads the check-in URL, and any other result shows a dialog that closes the activity. The
 * page talks to the app through the inner JsBridgeWebViewClient, whose named handlers supply
 * session data, open login, end the refresh indicator, play a coin sound or open the voucher list.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.H5Response;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.utils.H5ResponseParser;
import cn.lanmeto.god.utils.LocationHelper;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.ConfirmDialog;

import com.melnodex.core.InitViews;
import com.melnodex.interfaces.ProgressBarChromeClient;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StatusBarCompat;
import com.melnodex.utils.StringUtils;
import com.melnodex.widget.ProgressBarWebView;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;
import com.tencent.map.geolocation.TencentLocation;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领积分
 */
public class SignWebViewActivity extends BaseCheckPermissionsActivity implements View.OnClickListener, LocationHelper.LocationCallback, InitViews {
    /**
     * The pull-to-refresh wrapper. webView is the WebView inside it, taken in getViews, so
     * getViews must run before setViews.
     */
    private PullToRefreshWebView refreshView;
    private ProgressBarWebView webView;
    private ImageView backButton;

    private LocationHelper locationHelper;

    /**
     * Holds one coin sound. soundId is written by the loader thread started in initSoundPool and
     * stays 0 until that load returns.
     */
    private SoundPool soundPool;
    private int soundId;

    private ConfirmDialog locationErrorDialog;    //提示消息框

    private Context context;

    /**
     * Kept so onClick, buildInitData and onPageJSFinished send messages through the same bridge
     * that setViews installed on the WebView.
     */
    private SignWebViewActivity.JsBridgeWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_webview);
        StatusBarCompat.compat(this, Color.BLACK);
        context = this;

        initSoundPool();

        getViews();
        setViews();
        setListeners();

        // Reuses the onNewIntent path, so a first launch and an intent delivered to an existing
        // instance both rebuild the LocationHelper and re-check permissions.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new LocationHelper is created for every intent, replacing the previous one.
        initLocationHelper();

        // Without permissions they are requested, and location starts from onBegin once granted.
        if (permissionHelper.checkAndRequest()) {
            // 定位
            startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(SignWebViewActivity.this, "领积分页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(SignWebViewActivity.this, "领积分页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
        }
    }

    @Override
    public void getViews() {
        refreshView = (PullToRefreshWebView) findViewById(R.id.webview);
        webView = refreshView.getRefreshableView();
    }

    @Override
    public void setViews() {
        backButton = (ImageView) findViewById(R.id.iv_icon_back_title_bar);

        // Pulling is disabled, so the refresh view never starts a refresh from a gesture; the
        // onRefreshComplete calls only clear its state.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        webViewClient = new SignWebViewActivity.JsBridgeWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        webView.setProgressBarChromeClient(new ProgressBarChromeClient(context));
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
        // Both title-bar icons share onClick, which tells them apart by view id.
        findViewById(R.id.iv_title_righticon_1).setOnClickListener(this);
    }

    /**
     * 初始化定位帮助类
     */
    private void initLocationHelper() {
        locationHelper = new LocationHelper(context);
    }

    /**
     * Hands the location permission list to the base activity.
     */
    @Override
    public String[] getEndpoints() {
        return PermissionHelper.LOCATION_PERMISSIONS;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        locationHelper.requestLocation(this);
    }

    /**
     * 按权限需求回调
     */

    @Override
    public void onBegin() {
        startLocation();
    }

    @Override
    public void onEnd() {
        // Finishes the activity, so the check-in page is never loaded on this path.
        finish();
    }

    @Override
    protected void onPermissionDialogCancel() {
        super.onPermissionDialogCancel();
        // Location is still requested after the permission dialog is dismissed, and onResult then
        // chooses between loading the page and showing the error dialog.
        locationHelper.requestLocation(this);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the title-bar back icon, so the system back key only notifies the
        // page and logs an event; onClick itself never calls finish.
        backButton.performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_icon_back_title_bar) {
            webViewClient.sendCheckInBack();
            TCAgent.onEvent(context, "领积分页", "领积分页_返回");
        } else if (id == R.id.iv_title_righticon_1) {
            // The share icon only forwards share data to the page through the bridge.
            webViewClient.sendShareData();
        }
    }

    private void loadHomePage() {
        webView.loadUrl(WebUrls.checkinUrl);
    }

    private void openLoginPage() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }


    private void initSoundPool() {
        // A pool of one stream on the system audio stream; the sample is then loaded on a separate
        // thread, so asset I/O stays off the thread that runs onCreate.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            @Override
            public void run() {
                try {
                    // 初始化声音
                    AssetFileDescriptor fd = getAssets().openFd("sound/coincoin.mp3");
                    try {
                        // The descriptor is closed in finally whether or not load succeeds; an
                        // IOException from openFd leaves soundId at 0.
                        soundId = soundPool.load(fd, 1);
                    } finally {
                        fd.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Extends the object from initSendBaseData with the session token, city id, base URL and msg
     * "refresh". The cast requires initSendBaseData to return a JSONObject. If a put throws, the
     * error is printed and the partly filled object is still returned.
     */
    private Object buildInitData() {
        JSONObject data = (JSONObject) webViewClient.initSendBaseData();
        try {
            data.put("t_token", MyApplication.getSession().getToken());
            data.put("cityId", MyApplication.getSession().getCityId());
            data.put("url", WebUrls.baseUrl);
            data.put("msg", "refresh");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds an object with address and type: a non-empty value from the app config's getChannel
     * gives type 1, and an empty one is replaced by a fixed notice with type 0.
     */
    private Object buildLocationData() {
        JSONObject data = new JSONObject();
        try {
            String address = MyApplication.getAppConfig().getChannel();
            int type = 1;
            if (StringUtils.isEmpty(address)) {
                address = "无法获取您的位置";
                type = 0;
            }

            data.put("address", address);
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Not cancelable, so the confirm button is the only way out, and it finishes the activity.
     */
    private void showLocationErrorDialog() {
        locationErrorDialog = new ConfirmDialog(this, "提示", getString(R.string.location_error),
                "", "确定", null,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });

        locationErrorDialog.setCancelable(false);
        locationErrorDialog.show();
    }

    /**
     * Any status other than SUCCESS, null included, leads to the error dialog; the location object
     * and the message are not used.
     */
    @Override
    public void onResult(LocationHelper.LocationStatus result, TencentLocation tencentLocation, String errorMsg) {
        if (result == LocationHelper.LocationStatus.SUCCESS) {
            loadHomePage();
        } else {
            showLocationErrorDialog();
        }
    }

    /**
     * Binds the WebView to the JS bridge base class and registers the native handlers that the
     * check-in page calls by name.
     */
    class JsBridgeWebViewClient extends cn.lanmeto.god.dialog.JsBridgeWebViewClient {

        public JsBridgeWebViewClient(WebView webView) {
            // The default handler does nothing, so messages it receives get no callback.
            super(SignWebViewActivity.this.context, webView, new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {

                }
            });

            // 获取相关信息
            registerHandler("getInfo", new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                    // Answers at once through the callback with the object from buildInitData.
                    callback.onCallback(buildInitData());
                }
            });

            // login跳转
            registerHandler("login", new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                    // Opens LoginActivity without calling back to the page.
                    openLoginPage();
                }
            });

            // 刷新
            registerHandler("finishFresh", new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                    // Posted to the WebView so the refresh view is updated on the UI thread,
                    // whatever thread the handler runs on.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    });
                }
            });

            registerHandler("generalFunctionInApp", new JsHandler() {
                @Override
                public void handle(final Object data, final JsCallback callback) {
                    // Runs on the UI thread because the branches start activities, play sound and
                    // show toasts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response or a null parameter ends in a toast. Otherwise the
                            // type string picks the action: for example, "sharkSound" plays the
                            // loaded coin sound once at full volume with no loop. Any unknown type
                            // goes to initGeneralInAppData with the raw data.
                            H5Response response = H5ResponseParser.parse((JSONObject) data, null);

                            if (response != null && response.getParameter() != null) {
                                String type = response.getType();
                                String parameter = (String) response.getParameter();

                                if (type.equals("sharkSound")) {
                                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                                } else if (type.equals("appLinkPage")) {
                                    startActivity(ExchangeVoucherListActivity.buildIntent(context));
                                } else {
                                    initGeneralInAppData(data);
                                }

                            } else {
                                ShowMessage.ShowToast(context, "未请求到数据");
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The refresh indicator is cleared on load errors as well as when a page finishes, so
            // it cannot stay in the refreshing state.
            refreshView.onRefreshComplete();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshView.onRefreshComplete();
        }

        @Override
        protected void onPageJSFinished() {
            // 注入位置信息
            webViewClient.callHandler("getcoordinate", buildLocationData());

            // The location data is sent before the base class's own finishing work runs.
            super.onPageJSFinished();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
