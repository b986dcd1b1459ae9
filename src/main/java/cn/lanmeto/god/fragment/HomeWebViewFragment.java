/*
 * Runs the app's home screen as a pull-to-refresh web page under a title bar that starts
 * transparent and fades to white as the page scrolls, with a pull-down ad view behind the page
 * that can expand to fill the screen. Session values such as city, mall, token and location go to
 * the page through the JS bridge client's "refresh" handler. That handler is sent on resume, on
 * pull-to-refresh and on city or mall events, and the page calls back through registered handlers
 * to read the same data, open link pages or end the refresh spinner. EventBus events, a
 * connectivity receiver and API callbacks update the same title-bar views, and each of these
 * returns early while the fragment is not attached. Views exist only after onCreateView, so
 * refreshWeb and the view-touching callbacks depend on it having run.
 */
package cn.lanmeto.god.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.HomeSelectCityActivity;
import cn.lanmeto.god.activity.HomeSelectMallActivity;
import cn.lanmeto.god.activity.MessageListActivity;
import cn.lanmeto.god.activity.QRCodeScanActivity;
import cn.lanmeto.god.activity.SearchboxActivity;
import cn.lanmeto.god.activity.SpeedCardDetailWebActivity;
import cn.lanmeto.god.analytics.page.PageTracker;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.CityOnlineBean;
import cn.lanmeto.god.bean.DotInfoBean;
import cn.lanmeto.god.bean.EventMessage;
import cn.lanmeto.god.bean.PromsList;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.receiver.NetConnectChangeReceiver;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.Logger;
import android.animation.ArgbEvaluator;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.views.CardVoucherDialog;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.views.NetErrorTopView;
import cn.lanmeto.god.views.ObservableWebView;
import cn.lanmeto.god.views.PromsDialog;
import cn.lanmeto.god.views.PullRefreshAdView;
import cn.lanmeto.god.views.PullToRefreshObservableWebView;

