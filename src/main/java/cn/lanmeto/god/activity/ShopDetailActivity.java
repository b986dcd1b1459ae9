/*
 * Hosts the shop detail web fragment and reports page show, hide and exit to both TCAgent and
 * PageTracker. When the activity receives a new intent, the fragment in the container is notified
 * through onHostAttached.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.analytics.page.PageTracker;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.ShopDetailWebFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * 店铺详情页
 */
public class ShopDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_web);

		// 微店WEBVIEW
		addFragment(R.id.fragment_container, ShopDetailWebFragment.newInstance());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "微店详情页");
		PageTracker.onPageShow(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "微店详情页");
		PageTracker.onPageHide(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this, "微店详情页", "微店详情页_返回");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The fragment is looked up from the container rather than kept in a field. If the
		// container is empty, the new intent causes no call here.
		BaseFragment fragment = (BaseFragment) findFragment(R.id.fragment_container);
		if (fragment != null) {
			fragment.onHostAttached();
		}
	}
}
