/*
 * Web page showing score history, with a visible title bar and pull-to-refresh turned off.
 * newInstance passes the mall id through the fragment arguments, and onHostAttached reads it back
 * when onCreate calls it. The page URL itself is fixed.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

public class ScoreDetailWebFragment extends BaseWebViewFragment implements View.OnClickListener {

	private int mallId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onHostAttached();
	}

	@Override
	public void onHostAttached() {
		super.onHostAttached();

		// Needs the arguments Bundle that newInstance sets; a fragment built any other way has
		// none to read.
		mallId = getArguments().getInt("mallId");
	}

	@Override
	protected String getUrl() {
		return WebUrls.syntheticScoreHistoryUrl;
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected void initViews(View view) {
		TitleBarView titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
		titleBar.setTitle("积分明细");
		titleBar.initBackIcon(getActivity(), true);
		titleBar.setVisibility(View.VISIBLE);
	}

	public static ScoreDetailWebFragment newInstance(int mallId) {
		ScoreDetailWebFragment fragment = new ScoreDetailWebFragment();
		Bundle args = new Bundle();
		args.putInt("mallId", mallId);
		fragment.setArguments(args);

		return fragment;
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
	public void onClick(View v) {

	}
}
