/*
 * Shows the progress of one order in an OrderProgressView under a title bar with a back icon. The
 * order arrives as a serialized MallShopOrder under the "extra_key_order_detailed" extra.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.views.OrderProgressView;
import cn.lanmeto.god.views.TitleBarView;

import com.tendcloud.tenddata.TCAgent;

public class OrderProgressActivity extends BaseActivity {

	MallShopOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_progress);
		// The order has to be read before bindProgressView hands it to the view.
		onNewIntent(getIntent());
		initTitleBar();
        bindProgressView();
	}

    private void bindProgressView(){
        OrderProgressView progressView = (OrderProgressView) findViewById(R.id.progressView);
        progressView.bindOrder(order);
    }
	
	private void initTitleBar() {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		titleBarView.setTitle("订单进度");
		titleBarView.initBackIcon(this, true);
        titleBarView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads from getIntent(), so the order comes from the intent the activity currently holds.
		this.order = (MallShopOrder) getIntent().getSerializableExtra(
				"extra_key_order_detailed");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "关于MALL页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "关于MALL页");
	}

}
