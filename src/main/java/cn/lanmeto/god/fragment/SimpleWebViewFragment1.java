/*
 * Hosts a configurable web page whose title, URL and title-bar options come from the fragment
 * arguments, with pull-to-refresh always disabled. postDesktopEvent copies those arguments into
 * fields in onCreate and again in onHostAttached before loadPage, so the views and the URL use
 * current values. A connectivity receiver registered in onCreate drives the network error banner
 * and is unregistered in onDestroy. The back key, the title-bar back icon and the close icon share
 * cancelFileChooser and isContractSuccessUrl: on a matching URL the page posts CLOSE_PAGE and
 * finishes the activity, otherwise the back actions walk back through web history.
 */
package cn.lanmeto.god.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.web.VideoChromeClient;
import cn.lanmeto.god.receiver.NetConnectChangeReceiver;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.views.NetErrorTopView;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.interfaces.ProgressBarChromeClient;
import com.melnodex.utils.StringUtils;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

public class SimpleWebViewFragment1 extends BaseWebViewFragment implements View.OnClickListener,
        NetConnectChangeReceiver.NetworkChangeListener {
    private boolean showShareButton;
    private boolean showTitleBar;
    private boolean linkInPage = false;
    private String pageTitle;
    private String linkUrl;

    private NetConnectChangeReceiver netChangeReceiver;// 网络监听
    private NetErrorTopView netErrorView;

    private VideoChromeClient chromeClient;

    private FrameLayout videoContainer;
    private RelativeLayout rootView;

    /**
     * The given Bundle becomes the fragment arguments that postDesktopEvent reads in both onCreate
     * and onHostAttached.
     */
    public static SimpleWebViewFragment1 newInstance(Bundle args) {
        SimpleWebViewFragment1 fragment = new SimpleWebViewFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getUrl() {
        return linkUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are filled here, before the view is created later in the fragment lifecycle, so
        // initViews and setupWebView read set values.
        postDesktopEvent();
        // Registers netChangeReceiver on context. onDestroy unregisters it, so the two calls must
        // stay paired.
        buildJsData();
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();
        // Rereads the arguments just before loadPage runs; getUrl returns the linkUrl set here.
        postDesktopEvent();
        loadPage();
    }

    /**
     * Defaults when a key is absent: title bar shown, share button hidden, link-in-page mode off,
     * while title and linkUrl stay null.
     */
    private void postDesktopEvent() {
        Bundle b = getArguments();
        pageTitle = b.getString("title");
        linkUrl = b.getString("linkUrl");
        showShareButton = b.getBoolean("is_show_share", false);
        showTitleBar = b.getBoolean("is_show_titlebar", true);
        linkInPage = b.getBoolean("is_link_in_page", false);
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(pageTitle)) {
            titleBar.setTitle(pageTitle);
        }
        // In link-in-page mode the back icon is routed to onClick, which replaces any listener
        // initBackIcon set and walks web history through cancelFileChooser.
        if (linkInPage) {
            ImageView backView = titleBar.getBackIcon();
            backView.setOnClickListener(this);
        }
        // The share icon is wired and shown only when showShareButton is set; otherwise it is
        // INVISIBLE, so it keeps its layout space.
        ImageView shareButton = titleBar.setRightIcon(R.drawable.icon_share_gray);
        // The listener is attached whatever showShareButton is; only the visibility set below
        // depends on the flag.
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(showShareButton ? View.VISIBLE : View.INVISIBLE);

        // The close icon appears only in link-in-page mode, where back steps through history and
        // this icon leaves the page at once.
        ImageView colseView = (ImageView) titleBar.findViewById(R.id.ivClosePage);
        colseView.setOnClickListener(this);
        colseView.setVisibility(linkInPage ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupWebView(View view, int defaultVisibility) {
        // These views are looked up before super.setupWebView, so videoContainer is already set if
        // the base setup builds the chrome client through createChromeClient.
        rootView = (RelativeLayout) view.findViewById(R.id.rl_root_view);
        videoContainer = (FrameLayout) view.findViewById(R.id.video_view);
        netErrorView = (NetErrorTopView)view.findViewById(R.id.net_error_top_view);

        super.setupWebView(view, defaultVisibility);

        // 设置是否以返回页内链接形式返回
        jsClient.setIsLinkInPage(linkInPage);
    }

    @Override
    protected ProgressBarChromeClient createChromeClient() {
        // Kept in chromeClient so that onKeyDown can offer the back key to it first.
        chromeClient = new VideoChromeClient(context, webView, videoContainer);
        return chromeClient;
    }

    @Override
    public void onNetworkChanged(int connect_status) {
        // -1 means no connection
        if(connect_status == -1){
            netErrorView.setVisibility(View.VISIBLE);
        }else{
            netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * The same receiver instance is reused if one exists, and setting the listener routes each
     * connectivity change to onNetworkChanged.
     */
    private void buildJsData() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");// 设置监听Action
        // 获取优先级最高(max number 2147483647)的网络变化通知广播
        filter.setPriority(Integer.MAX_VALUE);
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetConnectChangeReceiver();
        }
        context.registerReceiver(netChangeReceiver, filter);
        netChangeReceiver.setListener(this);
    }

    private boolean isContractSuccessUrl(String url) {
        // True only when the URL is non-empty and contains both substrings; a URL holding "hfenq"
        // but not "contractSuccess" gives false, as does null.
        return !StringUtils.isEmpty(url) && url.contains("hfenq") && url.contains("contractSuccess");
    }

    private void openImagePicker() {
        // Closes the page: subscribers get CLOSE_PAGE first, then the host activity finishes.
        EventBus.getDefault().post(EventConstants.ActionConstants.CLOSE_PAGE);

        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the WebView's resume and pause in step with the fragment's own lifecycle.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();

        // PAGE_PAUSE is posted before PAGE_STOP on each pause, so subscribers see both events in
        // that order.
        EventBus.getDefault().post(EventConstants.EventNames.PAGE_PAUSE);
        EventBus.getDefault().post(EventConstants.EventNames.PAGE_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration done in buildJsData from onCreate.
        if (null != netChangeReceiver) {
            context.unregisterReceiver(netChangeReceiver);
        }

        if (null != webView) {
            // The WebView is detached from its parent before stopLoading and destroy; any
            // Throwable from destroy is only printed so the rest of onDestroy completes.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns true so callers treat the back action as consumed; a contract-success URL
     * closes the page, otherwise the WebView steps back one entry or, with no history left, the
     * activity finishes.
     */
    private boolean cancelFileChooser() {
        if (isContractSuccessUrl(webView.getUrl())) {
            openImagePicker();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promotion_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_righticon_1) {//分享
            jsClient.sendShareData();
        } else if (v.getId() == R.id.ivClosePage) {
            // Close icon: a contract-success URL also posts CLOSE_PAGE before finishing; any other
            // URL just finishes the activity.
            if (isContractSuccessUrl(webView.getUrl())) {
                openImagePicker();
                return;
            }
            getActivity().finish();
        } else if (v.getId() == R.id.iv_icon_back_title_bar) {
            // Back icon, wired only in link-in-page mode: logs the current and original URL, then
            // navigates exactly as the back key does.
            Logger.debug(webView.getUrl());
            Logger.debug(webView.getOriginalUrl());
            cancelFileChooser();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The chrome client gets the back key first; when it reports the key handled, nothing
            // else runs.
            boolean result = chromeClient.handleBackPressed();
            if (result)
                return true;
            // 页内链接需要实现返回页面功能
            if (linkInPage) {
                return cancelFileChooser();
            }
        }
        // Reached for every other key, and for the back key when linkInPage is false.
        return super.onKeyDown(keyCode, event);
    }

}
