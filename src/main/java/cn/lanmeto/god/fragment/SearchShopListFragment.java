/*
 * Web page listing shops that match a name passed in the host activity's intent. onCreate reads
 * the name, and getUrl puts it, percent-encoded, into the shop search URL. JS commands go through
 * the base handling and are then also written to the error log.
 */
package cn.lanmeto.god.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

/**
 * 搜索店铺列表
 */

public class SearchShopListFragment extends BaseWebViewFragment{

    private String shopName;

    @Override
    protected String getUrl() {
        return String.format(WebUrls.searchShopListUrl, Uri.encode(shopName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("店铺列表");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (null!=bundle){
            // A missing key gives an empty name; without extras the name stays null.
            shopName = bundle.getString("shopName","");
        }
    }

    @Override
    protected void handleJsCommand(Object commandObj) {
        super.handleJsCommand(commandObj);

        Log.e("handleH5Data: ",commandObj.toString());
    }
}
