/*
 * Shows a web page in the purchase-list web fragment it extends, taking the page address and the
 * title bar text from the host activity's intent extras "linkUrl" and "title". onCreate calls
 * onHostAttached right after the base onCreate, so both fields are set by the end of onCreate.
 * Pull to refresh is turned off, no extra parameters are supplied and no cached page is used.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.Map;

public class ExpenseCardPurchaseDetailFragment extends ExpenseCardPurchaseListFragment implements View.OnClickListener {

    private String title;
    private String linkUrl;                 //链接地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onHostAttached();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();
        Intent i = getActivity().getIntent();
        title = i.getStringExtra("title");
        // Missing extras leave title or linkUrl null, and getUrl and initViews pass those values
        // on unchanged.
        linkUrl = i.getStringExtra("linkUrl");
    }

    @Override
    protected String getUrl() {
        return linkUrl;
    }

    @Override
    protected void initViews(View root) {
        titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setVisibility(View.VISIBLE);
        ImageView bt = titleBar.setRightIcon(R.drawable.icon_share);

        // The share icon is hidden but already wired, so making it visible is enough for a tap to
        // reach onClick, which asks jsClient to send the share data.
        bt.setVisibility(View.INVISIBLE);
        bt.setOnClickListener(this);
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected void handleJsCommand(Object json) {
        super.handleJsCommand(json);
    }

    @Override
    public void onClick(View v) {
        jsClient.sendShareData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected Map<String, Object> getExtraParams(){
        return null;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

}
