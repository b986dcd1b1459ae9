/*
 * Shows the shopping cart as a web page without caching. It asks the page to refresh itself with
 * base data on each resume, on each REFRESH_SHOPPING_CART event and on each pull from the top.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

public class ShoppingCartFragment extends BaseWebViewFragment {

    public static ShoppingCartFragment newInstance() {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        return fragment;
    }

    @Override
    protected String getUrl() {
        return WebUrls.shoppingCarUrl;
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("购物车");
        // The false argument goes to initBackIcon, unlike the other pages, which pass true.
        titleBar.initBackIcon(getActivity(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(String event) {
        super.onEvent(event);
        // Only the cart refresh event reloads the page data; other events are just passed to the
        // base class.
        if (EventConstants.EventNames.REFRESH_SHOPPING_CART.equals(event)) {
            buildJsData();
        }
    }

    private void buildJsData() {
        // Calls the page's "refresh" handler with the base data that jsClient prepares.
        jsClient.callHandler("refresh", jsClient.initSendBaseData());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the cart is brought up to date each time the screen returns.
        buildJsData();
    }

    @Override
    protected void setupWebView(View view, int resId) {
        super.setupWebView(view, resId);
        // Pull-to-refresh only works from the top of the page.
        refreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        jsClient.callHandler("refresh", jsClient.initSendBaseData());
    }


    @Override
    protected void handleJsCommand(Object obj) {
        super.handleJsCommand(obj);
        // Every command from the page is logged at error level after the base class has handled
        // it.
        Log.e("handleH5Data: ", obj.toString());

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
