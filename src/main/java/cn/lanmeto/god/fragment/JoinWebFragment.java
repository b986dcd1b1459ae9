/*
 * Shows the page at WebUrls.apply2JoinUrl in the shared common webview layout, with a visible
 * title bar holding a back icon and a fixed title, pull-to-refresh disabled and useCachedPage
 * returning false. onCreate calls onHostAttached right after super.onCreate, so the base class's
 * attach handling runs when the fragment is created. The overrides of onHostAttached and
 * handleJsCommand only pass through to BaseWebViewFragment.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 加盟合作
 */
public class JoinWebFragment extends BaseWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onHostAttached();
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();
    }


    public static JoinWebFragment newInstance() {
        JoinWebFragment fragment = new JoinWebFragment();
        return fragment;
    }

    @Override
    protected String getUrl() {
        return WebUrls.apply2JoinUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {

        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected void initViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setTitle("加盟合作");
    }

    @Override
    protected void handleJsCommand(Object obj) {
        super.handleJsCommand(obj);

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