import com.melnodex.interfaces.ProgressBarChromeClient;
import com.melnodex.utils.DensityUtil;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StatusBarCompat;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWebViewFragment extends BaseFragment implements View.OnClickListener,
        ApiCallback, NetConnectChangeReceiver.NetworkChangeListener,
        PullRefreshAdView.OnAdActionListener,
        PullToRefreshBase.OnPullRefreshViewScrollChangedListener,
        PullToRefreshBase.OnRefreshListener<ObservableWebView> {
    /**
     * The host activity, captured in onCreate. It is used for intents, dialogs and toasts, and the
     * receiver is registered and unregistered on this same object.
     */
    private Context hostContext;
    private PullToRefreshObservableWebView pullToRefreshWebView;
    private ObservableWebView webView;
    /**
     * Built in initViews. refreshWeb and buildRefreshParams dereference it, so both need the view
     * hierarchy to exist.
     */
    private HomeWebViewClient webViewClient;

    private TextView titleSpaceView;
    private RelativeLayout titleBar;
    private TextView citySelectView;
    private TextView dotMsgView;
    private PullRefreshAdView adView;
    private TextView closeButton;

    private TextView firstNameView;
    private TextView secondNameView;
    private RelativeLayout mallNameLayout;
    /**
     * The mall nick name split at two characters. These values persist between calls, so
     * refreshMallName keeps the old split when the session name is empty.
     */
    private String firstName = "";
    private String secondName = "";
    private ImageView scanIcon;
    private ImageView arrowIcon;

    /**
     * Set by handlePromsResponse and consumed by showPromsDialog, which nulls it so each stored
     * response pops the dialog at most once.
     */
    private PromsList promsList;

    /**
     * Holds the most recent translation animator. Each createTranslationAnimator call replaces it,
     * and the caller then attaches its listener to the new instance.
     */
    private Animator animator;

    /**
     * Stays -1 until onCreate reads the screen height. It sets the scroll range of the title fade
     * (a third of it) and is the translation target when the ad expands.
     */
    private int screenHeight = -1;
    /**
     * Zero means not yet measured. The first pull-scroll callback reads the header content size
     * and caches it here.
     */
    private int headerHeight = 0;

    private ConfirmDialog messageDialog;
    private NetErrorTopView netErrorView;
    /**
     * True while the ad is folded. It goes false when an expand starts, so the scroll callback
     * triggers only one expansion, and back to true when closeBanner's animation ends.
     */
    private boolean adCollapsed = true;
    /**
     * Created on first registration and unregistered in onDestroy only if it exists.
     */
    private NetConnectChangeReceiver netReceiver;

    public static HomeWebViewFragment newInstance() {
        return new HomeWebViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen height is read before any view exists. The EventBus registration here lasts until
        // onDestroy, so events can arrive while detached.
        hostContext = getActivity();
        screenHeight = DensityUtil.getScreenHeight(hostContext);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null works because onDotInfoUpdate ignores its argument and reads the counts
        // from the session, so the message badge is refreshed on every return to this page.
        onDotInfoUpdate(null);
        // Page show is tracked here only while the fragment is visible. While it is hidden,
        // onHiddenChanged reports visibility instead.
        if (!isHidden()) {
            PageTracker.onPageShow(getActivity());
        }
        // Every resume pushes current session data to the page and re-splits the mall name, so
        // changes made in other screens appear.
        refreshWeb();
        refreshMallName();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageHide(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and destroyed before EventBus and the receiver are released.
        // webView is set only in onCreateView.
        webView.removeAllViews();
        webView.destroy();
        EventBus.getDefault().unregister(this);
        if (netReceiver != null) {
            hostContext.unregisterReceiver(netReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        try {
            contentView = inflater.inflate(R.layout.activity_home_web, null);
        } catch (Exception e) {
            contentView = inflater.inflate(R.layout.activity_home_web, null);
        }
        // All views and listeners are wired before returning, so onViewCreated can load the URL at
        // once.
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the only full page load. Later refreshes go through the JS bridge "refresh" call
        // rather than reloading.
        webView.loadUrl(WebUrls.mallNewIndexUrl);
        // Registered after the views exist, because onNetworkChanged writes to netErrorView and
        // the title views.
        registerConnectivityReceiver();
    }

    /**
     * initWebView must run before the client is built, because the client's constructor takes
     * webView and the scroll listener is attached to pullToRefreshWebView.
     */
    private void initViews(View v) {
        initTitleBar(v);
        initNetErrorView(v);
        initAdView(v);
        initWebView(v);
        webViewClient = new HomeWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new ProgressBarChromeClient(context));
        pullToRefreshWebView.setmOnPullRefreshViewScrollChangedListener(this);
    }

    private void initTitleBar(View v) {
        titleBar = (RelativeLayout) v.findViewById(R.id.rl_title_bar);
        citySelectView = (TextView) v.findViewById(R.id.tv_select_city);
        dotMsgView = (TextView) v.findViewById(R.id.iv_dot_msg);
        // The city label starts from the session, and the CITY_CHANGED event updates it later.
        citySelectView.setText(MyApplication.getSession().getCityName());
        firstNameView = (TextView) v.findViewById(R.id.tv_first_name);
        secondNameView = (TextView) v.findViewById(R.id.tv_second_name);
        mallNameLayout = (RelativeLayout) v.findViewById(R.id.mall_name_rl);
        scanIcon = (ImageView) v.findViewById(R.id.tv_title_scan);
        arrowIcon = (ImageView) v.findViewById(R.id.tv_title_arrow);
        titleSpaceView = (TextView) v.findViewById(R.id.tv_title_space);
        // The spacer is given the status bar height. The scroll callback paints it with the same
        // color as the title bar, so both fade together.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleSpaceView.getLayoutParams();
        lp.height = DensityUtil.getStatusBarHeight();
        titleSpaceView.setLayoutParams(lp);
        refreshMallName();
        // Only search, scan and messages are routed to onClick here. The city label and mall name
        // layout get their listeners only when onNetworkChanged runs.
        v.findViewById(R.id.ll_search_shop).setOnClickListener(this);
        v.findViewById(R.id.tv_title_scan).setOnClickListener(this);
        v.findViewById(R.id.rl_message).setOnClickListener(this);
    }

    private void refreshMallName() {
        // Math.min keeps both substrings in range for short names. For example, "AB商场" splits into
        // "AB" and "商场", while a one-character "A" gives "A" and "".
        if (!StringUtils2.isEmpty(MyApplication.getSession().getMallNickName())) {
            firstName = MyApplication.getSession().getMallNickName().substring(0, Math.min(2, MyApplication.getSession().getMallNickName().length()));
            secondName = MyApplication.getSession().getMallNickName().substring(Math.min(2, MyApplication.getSession().getMallNickName().length()));
        }
        firstNameView.setText(firstName);
        secondNameView.setText(secondName);
    }

    private void initNetErrorView(View v) {
        netErrorView = (NetErrorTopView) v.findViewById(R.id.net_error_top_view);
    }

    private void initAdView(View v) {
        adView = (PullRefreshAdView) v.findViewById(R.id.homeBackgroundView);
        closeButton = (TextView) adView.findViewById(R.id.btnClose);
        adView.setListener(this);
        closeButton.setOnClickListener(this);
    }

    private void initWebView(View v) {
        pullToRefreshWebView = (PullToRefreshObservableWebView) v.findViewById(R.id.webview);
        // The inner WebView, whose scrollY drives the title colors. The outer wrapper handles the
        // pull gesture.
        webView = pullToRefreshWebView.getRefreshableView();
        // Refresh is triggered only by pulling down from the top of the page.
        pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshWebView.setOnRefreshListener(HomeWebViewFragment.this);
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            ArgbEvaluator scrollHelper = new ArgbEvaluator();

            @Override
            public void onScrollChanged(int l, int t) {
                // The WebView's own scrollY is read rather than the callback's t argument.
                int scrollY = webView.getScrollY();
                updateTitleColors(scrollY);
                if (scrollY == 0) {
                    // 透明白色
                    titleSpaceView.setBackgroundColor(0x00FFFFFF);
                    titleBar.setBackgroundColor(0x00FFFFFF);
                } else {
                    // Clamping to a third of the screen keeps the fraction between 0 and 1. With
                    // screenHeight 1920, scrollY 320 gives 960/1920 = 0.5, which is half-opaque
                    // white; scrollY 900 clamps to 640 and gives 1.0, which is Color.WHITE. The
                    // +0f forces float division.
                    if (scrollY >= screenHeight / 3) {
                        scrollY = screenHeight / 3;
                    }
                    int color = (int) scrollHelper.evaluate((scrollY * 3 + 0f)
                            / screenHeight, 0x00FFFFFF, Color.WHITE);
                    titleBar.setBackgroundColor(color);
                    titleSpaceView.setBackgroundColor(color);
                }
            }
        });
    }

    private void updateTitleColors(int scrollY) {
        // From 40 px of scroll on, dark text and gray icons are shown. Below that, white ones stay
        // readable over the transparent bar.
        if (scrollY >= 40) {
            firstNameView.setTextColor(Color.BLACK);
            secondNameView.setTextColor(Color.BLACK);
            arrowIcon.setImageResource(R.drawable.down_arrowjh);
            scanIcon.setImageResource(R.drawable.scan_gray);
        } else {
            firstNameView.setTextColor(Color.WHITE);
            secondNameView.setTextColor(Color.WHITE);
            arrowIcon.setImageResource(R.drawable.down_arrowjh2);
            scanIcon.setImageResource(R.drawable.scan_white);
        }
    }

    private void setTitleBarVisibility(int visibility) {
        // Visibility is set only when it differs. Making the bar visible also applies the title
        // background drawable, which replaces any scroll-driven color.
        if (titleBar.getVisibility() != visibility) {
            titleBar.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE) {
            titleBar.setBackgroundResource(R.drawable.img_bg_title);
        }
    }

    /**
     * 注册网络连接广播
     */
    private void registerConnectivityReceiver() {
        IntentFilter connectFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectFilter.setPriority(Integer.MAX_VALUE);
        // The existing receiver is reused if this method runs again for a new view.
        if (netReceiver == null) {
            netReceiver = new NetConnectChangeReceiver();
        }
        hostContext.registerReceiver(netReceiver, connectFilter);
        netReceiver.setListener(this);
    }

    private void requestHomeData() {
        Map<String, Object> params = new HashMap<>();
        // The app channel is sent as channelId and falls back to an empty string.
        String token = StringUtils2.defaultIfEmpty(MyApplication.getAppConfig().getChannel(), "");
        params.put("cityId", MyApplication.getSession().getCityId());
        params.put("channelId", token);
        // The result comes back through onSuccess or onFailure under API_GET_PROMS_LIST_FORM. This
        // is reached only when the card voucher response has no vouchers.
        ApiClient.requestPromsList(context, this, params);
    }

    private void checkPromsDialog() {
        showPromsDialog();
    }

    private void showPromsDialog() {
        if (promsList == null) {
            return;
        }
        // promsList is cleared right after showing, so the next onPageFinished does not show it
        // again. Dismissal tells the tracker the popup is done.
        final PromsDialog promsDialog = new PromsDialog(context, promsList);
        promsDialog.show();
        promsList = null;
        promsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PageTracker.onPopupDone();
            }
        });
    }

    private void handleCityOnlineResponse(PageObjResponse<Object, CityOnlineBean> pageObjResponse) {
        CityOnlineBean bean = pageObjResponse.getBusinessObj();
        // With no business object, a toast is shown and no dialog appears.
        if (bean == null) {
            ShowMessage.ShowToast(hostContext, "无法返回城市信息");
            return;
        }
        // These are captured as finals for the confirm listener. Confirming writes them into the
        // session and posts CITY_CHANGED, which onEvent(String) handles by updating the label,
        // refreshing the page and reloading the ad.
        final long cityId = bean.id;
        final String cityName = bean.fullName;
        String realCity = MyApplication.getAppConfig().getExtraInfo();
        String message = String.format("当前定位城市为%s,与选择城市不一致,是否切换到%s?",
                realCity, realCity);
        messageDialog = new ConfirmDialog(hostContext, "切换城市", message, "切换",
                "取消", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Logger.debug("showConfirmSwitchCity2");
                MyApplication.getSession().setCityName(cityName);
                MyApplication.getSession().setCityId(cityId);
                EventBus.getDefault().post(EventConstants.EventNames.CITY_CHANGED);
            }
        });
        // 显示dialog
        messageDialog.show();
    }

    private void handlePromsResponse(PageObjResponse<Object, PromsList> pageObjResponse) {
        // A missing promotion list reports the popup as done at once. Otherwise the list waits in
        // promsList until the next page finish shows it.
        if (pageObjResponse.getBusinessObj() == null) {
            PageTracker.onPopupDone();
            return;
        }
        promsList = pageObjResponse.getBusinessObj();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("最新活动", promsList.id);
    }

    private void handleCardVoucherResponse(PageObjResponse pageObjResponse) {
        // The check time is stored as a millisecond string before the data is inspected, so it is
        // recorded even when the list is empty.
        UserSession.obtain(hostContext).setCardVoucherTime(System.currentTimeMillis() + "");
        List cardVoucherBeanList = (List) pageObjResponse.getBusinessObj();
        // A non-empty voucher list shows the voucher dialog. An empty or missing one moves on to
        // the promotions request instead, so both popups never come from one response.
        if (cardVoucherBeanList != null && cardVoucherBeanList.size() > 0) {
            CardVoucherDialog dialog = new CardVoucherDialog(context);
            dialog.setData(cardVoucherBeanList);
            dialog.show();
        } else {
            requestHomeData();
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // Registration lasts from onCreate to onDestroy, so this guard skips events that arrive
        // while no views are attached.
        if (!isAdded()) {
            return;
        }
        // A city change updates the label, pushes the new city to the page and reloads the ad.
        if (EventConstants.EventNames.CITY_CHANGED.equals(event)) {
            citySelectView.setText(MyApplication.getSession().getCityName());
            refreshWeb();
            adView.loadAd();
        } else if (!EventConstants.EventNames.MALL_NAME_CHANGED.equals(event)
                && EventConstants.EventNames.MALL_SELECTED.equals(event)) {
            // Unlike refreshMallName, this branch clears both halves when the session nick name is
            // empty.
            if (!StringUtils2.isEmpty(MyApplication.getSession().getMallNickName())) {
                firstName = MyApplication.getSession().getMallNickName().substring(0, Math.min(2, MyApplication.getSession().getMallNickName().length()));
                secondName = MyApplication.getSession().getMallNickName().substring(Math.min(2, MyApplication.getSession().getMallNickName().length()));
            } else {
                firstName = "";
                secondName = "";
            }
            firstNameView.setText(firstName);
            secondNameView.setText(secondName);
            refreshWeb();
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        if (!isAdded()) {
            return;
        }
        // Only the LOCATION_CHANGED action is examined. Other actions are ignored.
        if (EventConstants.ActionConstants.LOCATION_CHANGED.equals(message.getAction())) {
            String selectedCity = MyApplication.getSession().getCityName();
            MyApplication.getAppConfig().getExtraInfo().equals(selectedCity);
        }
    }

    /**
     * PostThread runs on the posting thread. onResume also calls this directly with a null event.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onDotInfoUpdate(EventConstants.UserInfoEvent event) {
        if (!isAdded()) {
            return;
        }
        DotInfoBean dotInfoBean;
        dotInfoBean = MyApplication.getSession().getDotInfo();
        // A zero new-user count hides the badge. Otherwise the badge is shown with the user number
        // as its text.
        if (dotInfoBean.getNewsUserNumber() == 0) {
            dotMsgView.setVisibility(View.GONE);
        } else {
            dotMsgView.setVisibility(View.VISIBLE);
            dotMsgView.setText(dotInfoBean.getUserNumber());
        }
    }

    @Override
    public void onNetworkChanged(final int networkState) {
        if (!isAdded()) {
            return;
        }
        // -1 表示无网络
        netErrorView.setVisible((networkState == -1));
        // Both listeners are rebuilt on each network change and capture that networkState, so
        // clicks follow the latest reported state. When offline, they show a notice instead of
        // opening the selector.
        citySelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkState == -1) {
                    messageDialog = new ConfirmDialog(hostContext, "温馨提示"
                            , "切换城市不可用," + getString(R.string.net_error_tip)
                            , "确定", null);
                    messageDialog.show();
                } else {
                    Intent intent = new Intent(hostContext, HomeSelectCityActivity.class);
                    intent.putExtra("isFromHome", true);
                    startActivity(intent);
                    TCAgent.onEvent(hostContext, "首页", "首页_城市切换");
                }
            }
        });
        mallNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkState == -1) {
                    messageDialog = new ConfirmDialog(hostContext, "温馨提示"
                            , "切换商场不可用," + getString(R.string.net_error_tip)
                            , "确定", null);
                    messageDialog.show();
                } else {
                    Intent intent = new Intent(hostContext, HomeSelectMallActivity.class);
                    intent.putExtra("isFromHome", true);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiAction, Object response) {
        // Responses arriving after detachment are dropped. FormTypes without a case are ignored.
        if (!isAdded()) {
            return;
        }
        // The casts rely on each FormType always delivering the matching business object type.
        switch (apiAction) {
            case API_GET_PROMS_LIST_FORM:
                handlePromsResponse((PageObjResponse<Object, PromsList>) response);
                break;
            case API_GET_CITY_IS_ONLINE_FORM:
                handleCityOnlineResponse((PageObjResponse<Object, CityOnlineBean>) response);
                break;
            case API_HOME_CARD_VOUCHER_FORM:
                handleCardVoucherResponse((PageObjResponse) response);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType apiAction, int statusCode, String responseString, final Object response)
    {
        if (!isAdded()) {
            return;
        }
        // Only a failed promotions request is handled. It reports the popup as done so the tracker
        // is not left waiting, and other failures are ignored.
        switch (apiAction) {
            case API_GET_PROMS_LIST_FORM:
                PageTracker.onPopupDone();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the views registered in initTitleBar and initAdView. btnClose folds the ad back
        // the same way a swipe up does.
        switch (v.getId()) {
            case R.id.ll_search_shop:
                startActivity(new Intent(hostContext, SearchboxActivity.class));
                TCAgent.onEvent(hostContext, "首页", "首页_搜索");
                break;
            case R.id.tv_select_city:
                // start select city page
                Intent intent = new Intent(hostContext, HomeSelectCityActivity.class);
                intent.putExtra("isFromHome", true);
                startActivity(intent);
                TCAgent.onEvent(hostContext, "首页", "首页_城市切换");
                break;
            case R.id.tv_title_scan:
                Intent scanIntent = new Intent(hostContext, QRCodeScanActivity.class);
                scanIntent.putExtras(new Bundle());
                // The scan screen is started through hostContext, with an empty extras bundle.
                hostContext.startActivity(scanIntent);
                TCAgent.onEvent(hostContext, "首页", "首页_扫一扫");
                break;
            case R.id.btnClose:
                closeBanner();
                break;
            case R.id.rl_message:
                startActivity(MessageListActivity.newIntent(hostContext));
                TCAgent.onEvent(hostContext, "首页", "首页_消息列表");
                break;
        }
    }

    public void refreshWeb() {
        // The page is told to refresh through the bridge rather than reloaded. The spinner ends
        // when the page calls finishFresh, or on onPageFinished or onReceivedError.
        webViewClient.callHandler("refresh", buildRefreshParams());
    }

    private Object buildRefreshParams() {
        // This starts from the client's base data and relies on it being a JSONObject. Session and
        // location values are read fresh on each call, so "refresh" and "getInfo" send the same
        // snapshot.
        JSONObject params = (JSONObject) webViewClient.initSendBaseData();
        try {
            params.put("t_token", MyApplication.getSession().getToken());
            params.put("url", WebUrls.baseUrl);
            params.put("msg", "refresh");
            params.put("cityId", MyApplication.getSession().getCityId());
            params.put("longitude", MyApplication.getAppConfig().getLongitude());
            params.put("latitude", MyApplication.getAppConfig().getLatitude());
            params.put("mallId", MyApplication.getSession().getMallId());
            params.put("mallName", MyApplication.getSession().getMallName());
            params.put("nickName", MyApplication.getSession().getMallNickName());
            params.put("cityName", MyApplication.getSession().getCityName());
            params.put("caurseHeight", 84);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * A bridge client whose default handler ignores unnamed messages. Three named handlers serve
     * the page, and its load callbacks end the pull spinner.
     */
    class HomeWebViewClient extends JsBridgeWebViewClient {

        public HomeWebViewClient(WebView webView) {
            super(hostContext, webView, new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                }
            });

            registerHandler("generalFunctionInApp", new JsHandler() {

                @Override
                public void handle(final Object data, JsCallback callback) {
                    // The work is moved to the UI thread because openLinkPage starts an activity.
                    // initGeneralInAppData runs first on the same data.
                    HomeWebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initGeneralInAppData(data);
                            openLinkPage(data);
                        }
                    });
                }
            });

            registerHandler("getInfo", new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                    // Replies with the same payload that refreshWeb sends.
                    callback.onCallback(buildRefreshParams());
                }
            });

            registerHandler("finishFresh", new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                    // The pull wrapper is updated through webView.post so the spinner change runs
                    // on the view's thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshWebView.onRefreshComplete();
                        }
                    });
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A load error also ends the refresh, so the spinner does not stay up.
            pullToRefreshWebView.onRefreshComplete();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After a load, the spinner ends and HOME_PAGE_LOADED is announced. The pull hint may
            // play, and any stored promotion list is shown; a list that arrives later waits for
            // the next page finish.
            pullToRefreshWebView.onRefreshComplete();
            EventBus.getDefault().post(EventConstants.EventNames.HOME_PAGE_LOADED);
            playPullHint();
            checkPromsDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 刷新webView
     *
     * @param refreshView
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull gesture refreshes through the bridge, not by reloading the page.
        TCAgent.onEvent(hostContext, "首页_下拉刷新");
        refreshWeb();
    }

    /**
     * Expects data like
     * {"type":"buylinkpage","parameter":{"type":"favourdetail","title":…,"url":…}} and opens the
     * detail page with that title and URL. Other types do nothing, and a missing key throws a
     * JSONException that is only logged.
     */
    protected void openLinkPage(Object data) {
        try {
            JSONObject jsonObject = (JSONObject) data;
            JSONObject paramsObj = jsonObject.getJSONObject("parameter");
            String type = jsonObject.getString("type");
            if ("buylinkpage".equals(type)) {
                String linkType = paramsObj.getString("type");
                // An empty link type ends here without opening anything.
                if (StringUtils2.isEmpty(linkType))
                    return;
                if ("favourdetail".equals(linkType)) {
                    TCAgent.onEvent(context, "mall首页", "mall首页_发布评论");
                    String title = paramsObj.getString("title");
                    String linkUrl = paramsObj.getString("url");
                    Intent intent = new Intent();
                    intent.setClass(context, SpeedCardDetailWebActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("linkUrl", linkUrl);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void createTranslationAnimator(int startY, int endY, int mDuration) {
        // Only an end value is given, so the animation runs from the wrapper's current
        // translationY to endY with an accelerating curve. screenHeight pushes the page off screen
        // to reveal the ad, and 0 brings it back.
        animator = ObjectAnimator.ofFloat(pullToRefreshWebView, "translationY", new float[]{
                (float) endY});
        animator.setDuration((long) mDuration);
        animator.setInterpolator(new AccelerateInterpolator());
    }

    private void playPullHint() {
        // The hint, a call to demo on the wrapper, runs only while the ad view is showing and its
        // ad has not yet been cached as seen.
        if (adView.isShowing() && !adView.isAdCached()) {
            pullToRefreshWebView.demo();
        }
    }

    @Override
    public void onSwipeUp() {
        // Swiping up on the ad folds it back, the same as the close button.
        closeBanner();
    }

    @Override
    public void onPullRefreshViewScrollChanged(int l, int t, int oldl, int oldt) {
        if (t >= 0) {
            if (t == 0) {// 下拉跳出了Ad后向上滚动回来
                boolean collapsed = adCollapsed;
            }
        }
        // Measured lazily because the header size is known only after layout. It is passed on to
        // the ad view as the banner height.
        if (headerHeight == 0) {
            headerHeight = pullToRefreshWebView.getPullHeaderLayout().getContentSize();
            adView.setTopBannerAdHeight(headerHeight);
        }
        // 下拉距离超过头部高度的1.5倍时展开广告
        if (t < 0 && Math.abs(t) > headerHeight * 1.5 && adView.isShowing() && adCollapsed) {
            adCollapsed = false;
            animatorRefreshEnd(Math.abs(l), screenHeight, 1000);
        }
    }

    public void animatorRefreshEnd(int startedY, int endY, int mDuration) {
        HomeWebViewFragment.this.createTranslationAnimator(startedY, endY, mDuration);
        animator.addListener(new Animator.AnimatorListener() {
            // Runs when the expansion begins: the banner is hidden so only the full ad shows
            // behind the sliding page.
            @Override
            public void onAnimationStart(Animator animation) {
                // 执行动画之前隐藏轮播图
                adView.setTopBannerAdVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once expanded, the spinner is ended and the ad is cached as shown, so
                // playPullHint stops firing. The close button appears.
                pullToRefreshWebView.onRefreshComplete();
                adView.cacheAdShown();
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    public void closeBanner() {
        // Slides the page back to 0 over one second.
        createTranslationAnimator(screenHeight, 0, 1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the collapsed flag so another pull can expand the ad. It also reapplies
                // the title background and shows the banner again, and INVISIBLE keeps the close
                // button's layout space.
                adCollapsed = true;
                setTitleBarVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                adView.setTopBannerAdVisible(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports show and hide for fragment switches within the activity, alongside the onResume
        // and onPause tracking.
        if (!hidden) {
            PageTracker.onPageShow(getActivity());
        } else {
            PageTracker.onPageHide(getActivity());
        }
    }
}
