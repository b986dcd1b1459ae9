/*
 * Shows the web page named by the "linkUrl" intent extra inside the base web view screen. The
 * title bar text follows the page's own title. The extras are read before super.onCreate, so
 * linkUrl is already set if the base class calls getUrl during creation. Back taps on the title
 * bar finish the activity.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;

import cn.lanmeto.god.R;
import cn.lanmeto.god.views.TitleBarView;

/**
 * 显示简单网页的界面
 */
public class SimpleWebViewActivity extends BaseWebViewActivity {
    protected String linkUrl;
    private String pageTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.linkUrl = intent.getStringExtra("linkUrl");
        this.pageTitle = intent.getStringExtra("title");
        super.onCreate(savedInstanceState);
        // titleBar is assigned in initViews, so the listener can only be attached after
        // super.onCreate.
        this.titleBar.setOnTitleBackClickListener(new TitleBarView.OnTitleBackClickListener() {
            @Override
            public void onTitleBackClick() {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        this.titleBar = (TitleBarView) findViewById(R.id.title_bar);
        // The title bar is made visible here, and the back icon is set up with initBackIcon.
        this.titleBar.setVisibility(View.VISIBLE);
        //初始化返回按钮
        this.titleBar.initBackIcon(this, true);
    }

    @Override
    protected String getUrl() {
        return this.linkUrl;
    }

    @Override
    public void onReceivedTitle(String title) {
        // Each title reported by the page replaces the current title bar text.
        titleBar.setTitle(title);
    }

    @Override
    protected boolean isLocalPage() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_web_view;
    }

    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {

    }
}
