/*
 * Shows the membership center detail page, building its URL from an index and a rank passed in the
 * host activity's intent.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

/***
 * 会员中心详情
 */
public class VipCenterDetailFragment extends BaseWebViewFragment {
	private int vipCenterIndex;
	private String vipCenterRank;

	@Override
	protected String getUrl() {
		// The two values fill the format placeholders of vipCenterDetailUrl, in this order.
		String url = String.format(WebUrls.vipCenterDetailUrl,
				vipCenterIndex, vipCenterRank);
		return url;

	}

	@Override
	protected void initViews(View root) {
		titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
		titleBar.setTitle("会员中心");
		titleBar.initBackIcon(getActivity(), true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivity().getIntent().getExtras();
		// With no extras at all, the fields keep 0 and null; with extras present, missing keys
		// default to 0 and "1".
		if (bundle != null) {
			vipCenterIndex = bundle.getInt("vipCenterIndex",0);
			vipCenterRank = bundle.getString("vipCenterRank","1");
		}
	}

	@Override
	protected void handleJsCommand(Object object) {
		super.handleJsCommand(object);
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
