/*
 * Builds its screen in code: a white title bar whose back control finishes the activity, over a
 * JavaScript-enabled WebView that opens the "url" argument. forUser derives that url from
 * signedUrl and keeps the RegisterCallback. webView links view life to loading: it is set in
 * onCreateView and cleared in onDestroyView, and loadUrl does nothing while it is null, so the
 * user-change receiver only acts while the view exists.
 */
package com.fenvatix.familyeducation.plugin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.familyeducation.plugin.FenvatixAPI;
import com.fenvatix.familyeducation.plugin.api.config.ApiConfig;
import com.fenvatix.familyeducation.plugin.base.BackView;
import com.fenvatix.familyeducation.plugin.base.PluginConfig;
import com.fenvatix.familyeducation.plugin.base.UserManager;
import com.fenvatix.familyeducation.plugin.util.display.DensityUtils;
import com.fenvatix.familyeducation.plugin.util.sign.SignUtil;

/**
 * The plug-in's page: a title bar with a back arrow over a WebView showing the "url" argument.
 * When the user changes (login/logout broadcast) it loads the signed page for the new user; with no
 * user yet, it asks the host to register one through the RegisterCallback.
 */
public class H5Fragment extends Fragment {
    private FenvatixAPI.RegisterCallback registerCallback;
    private WebView webView;

    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are treated alike, and the page is rebuilt from the stored name, so
            // with no name stored it loads the uid -1 form.
            loadUrl(signedUrl(UserManager.getInstance().getUsername()));
        }
    };

    /**
     * All four values travel in the arguments Bundle, so they survive the fragment being
     * recreated.
     */
    public static H5Fragment newInstance(String id, String url, String title, String argument) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("url", url);
        args.putString("title", title);
        args.putString("argument", argument);
        fragment.setArguments(args);
        return fragment;
    }

    public static H5Fragment forUser(Context context, String username, FenvatixAPI.RegisterCallback callback) {
        // The title is fixed here, and id and argument stay null.
        H5Fragment fragment = newInstance(null, signedUrl(username), "亲子一卡通", null);
        fragment.setRegisterCallback(callback);
        return fragment;
    }

    /**
     * Same signing as PluginActivity.start: SIGN_KEY + query + SIGN_KEY.
     */
    private static String signedUrl(String username) {
        // For name "u1" the signed text is the key, "appkey=" + appKey + "&uname=u1", then the key
        // again, and the URL is base + "appkey/" + appKey + "/uname/u1/sign/" + the MD5 of that
        // text; an empty or null name puts the uid -1 form in both places instead.
        String api = PluginConfig.SIGN_KEY + "appkey=" + FenvatixAPI.appKey
                + (TextUtils.isEmpty(username) ? "&uid=-1" : "&uname=" + username)
                + PluginConfig.SIGN_KEY;
        return ApiConfig.getBaseUrl() + "appkey/" + FenvatixAPI.appKey
                + (TextUtils.isEmpty(username) ? "/uid/-1" : "/uname/" + username)
                + "/sign/" + SignUtil.sign(api);
    }

    public void setRegisterCallback(FenvatixAPI.RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public void loadUrl(String url) {
        // Calls made before onCreateView or after onDestroyView are dropped, not queued.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(0xffffffff);
        BackView backView = new BackView(context);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The back control is a 50 dp square, converted to pixels for this screen's density.
        titleBar.addView(backView, new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50)));
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(getArguments().getString("title"));
        // Width 0 with weight 1 gives the title all width left after the back control.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(titleBar);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all height below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl(getArguments().getString("url"));
        IntentFilter filter = new IntentFilter("FENVATIX_USERNAME_CHANGEED_LOGIN");
        filter.addAction("FENVATIX_USERNAME_CHANGEED_LOGOUT");
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        context.registerReceiver(userReceiver, filter);
        // The plug-in has no user yet: the host sets its own (login), and the page follows it.
        if (registerCallback != null && TextUtils.isEmpty(UserManager.getInstance().getUsername())) {
            registerCallback.registerUser();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(userReceiver);
        // Clearing the field turns later loadUrl calls into no-ops.
        webView = null;
    }
}
