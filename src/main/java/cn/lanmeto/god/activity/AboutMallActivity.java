/*
 * Shows the about page as a remote web page inside the shared web-view screen. It adds a title bar
 * and a text view with the app's version name. The base class's onCreate sets the layout, runs
 * initViews and loads getUrl. This onCreate then runs initViews a second time, so the back
 * listener set here, which closes the activity, replaces the one the base class installed, which
 * only stepped back in web history.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class AboutMallActivity extends BaseWebViewActivity {
    private Context activityContext;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_mall;
    }

    @Override
    protected boolean isLocalPage() {
        // Returning false makes loadInitialUrl hand the address straight to the web view rather
        // than to the local-file loader.
        return false;
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(this, true);
        titleBar.setOnTitleBackClickListener(new TitleBarView.OnTitleBackClickListener() {
            @Override
            public void onTitleBackClick() {
                finish();
            }
        });
        TextView versionView = (TextView) findViewById(R.id.tv_version_code);
        String version = "当前版本：" + MyApplication.getAppConfig().getVersionName();
        versionView.setText(version);
    }

    @Override
    protected String getUrl() {
        return WebUrls.aboutUrl;
    }

    @Override
    public void onReceivedTitle(String title) {
        // Unlike the base version, which blanks the title, this shows the page's own title in the
        // bar.
        titleBar.setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {

    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {

    }
}
