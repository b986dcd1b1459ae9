/*
 * Shows a brand-day detail web page. Its address is filled from shop and mall ids in the hosting
 * activity's intent extras, which onCreate reads before the base class loads the page.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class BrandDateDetailFragment extends BaseWebViewFragment {

	private long brandDayShopId;
	private int mallId;

	@Override
	protected String getUrl() {
		// -1 means the extras lacked mallId, so the session's mall id is used. With no extras at
		// all, mallId stays 0 and no fallback happens.
		if (-1 == mallId) {
			mallId = (int) MyApplication.getSession().getMallId();
		}
		return String.format(WebUrls.brandDateDetailUrl, brandDayShopId, mallId);
	}

	@Override
	protected void initViews(View view) {
		titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
		titleBar.setTitle("品牌日详情");
		titleBar.initBackIcon(getActivity(), true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getActivity().getIntent().getExtras();
		if (args != null) {
			mallId = args.getInt("mallId", -1);
			brandDayShopId = args.getLong("brandDayShopId", -1);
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
}
