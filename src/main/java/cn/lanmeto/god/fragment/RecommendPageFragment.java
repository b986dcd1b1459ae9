/*
 * Shows the recommendation web page in the shared web view layout, always without a cached copy.
 * When a REFRESH_RECOMMEND event arrives, it asks the loaded page to refresh itself through the
 * JavaScript bridge.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class RecommendPageFragment extends BaseWebViewFragment {

    public static RecommendPageFragment newInstance() {
        return new RecommendPageFragment();
    }

    @Override
    protected String getUrl() {
        return WebUrls.tuijianUrl;
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("推荐");
        // false is passed here, while the question screens pass true.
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
    public void onEvent(String eventType) {
        super.onEvent(eventType);
        // Other events are still handled by the base class first.
        if (EventConstants.EventNames.REFRESH_RECOMMEND.equals(eventType)) {
            refreshPage();
        }
    }

    private void refreshPage() {
        // Calls the page's JavaScript handler "refresh" with the base data from jsClient,
        // reloading content without reloading the page.
        jsClient.callHandler("refresh", jsClient.initSendBaseData());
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
