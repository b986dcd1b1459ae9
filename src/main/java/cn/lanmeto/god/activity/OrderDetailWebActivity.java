/*
 * Hosts an OrderDetailWebFragment in the shared web layout and forwards events to it: each resume
 * calls postDesktopEvent, and activity results are passed to the fragment.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.OrderDetailWebFragment;

/**
 * 订单详情web页
 */
public class OrderDetailWebActivity extends BaseActivity {
	
	private OrderDetailWebFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		webFragment = new OrderDetailWebFragment();
		addFragment(R.id.fragment_container, webFragment);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the front, not only the first.
		webFragment.postDesktopEvent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webFragment.onActivityResult(requestCode, resultCode, data);
	}

}
