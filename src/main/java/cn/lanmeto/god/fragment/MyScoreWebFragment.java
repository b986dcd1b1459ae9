/*
 * Shows the score page at WebUrls.syntheticScoreUrl in the shared webview layout, with
 * pull-to-refresh disabled and useCachedPage returning false. The title bar gets a back icon, a
 * title and a right-hand help text; clicking the help text opens WebUrls.helpUrl in
 * H5WebViewActivity and logs a TCAgent event. onCreate calls onHostAttached right after
 * super.onCreate, so the base class's attach handling runs when the fragment is created.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.H5WebViewActivity;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.tendcloud.tenddata.TCAgent;

public class MyScoreWebFragment extends BaseWebViewFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onHostAttached();
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();
    }


    public static MyScoreWebFragment newInstance() {
        MyScoreWebFragment fragment = new MyScoreWebFragment();
        return fragment;
    }

    @Override
    protected String getUrl() {
        return WebUrls.syntheticScoreUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {

        return PullToRefreshBase.Mode.DISABLED;
    }

    /**
     * This private field hides the titleBar inherited from BaseWebViewFragment, so initViews fills
     * this one and not the base class's field.
     */
    private TitleBarView titleBar;

    @Override
    protected void initViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setTitle("我的积分");
        titleBar.addRightText("帮助").setOnClickListener(this);
    }

    @Override
    protected void handleJsCommand(Object obj) {
        super.handleJsCommand(obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Assumes addRightText gives its view this id; clicks on any other view are ignored.
            case R.id.tv_title_righttext_1:
                Intent intent = new Intent(context, H5WebViewActivity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("linkUrl", WebUrls.helpUrl);
                startActivity(intent);
                TCAgent.onEvent(context, "积分页", "积分页_帮助");
                break;
        }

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
