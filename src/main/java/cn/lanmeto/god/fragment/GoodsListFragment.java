/*
 * Shows the 精选好货 web page for the shop id read from the host activity's intent extra "shopid",
 * formatted into goodsListUrl; it adds no commands beyond the base handling.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class GoodsListFragment extends BaseWebViewFragment {

    /**
     * Set to -1 when the extra is absent; it stays 0 when the intent has no extras at all.
     */
    private int shopId;

    @Override
    protected String getUrl(){
        return String.format(WebUrls.goodsListUrl,shopId);
    }

    protected void initViews(View view){
        titleBar = (TitleBarView)view.findViewById(R.id.title_bar);
        titleBar.setTitle("精选好货");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getInt("shopid",-1);
        }
    }

    protected boolean useCachedPage() {
        return false;
    }

    protected int getLayoutId(){
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void handleJsCommand(Object data){
        super.handleJsCommand(data);
    }
}
