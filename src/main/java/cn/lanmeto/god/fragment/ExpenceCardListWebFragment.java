/*
 * Shows the user's coin page from WebUrls.myUmallCoinUrl inside the base web view fragment, under
 * a title bar whose back icon is tied to the host activity. The base class asks this class for the
 * URL, the layout and the cache choice. JavaScript commands from the page go through the base
 * handler first and are then logged.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class ExpenceCardListWebFragment extends BaseWebViewFragment implements View.OnClickListener {

    @Override
    protected String getUrl() {
        return String.format(WebUrls.myUmallCoinUrl);
    }

    @Override
    protected void initViews(View root) {
        titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
        titleBar.setTitle("我的优币");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void handleJsCommand(Object json) {
        super.handleJsCommand(json);
        Log.e("handleH5Data: ", json.toString());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_detail_webview;
    }

    @Override
    protected boolean useCachedPage() {
        // Answers false to the base class's cached-page query for this screen.
        return false;
    }

}
