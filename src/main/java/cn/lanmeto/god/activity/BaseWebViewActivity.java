/*
 * Hosts a page in a pull-to-refresh web view and bridges it to native code. onCreate sets the
 * subclass layout and runs onPreInit and initViews. It then wires a JavaScript bridge client and a
 * progress chrome client to the web view, and loads getUrl as a local file or a remote address.
 * Page messages reach handleJsAction, which can dial support or open a map screen. A pull to
 * refresh is forwarded to the page as a "refresh" bridge call. A file input opens a sheet offering
 * camera or gallery, and camera use goes through the parent class's permission flow.
 */
package cn.lanmeto.god.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.utils.PermissionHelper;
import cn.lanmeto.god.utils.WebViewHelper;
import cn.lanmeto.god.views.CommonDialog;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.interfaces.OnWebReceivedTitleListener;
import com.melnodex.interfaces.OpenFileChooserCallBack;
import com.melnodex.interfaces.ProgressBarChromeClient;
import com.melnodex.utils.PhotoUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.ActionSheetDialog;
import com.melnodex.widget.ProgressBarWebView;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebViewActivity extends BaseCheckPermissionsActivity implements OnWebReceivedTitleListener,
        OpenFileChooserCallBack, PullToRefreshBase.OnRefreshListener {
    protected Context webContext;

    protected TitleBarView titleBar;

    /**
     * Keyed by a name made of "cb_" plus the current time in milliseconds; handleJsAction receives
     * the same name.
     */
    protected HashMap<String, JsBridgeWebViewClient.JsCallback> jsCallbacks = new HashMap<>();

    protected JsWebViewClient jsWebViewClient;
    protected ProgressBarChromeClient chromeClient;

    protected ProgressBarWebView webView;
    protected PullToRefreshWebView refreshWebView;
    protected CommonDialog dialog;

    protected abstract void initViews();

    protected abstract String getUrl();

    protected abstract int getLayoutId();

    protected abstract boolean isLocalPage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webContext = this;
        // The layout must be set before initViews and initWebView look up views. It must contain
        // R.id.webview as a PullToRefreshWebView, or bindViews fails.
        setContentView(getLayoutId());
        onPreInit();
        initViews();
        initWebView(R.id.webview);
        // The default back button steps back in web history and does nothing on the first page. A
        // subclass that sets its own listener after this point replaces it.
        if (titleBar != null) {
            titleBar.setOnTitleBackClickListener(new TitleBarView.OnTitleBackClickListener() {
                @Override
                public void onTitleBackClick() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }
        // Loading comes last, so the bridge, chrome client and title listener are in place for the
        // first page.
        loadInitialUrl();
    }

    protected void onPreInit() {

    }

    @Override
    public String[] getEndpoints() {
        // Returning null makes the parent build a helper with no permissions. Camera permissions
        // are asked for only on demand, in showImagePickerDialog.
        return null;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refreshData(refreshView);
    }

    protected void refreshData(PullToRefreshBase refreshView) {
        notifyRefresh();
    }

    @Override
    public void onBegin() {
        // Array equals compares identity, so the camera opens only when requestedPermissions is
        // the very array that showImagePickerDialog assigned.
        if (requestedPermissions.equals(PermissionHelper.CAMERA_STORAGE_PERMISSIONS)) {
            openCamera();
        }
    }

    @Override
    public void onEnd() {

    }

    private boolean pageLoaded = false;

    class JsWebViewClient extends JsBridgeWebViewClient {

        private JsWebViewClient(Context context, WebView webView) {
            super(context, webView, new JsHandler() {
                @Override
                public void handle(Object o, JsCallback callback) {

                }
            });
            registerHandler("getSystemInfo", new JsHandler() {
                @Override
                public void handle(Object o, JsCallback callback) {
                    // Answers with the same parameter object that notifyRefresh sends: base data
                    // plus getExtraParams entries.
                    callback.onCallback(buildBaseParams());
                }
            });
            registerHandler("generalFunctionInApp", new JsHandler() {
                @Override
                public void handle(final Object o, final JsCallback callback) {
                    // runOnUiThread moves the work onto the main thread, where handleJsAction
                    // creates dialogs and starts activities.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String uniqueJsCallName = "cb_" + System.currentTimeMillis();
                            // The callback is stored only when the page supplied one, but the
                            // generated name is passed on either way.
                            if (callback != null) {
                                jsCallbacks.put(uniqueJsCallName, callback);
                            }
                            handleJsAction(uniqueJsCallName, o);
                        }
                    });
                }
            });
            registerHandler("finishFresh", new JsHandler() {
                @Override
                public void handle(Object o, JsCallback callback) {
                    // Posted to the view so the refresh completes on the main thread.
                    webView.post(new Runnable() {
                        @Override public void run() {
                            refreshWebView.onRefreshComplete();
                        }
                    });
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Ends the pull-to-refresh spinner on errors as well, so it stops whichever way the
            // load ends.
            refreshWebView.onRefreshComplete();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshWebView.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceivedTitle(String title) {
        if (titleBar != null) {
            // Blanks the bar by default; subclasses override this to show the page's title.
            titleBar.setTitle("");
        }
    }

    protected void notifyRefresh() {
        // Pull to refresh arrives here through onRefresh and refreshData, and the page receives a
        // "refresh" call with the base parameters.
        jsWebViewClient.callHandler("refresh", buildBaseParams());
    }

    private JSONObject buildBaseParams() {
        // Each extra entry is put on top of the bridge's base data, so an extra key replaces a
        // base key of the same name. A value JSONObject rejects is printed and skipped.
        JSONObject baseData = (JSONObject) jsWebViewClient.initSendBaseData();
        Map<String, Object> extraParams = getExtraParams();
        if (extraParams != null) {
            for (Map.Entry<String, Object> param : extraParams.entrySet()) {
                try {
                    baseData.put(param.getKey(), param.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return baseData;
    }

    /**
     * Subclasses return entries to add to every parameter object; null adds nothing.
     */
    protected Map<String, Object> getExtraParams() {
        return null;
    }

    protected Uri cameraImageUri;
    protected ValueCallback<Uri[]> filePathCallback;

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        // Kept so the cancel button in the image sheet can answer this callback.
        this.filePathCallback = filePathCallback;
        showImagePickerDialog();
    }

    protected void loadInitialUrl() {
        if (isLocalPage()) {
            WebViewHelper.loadLocalFile(webContext, webView, getUrl());
        } else {
            webView.loadUrl(getUrl());
        }
    }

    protected void initWebView(int webViewId) {
        bindViews(webViewId);
        jsWebViewClient = new JsWebViewClient(webContext, webView);
        webView.setWebViewClient(jsWebViewClient);
        String agent = webView.getSettings().getUserAgentString();
        // Appends "(cn.lanmeto.god)" to the default user agent, so page scripts and servers can
        // see requests come from this app.
        webView.getSettings().setUserAgentString(agent + "(cn.lanmeto.god)");
        chromeClient = createChromeClient();
        webView.setProgressBarChromeClient(chromeClient);
        chromeClient.setOnReceivedTitleListener(this);
        chromeClient.setOpenFileChooserCallBack(this);
        // getRefreshMode returns DISABLED here; a subclass must return another mode before pulling
        // does anything.
        refreshWebView.setMode(getRefreshMode());
        //设置回调（一旦进入刷新模式。就会回调这里）
        refreshWebView.setOnRefreshListener(this);
    }

    protected ProgressBarChromeClient createChromeClient() {
        return new ProgressBarChromeClient(webContext);
    }

    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    protected void bindViews(int webViewId) {
        refreshWebView = (PullToRefreshWebView) findViewById(webViewId);
        // webView is the view inside the refresh wrapper, so both fields refer to the same page.
        webView = refreshWebView.getRefreshableView();
    }

    protected void setTopMargin(int top) {
        if (refreshWebView != null) {
            // The existing params are copied into RelativeLayout params, which assumes the wrapper
            // sits in a RelativeLayout. The left, right and bottom margins are set to zero.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(refreshWebView.getLayoutParams());
            lp.setMargins(0, top, 0, 0);
            refreshWebView.setLayoutParams(lp);
        }
    }

    protected void callPhone(String phoneNumber) {
        // The dial action only opens the dialer with the number filled in and places no call, so
        // no call permission is needed.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    protected void showCallServiceDialog(final String phoneNumber) {
        // A null or empty number shows a toast instead of the confirm dialog.
        if (TextUtils.isEmpty(phoneNumber)) {
            ShowMessage.ShowToast(webContext, "暂无客服电话");

        } else {
            dialog = new CommonDialog(webContext, "拨打客服电话", "是否拨打客服电话:" + phoneNumber, "确定", "取消", new CommonDialog.OnDialogButtonListener() {
                @Override
                public void onButtonClick() {
                    callPhone(phoneNumber);
                }
            });
            dialog.show();
        }
    }

    protected void handleJsAction(String callbackFuncName, Object messageData) {
        try {
            // Expects a message shaped like {"type": ..., "parameter": {...}}. A missing key
            // throws JSONException, which is printed and the action dropped. A type other than
            // telephone or mapInfo does nothing.
            JSONObject object = (JSONObject) messageData;
            JSONObject data = object.getJSONObject("parameter");
            String type = object.getString("type");
            if (type.equals("telephone")) {
                showCallServiceDialog(data.getString("phoneNumber"));
            } else if (type.equals("mapInfo")) {
                String name = data.getString("name");
                String address = data.getString("address");
                double latitude = data.getDouble("latitude");
                double longitude = data.getDouble("longitude");
                // For example, a mapInfo message with latitude 31.2 and longitude 121.4 starts
                // MallLocationMap with those doubles plus name and address under the four extra
                // keys.
                Intent intent = new Intent(webContext, MallLocationMap.class);
                Bundle extras = new Bundle();
                extras.putString("mall_location_shop_anme", name);
                extras.putString("mall_location_shop_address", address);
                extras.putDouble("mall_location_latitude", latitude);
                extras.putDouble("mall_location_longitude", longitude);
                intent.putExtras(extras);
                webContext.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showImagePickerDialog() {
        new ActionSheetDialog(webContext)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCancelClickListener(new ActionSheetDialog.OnSheetCancelCliclListener() {
                    public void onClick() {
                        // Answering with null tells the web view the pick was cancelled. Otherwise
                        // the page's file input stays waiting and later picks do not open.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                    }
                })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Replaces the helper with a camera-and-storage one. If the permissions
                        // are already granted, onBegin opens the camera at once; otherwise onBegin
                        // or onEnd runs from the permission result.
                        requestedPermissions = PermissionHelper.CAMERA_STORAGE_PERMISSIONS;
                        permissionHelper = new PermissionHelper(BaseWebViewActivity.this, requestedPermissions);
                        if (permissionHelper.checkAndRequest()) {
                            onBegin();
                        }
                    }
                }).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            public void onClick(int which) {
                // The gallery choice requests no permissions and uses the same request code 10004
                // as the camera.
                PhotoUtils.openPic(BaseWebViewActivity.this, 10004);
            }
        }).show();
    }

    protected void openCamera() {
        // camera
        File outImage = new File(getPhotoDir(this) + "/" + System.currentTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(outImage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file URI passed to another app throws FileUriExposedException. A
            // FileProvider content URI under the authority package name plus ".fileProvider" is
            // used instead, and the manifest must declare a provider for that authority.
            cameraImageUri = FileProvider.getUriForFile(webContext, getPackageName() + ".fileProvider", outImage);
        }
        PhotoUtils.takePicture(this, cameraImageUri, 10004);
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app cache. mkdirs creates
     * every missing directory level.
     */
    protected File getPhotoDir(Activity activity) {
        String photoDir = "";
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            photoDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            photoDir = activity.getCacheDir().getAbsolutePath();
        }
        // With storage mounted, for example, the result is the external storage root plus
        // DCIM/Camera.
        File pDir = new File(photoDir, "DCIM/Camera");
        if (!pDir.exists()) {
            pDir.mkdirs();
        }
        return pDir;
    }
}
