/*
 * Shows a web-based shop list by inflating the common web layout and adding a newly created
 * ShopListWebFragment to its fragment container.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopListWebFragment;

public class ShopListWebActivity extends BaseActivity {
	private ShopListWebFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		fragment = new ShopListWebFragment();
		addFragment(R.id.fragment_container, fragment);
	}
	
}
