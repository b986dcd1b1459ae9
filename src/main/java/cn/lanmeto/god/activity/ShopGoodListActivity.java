/*
 * Shows a shop's goods list by adding a ShopGoodFragment to the list layout's container. It
 * reports the page's start and end to TCAgent on resume and pause.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopGoodFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * tag 店铺内商品列表
 */
public class ShopGoodListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_list);
		addFragment(R.id.fragment_container, new ShopGoodFragment());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "商品列表页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "商品列表页");
	}

}
