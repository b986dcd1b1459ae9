/*
 * Shows an electronic voucher's detail web page, built from the intent's "id" extra and the
 * session token. It uses the common web view layout with a back-enabled title bar and does not use
 * a cached page.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import java.util.Locale;

/**
 * 电子券详情，嵌入H5页面
 */

public class ElectronicVoucherDetailWebFragment extends BaseWebViewFragment implements View.OnClickListener {

    /**
     * 0 when the intent has no "id" extra.
     */
    protected long voucherId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voucherId = getActivity().getIntent().getLongExtra("id", 0);
    }

    @Override
    protected String getUrl() {
        String url = WebUrls.umallVoucherDetailUrl;
        // Arguments fill WebUrls.umallVoucherDetailUrl in the order id, token; the token is read
        // from the session each time the URL is built.
        return String.format(Locale.getDefault(), url, voucherId, MyApplication.getSession().getToken());
    }

    @Override
    protected void initViews(View rootView) {
        titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
