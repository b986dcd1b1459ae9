/*
 * Shows the shop search page in a WebView and answers the page's JavaScript bridge calls. onCreate
 * reads optional extras, attaches a ShopSearchWebClient to the view, then loads the search URL.
 * The page pulls location and filter data through the "getInfo" handler and asks for native
 * navigation through "generalFunctionInApp". When the activity is started with shopsearch_isreturn
 * set, picking a shop does not open its detail page. It stores the shop id as the result with code
 * 100 and finishes. The isReturn, mallId and cityId fields are set once from the intent and shared
 * by the request builder and both navigation paths.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.H5Response;
import cn.lanmeto.god.bean.NativeViewParams;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.utils.H5ResponseParser;
import cn.lanmeto.god.utils.WebUrls;

import com.melnodex.core.InitViews;
import com.melnodex.interfaces.ProgressBarChromeClient;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StatusBarCompat;
import com.melnodex.utils.StringUtils;
import com.melnodex.widget.ProgressBarWebView;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tag 店铺搜索
 */
public class SearchShopWebViewActivity extends BaseActivity implements View.OnClickListener, InitViews, PullToRefreshBase.OnRefreshListener {

    /**
     * The activity itself, kept for the inner client and the anonymous handlers that need a
     * Context.
     */
    private Context context;

    private ViewGroup rootView;// tag rootView
    /**
     * tag 店铺搜索WebView
     */
    private ProgressBarWebView webView;
    /**
     * Created in setViews. buildRequestParams and sendRequest dereference it, so they depend on
     * onCreate having run setViews first.
     */
    private ShopSearchWebClient webClient;
    /**
     * tag 是否返回父页面
     */
    private boolean isReturn = false;
    /**
     * tag 由intent传入的mallId和cityId，-1表示未传入
     */
    private int mallId = -1;
    /**
     * A value of -1 means the extra was not passed. buildRequestParams then sends the session's
     * city id in place of cityId, and an empty string in place of mallId.
     */
    private long cityId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        StatusBarCompat.compat(this, Color.BLACK);

