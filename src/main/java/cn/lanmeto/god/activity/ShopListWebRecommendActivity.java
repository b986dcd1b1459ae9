/*
 * Shows the recommended-shop web page by inflating the common web layout and placing a new
 * ShopListWebRecommendFragment in the fragment container, with no behaviour of its own beyond
 * that.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopListWebRecommendFragment;

public class ShopListWebRecommendActivity extends BaseActivity {
	private ShopListWebRecommendFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		fragment = new ShopListWebRecommendFragment();
		addFragment(R.id.fragment_container, fragment);
	}
	
}
