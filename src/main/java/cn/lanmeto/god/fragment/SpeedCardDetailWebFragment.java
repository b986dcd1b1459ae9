/*
 * Detail page that reuses SpeedCardListWebFragment's JavaScript command handling and payment flow
 * but loads linkUrl from the activity intent and shows that intent's title. Title and URL are read
 * in onHostAttached, which the parent's onCreate already reaches, and again from this class's
 * onCreate. onActivityResult turns a "pay_result" extra into a toast and a "payResult" call to the
 * page, and getExtraParams returns null in place of the parent's mall, shop and city map.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.PayResultHelper;
import cn.lanmeto.god.pay.MiniProgramPayTool;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.Map;

public class SpeedCardDetailWebFragment extends SpeedCardListWebFragment implements View.OnClickListener {
    private String linkUrl;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate already calls onHostAttached, which dispatches to this override, so the
        // extras are read twice from the same intent.
        onHostAttached();
    }

    @Override
    public void onHostAttached() {
        super.onHostAttached();

        // Runs after the parent reads shopid and mallid from the same intent; title and linkUrl
        // are null when their extras are absent.
        Intent intent = getActivity().getIntent();
        title = intent.getStringExtra("title");
        linkUrl = intent.getStringExtra("linkUrl");
    }

    public static SpeedCardDetailWebFragment newInstance() {
        return new SpeedCardDetailWebFragment();
    }

    @Override
    protected String getUrl() {
        return linkUrl;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.initBackIcon(getActivity(), true);
        titleBar.setTitle(title);

        ImageView shareView = titleBar.setRightIcon(R.drawable.icon_share);
        // The share icon is INVISIBLE, keeping its layout space; its listener sends share data if
        // it is ever made visible.
        shareView.setVisibility(View.INVISIBLE);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onEvent(String key) {
        super.onEvent(key);
    }

    @Override
    protected void handleJsCommand(Object data) {
        super.handleJsCommand(data);
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked; in this class only the share icon is registered with this
        // listener.
        jsClient.sendShareData();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the page without any payResult call.
        if (null == data) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        // Each of the three recognized values maps to a toast plus a payResult call with SUCESS,
        // ERROR or CANCEL; any other value does nothing.
        if (result.equalsIgnoreCase("success")) {//成功
            ShowMessage.showToast(getActivity(), " 支付成功！ ");
            callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.SUCESS, "支付成功!", null));
        } else if (result.equalsIgnoreCase("fail")) {//失败
            ShowMessage.showToast(getActivity(), " 支付失败！ ");
            callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.ERROR, "支付失败!", null));
        } else if (result.equalsIgnoreCase("cancel")) {//取消
            ShowMessage.showToast(getActivity(), " 你已取消了本次订单的支付！ ");
            callJsFunction("payResult", PayResultHelper.buildResult(MiniProgramPayTool.RESULT.CANCEL, "你已取消了本次订单的支付！", null));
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

    @Override
    protected Map<String, Object> getExtraParams() {
        // Null here replaces the parent's mallId, shopId and cityId map for this page.
        return null;
    }

}
