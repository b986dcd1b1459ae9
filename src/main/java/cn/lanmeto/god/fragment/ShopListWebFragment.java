/*
 * Shows the mall's full shop list as a web page. The page URL is built from WebUrls.shopListUrl
 * and the mall id, which comes from the activity's "id" extra.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

/**
 * 查看全部店铺
 */
public class ShopListWebFragment extends BaseWebViewFragment {
	private int mallId;

	@Override
	protected String getUrl() {
		// mallId is 0 when the extras or the "id" key are missing.
		return  String.format(WebUrls.shopListUrl, mallId);
	}

	@Override
	protected void initViews(View view) {
		titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
		titleBar.setTitle("全部店铺");
		titleBar.initBackIcon(getActivity(), true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getActivity().getIntent().getExtras();
		if (b != null) {
			mallId = b.getInt("id", 0);
		}
	}

	@Override
	protected void handleJsCommand(Object obj) {
		super.handleJsCommand(obj);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_common_webview;
	}

	@Override
	protected boolean useCachedPage() {
		// Returns false, so the page is not loaded from cache.
		return false;
	}
}
