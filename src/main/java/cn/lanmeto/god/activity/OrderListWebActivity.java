/*
 * Hosts an OrderListWebFragment in the shared web layout, adding it to the fragment container when
 * created.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.OrderListWebFragment;

/**
 * 订单列表
 */
public class OrderListWebActivity extends BaseActivity {

	private OrderListWebFragment webFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		// No resume or activity-result events are forwarded to this fragment.
		webFragment = new OrderListWebFragment();
		addFragment(R.id.fragment_container, webFragment);
	}

}
