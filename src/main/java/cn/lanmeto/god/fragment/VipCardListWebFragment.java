/*
 * Shows the member privileges page in the shared web view layout under a fixed title. The title
 * bar gets a score entry that opens the composite score page in H5WebViewActivity, and a share
 * icon that asks the page bridge to send share data. Refresh and page caching are off.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.H5WebViewActivity;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;

/***
 * 会员权益
 */
public class VipCardListWebFragment extends BaseWebViewFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onHostAttached only defers to the base class here; it is called directly during
		// creation, as in the sibling card fragments.
		onHostAttached();
	}

	@Override
	public void onHostAttached() {
		super.onHostAttached();
	}

	public static VipCardListWebFragment newInstance() {
		VipCardListWebFragment dataFragment = new VipCardListWebFragment();
		return dataFragment;
	}

	@Override
	protected String getUrl() {
		return WebUrls.customerDetailUrl;
	}

	@Override
	protected PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}

	@Override
	protected void initViews(View root) {
		titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitle("专属特权");
		titleBar.initBackIcon(getActivity(), true);
		ImageView ivShare = titleBar.setRightIcon(R.drawable.icon_share);
		TextView tvScore = titleBar.setRightIconText(R.drawable.icon_complex_score);
		// Hidden, but its share handler below stays attached, so making it visible is enough to
		// enable sharing.
		ivShare.setVisibility(View.INVISIBLE);
		tvScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, H5WebViewActivity.class);
				// No title extra is passed here, unlike the help link in VipCardDetailWebFragment.
				intent.putExtra("linkUrl", WebUrls.syntheticScoreUrl);
				startActivity(intent);
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jsClient.sendShareData();
			}
		});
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
