/*
 * Shows the ranking page for one mall in the shared web view layout. The mall id comes from the
 * "mallid" intent extra that VipCardDetailWebFragment sets. It is appended to the ranking URL and
 * also sent as the "mallId" extra parameter.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Map;

/***
 * 土豪排行榜
 */
public class VipCardRankWebFragment extends BaseWebViewFragment {
	private int mallId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onHostAttached();
	}

	@Override
	public void onHostAttached() {
		super.onHostAttached();
		// -1 when the intent lacks the extra; that value is then appended to the URL as it is.
		mallId = getActivity().getIntent().getIntExtra("mallid", -1);
	}

	public static VipCardRankWebFragment newInstance() {
		VipCardRankWebFragment dataFragment = new VipCardRankWebFragment();
		return dataFragment;
	}

	@Override
	protected String getUrl() {
		// Plain string concatenation, so mall 12 appends "12" to the base URL.
		return WebUrls.growUpValueUrl + mallId;
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected void initViews(View root) {
		titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
		titleBar.setTitle("土豪排行榜");
		titleBar.initBackIcon(getActivity(), true);
		titleBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Map<String, Object> getExtraParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mallId", mallId);
		return params;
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