        context = this;
        // The extras are read before the client is attached and the page loads, so the bridge
        // handlers see the passed values from the first call.
        readIntentExtras();
        getViews();
        setViews();
        setListeners();
        loadHomeUrl();
    }

    /**
     * tag 读intent的extras
     */
    private void readIntentExtras() {
        // With no extras at all, the defaults stay: no return to the caller, and -1 for both ids.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isReturn = bundle.getBoolean("shopsearch_isreturn", false);
            mallId = bundle.getInt("mallId", -1);
            cityId = bundle.getLong("cityId", -1);
        }
    }

    @Override
    public void getViews() {
        rootView = (ViewGroup) findViewById(R.id.view_root);

        webView = (ProgressBarWebView) findViewById(R.id.webview);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setViews() {
        // The client is attached before loadHomeUrl runs, so its handlers are registered by the
        // time the page first loads.
        webClient = new ShopSearchWebClient(webView);
        webView.setWebViewClient(webClient);
        webView.setProgressBarChromeClient(new ProgressBarChromeClient(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_back_title_bar:// 返回
                finish();
                // The analytics event is still sent after finish, because finish only schedules
                // the close and does not stop this method.
                TCAgent.onEvent(context, "店铺搜索页", "店铺搜索页_返回");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timer that onPause ends under the same page name.
        TCAgent.onPageStart(this, "店铺搜索页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "店铺搜索页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of the root view before destroy is called on it.
        rootView.removeView(webView);
        webView.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * tag 生成请求参数
     */
    private Object buildRequestParams() {
        // Starts from the client's base payload and adds the url, city, location and mall keys. A
        // JSONException while adding is printed, and the partly filled object is still returned.
        JSONObject retJsonObject = (JSONObject) webClient.initSendBaseData();

        try {
            retJsonObject.put("url", WebUrls.baseUrl);
            // Example: a cityId of 21 from the intent sends 21, and a cityId of -1 sends the
            // session's city id.
            retJsonObject.put("cityId", cityId == -1 ? MyApplication.getSession().getCityId() : cityId);
            retJsonObject.put("latitude", MyApplication.getAppConfig().getLatitude());
            retJsonObject.put("longitude", MyApplication.getAppConfig().getLongitude());// 经度
            retJsonObject.put("mallId", mallId == -1 ? "" : mallId);// 商圈id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJsonObject;
    }

    /**
     * tag 加载首页url
     */
    private void loadHomeUrl() {
        webView.loadUrl(WebUrls.searchShopUrl);
    }

    /**
     * Bridge client whose constructor registers the named JavaScript handlers. The default handler
     * passed to super does nothing with calls that match no name.
     */
    class ShopSearchWebClient extends JsBridgeWebViewClient {

        public ShopSearchWebClient(WebView view) {
            super(SearchShopWebViewActivity.this.context, view, new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                }
            });

            registerHandler("getInfo", new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                    // Replies to the page with the same payload that sendRequest pushes, built
                    // fresh for each call.
                    callback.onCallback(buildRequestParams());
                }
            });

            // 页面间跳转
            registerHandler("generalFunctionInApp", new JsHandler() {
                @Override
                public void handle(final Object data, JsCallback callback) {
                    // Parsing and navigation run on the UI thread through runOnUiThread, which is
                    // why data is declared final for the Runnable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            H5Response response = H5ResponseParser.parse((JSONObject) data, null);

                            // If the parse yields no response or no parameter, only a toast is
                            // shown. Otherwise the parameter is read as a String, from which
                            // getIntValue pulls values by key.
                            if (response != null && response.getParameter() != null) {
                                String type = response.getType();
                                String result = (String) response.getParameter();
                                if (type.equals("gobackindex")) { // 返回主页
                                    finish();
                                } else if (type.equals("classification")) { // 商铺列表(分类)
                                    // For the shop list, categoryType goes out as the categoryid
                                    // extra and the value stored under cityId goes out as the
                                    // floor extra. The list's search entry is hidden.
                                    int categoryType = H5ResponseParser.getIntValue(result, "categoryType");
                                    int floor = H5ResponseParser.getIntValue(result, "cityId");
                                    H5ResponseParser.getIntValue(result, "mallId");// 商圈
                                    Intent intent = new Intent();
                                    intent.setClass(context, UmallShopListActivity.class);
                                    intent.putExtra("floor", floor);
                                    intent.putExtra("categoryid", categoryType);
                                    intent.putExtra("is_show_search_shop", false);
                                    context.startActivity(intent);
                                } else if (type.equals("shopDetail")) { // 跳转店铺详情
                                    // With isReturn set, the shop id becomes this activity's
                                    // result and the page closes. Otherwise ShopDetailActivity
                                    // opens with the id widened to long under shopid.
                                    int shopId = H5ResponseParser.getIntValue(result, "shopId");
                                    if (isReturn) { // 返回父类
                                        returnShopId(shopId);
                                        finish();
                                    } else {
                                        // 去店铺详情
                                        Intent intent = new Intent(context, ShopDetailActivity.class);
                                        intent.putExtra("shopid", (long) shopId);
                                        context.startActivity(intent);
                                    }
                                } else {
                                    // Any other type is passed, as raw data, to the client's
                                    // general in-app handling.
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
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with the shop-detail uv prefix are intercepted only when the activity must
            // return to its caller. If the link carries a numeric shop id such as 42, the result
            // becomes code 100 with shopsearch_id 42, the activity finishes, and returning true
            // keeps the WebView from loading the link.
            if (isReturn && url.startsWith("uv://shop_detail")) { // 去店铺详情,返回父页
                NativeViewParams params = NativeViewParams.getParamsByUv(url);
                String uvShopId = params.getShopId();
                // An empty shop id skips the return and falls through to the default handling
                // below.
                if (!StringUtils.isEmpty(uvShopId)) {// 去店铺详情，返回商铺id
                    try {
                        returnShopId(Long.valueOf(uvShopId));
                    } catch (NumberFormatException e) {
                        // A shop id that is not a number leaves the link to the default handling.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    finish();
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Pushes a freshly built parameter payload to the page. onRefresh calls it on pull-to-refresh.
     */
    public void sendRequest() {
        webClient.send(buildRequestParams());
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        sendRequest();
    }

    /**
     * The caller receives result code 100 and reads the chosen shop from the long extra
     * shopsearch_id.
     */
    private void returnShopId(long shopId) {
        Intent it = new Intent();
        it.putExtra("shopsearch_id", shopId);
        setResult(100, it);
    }
}
