/*
 * An about screen built on a web view. It loads WebUrls.aboutUrl with page caching and
 * pull-to-refresh both turned off. The title bar is shown with a back icon, a text view shows the
 * app's version name, and the title bar text is replaced with the web page's title when the page
 * reports it.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

public class AboutMallWebFragment extends BaseWebViewFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildJsData();
    }

    /**
     * Fetches the activity's intent but reads nothing from it.
     */
    private void buildJsData() {
        getActivity().getIntent();

    }

    public static AboutMallWebFragment newInstance() {

        AboutMallWebFragment fragment = new AboutMallWebFragment();
        return fragment;
    }

    @Override
    protected String getUrl() {
        return WebUrls.aboutUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected void initViews(View view) {
        // titleBar is an inherited field. It is assigned here so that onReceivedTitle can set the
        // page title later, and the layout from getLayoutId must contain both title_bar and
        // tv_version_code.
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(getActivity(), true);
        ((TextView) view.findViewById(R.id.tv_version_code)).setText("当前版本：" + MyApplication.getAppConfig().getVersionName());
    }

    @Override
    public void onReceivedTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    protected void handleJsCommand(Object data) {
        // Adds nothing to the base handling of page commands.
        super.handleJsCommand(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_mall;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
