/*
 * Web page hosting the search box at a fixed URL, using the common layout and a titled back bar;
 * page caching is off, and each JS command is passed to the base class and then logged.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

/**
 * 搜索框
 */

public class SearchboxFragment extends BaseWebViewFragment{

    @Override
    protected String getUrl() {
        return WebUrls.searchBoxUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
        titleBar.setTitle("好物搜索");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleJsCommand(Object commandObj) {
        super.handleJsCommand(commandObj);

        Log.e("handleH5Data: ",commandObj.toString());
    }

}
