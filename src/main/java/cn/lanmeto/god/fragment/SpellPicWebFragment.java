/*
 * Shows the spell-pic web page under a fixed title bar, with pull-to-refresh disabled and page
 * caching off. Its lifecycle and JavaScript hooks only defer to BaseWebViewFragment; onCreate
 * calls onHostAttached, which adds nothing beyond the base implementation.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

/***
 * 拼图
 *
 */
public class SpellPicWebFragment extends BaseWebViewFragment {

    private TitleBarView titleBarView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onHostAttached();
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();
    }

    public static SpellPicWebFragment newInstance() {
        return new SpellPicWebFragment();
    }

    @Override
    protected String getUrl() {
        return WebUrls.spellPicUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected void initViews(View view) {
        titleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.initBackIcon(getActivity(), true);
        titleBarView.setTitle("拼图");
    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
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
