/*
 * Shows a filtered shop list web page. The page URL is built from the mall id plus the floor,
 * category and sort extras of the activity's intent.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class ShopListWebRecommendFragment extends BaseWebViewFragment {
	private int mallId;
	private String floor;
	private String categoryId;
	private String sort;

	@Override
	protected String getUrl() {
		// A missing mallId extra leaves 0, and the session's mall id is then used instead.
		if (mallId == 0){
			mallId = (int) MyApplication.getSession().getMallId();
		}
		// The arguments fill WebUrls.shopListFilterUrl in the order mall id, floor, category,
		// sort.
		return  String.format(WebUrls.shopListFilterUrl, mallId, floor, categoryId, sort);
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
			mallId = b.getInt("mallId", 0);
			// Empty-string defaults keep an absent extra from being formatted as the text "null".
			floor = b.getString("floor","");
			categoryId = b.getString("categoryId","");
			sort = b.getString("sort","");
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
		return false;
	}
}
