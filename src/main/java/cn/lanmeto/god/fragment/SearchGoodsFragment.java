/*
 * Web page that shows goods search results for a name taken from the host activity's intent, with
 * pull-to-refresh handled by the page itself. onCreate reads the name, getUrl encodes it into the
 * search URL, and onRefresh forwards each pull to the page through the JS bridge.
 */
package cn.lanmeto.god.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 商品搜索
 */

public class SearchGoodsFragment extends BaseWebViewFragment{

    private String goodsName;

    @Override
    protected String getUrl() {
        // Uri.encode percent-encodes the name, so spaces and non-ASCII text survive inside the
        // query.
        return String.format(WebUrls.searchGoodsUrl, Uri.encode(goodsName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("好物搜索");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (null!=bundle){
            // A missing key gives an empty name; without any extras the name stays null.
            goodsName = bundle.getString("goodsName","");
        }
    }

    @Override
    protected void handleJsCommand(Object commandObj) {
        super.handleJsCommand(commandObj);
    }

    @Override
    protected void setupWebView(View rootView, int layoutId) {
        super.setupWebView(rootView, layoutId);
        // Set after super.setupWebView, so the mode applies to the view prepared there.
        refreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        super.onRefresh(refreshView);
        // The page's "refresh" handler receives the bridge's base data, and the page does the
        // reloading itself.
        jsClient.callHandler("refresh",jsClient.initSendBaseData());
    }
}
