/*
 * Shows the web order list inside the shared web-view fragment, with a title bar and back icon.
 * The intent's status extra, 1 when missing, is formatted into WebUrls.orderListUrl, and caching
 * is off.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class OrderListWebFragment extends BaseWebViewFragment {
    private int status = 1;

    @Override
    protected String getUrl() {
        return String.format(WebUrls.orderListUrl, status);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reloads on every resume, so returning to this screen shows the current list.
        refreshWebView();
    }

    @Override
    protected void initViews(View root) {
        titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
        titleBar.setTitle("订单列表");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getActivity().getIntent().getIntExtra("status", 1);
    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
        // Each JS command is logged after the base class has handled it.
        Log.e("handleH5Data: ", data.toString());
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
