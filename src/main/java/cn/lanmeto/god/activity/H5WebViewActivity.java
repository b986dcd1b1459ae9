/*
 * Opens a web link in a fragment and routes through login first when the session has no token.
 * start packs the link and a hidden-title-bar flag into the intent. onCreate hands all of the
 * intent's extras to SimpleWebViewFragment1, and onNewIntent notifies the existing fragment
 * instead of adding another one.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.SimpleWebViewFragment1;
import cn.lanmeto.god.utils.StringUtils2;

/**
 * @title 网页ActivityH5
 */
public class H5WebViewActivity extends BaseActivity {

    public static void start(Context context, String linkUrl) {
        Intent intent;
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intentActivity", H5WebViewActivity.class.getName());
        } else {
            intent = new Intent(context, H5WebViewActivity.class);
        }
        // These extras are added on both branches, so LoginActivity also receives linkUrl and
        // is_show_titlebar along with the "intentActivity" class name.
        intent.putExtra("linkUrl", linkUrl);
        intent.putExtra("is_show_titlebar", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_webview);
        addFragment(R.id.fragment_container, SimpleWebViewFragment1.newInstance(getIntent().getExtras()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The container may hold no fragment, hence the null check before onHostAttached. The new
        // intent's extras are not passed to the fragment here.
        BaseFragment fragment = (BaseFragment) findFragment(R.id.fragment_container);
        if (fragment != null) {
            fragment.onHostAttached();
        }
    }
}
