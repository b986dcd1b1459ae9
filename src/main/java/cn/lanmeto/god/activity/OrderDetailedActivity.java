/*
 * Shows one order's detail in an OrderDetailedFragment under a Toolbar whose menu depends on the
 * order. When the fragment reports a loaded order through onOrderLoaded, status 0 gets a cancel
 * item, and tapping it asks the fragment for its cancel popup. Callers can set pendingRefresh so
 * the next onResume asks the fragment to retry payment once. Activity results go straight to the
 * fragment.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.fragment.OrderDetailedFragment;

/**
 * 订单详情
 */
public class OrderDetailedActivity extends BaseActivity implements OrderDetailedFragment.OnOrderLoadedListener {
	
	private OrderDetailedFragment detailFragment;
	private Context context;
	private Toolbar toolbar;
	/**
	 * One-shot flag, cleared in onResume right after the fragment is asked to retry payment.
	 */
	private boolean pendingRefresh = false;
	
	
	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detailed1);
		context = this;
		initViews();
		// Sends the launch intent down the same path as later intents; handleIntent has an empty
		// body.
		onNewIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	public void initViews(){
		initToolbar();
		addDetailFragment();
	}
	
	private void addDetailFragment(){
		detailFragment = OrderDetailedFragment.newInstance();
		addFragment(R.id.fragment_container, detailFragment);
	}
	
	private void handleIntent(Intent intent){
	}
	
	private void showCancelMenu(){
		// Clearing first keeps repeated loads from stacking duplicate cancel items, since
		// inflateMenu adds to the existing menu.
		clearMenu();
		toolbar.inflateMenu(R.menu.order_detail_toolbar_menu_cancle);
	}
	
	public void clearMenu(){
		Menu oldMenu = toolbar.getMenu();
		if (oldMenu != null && oldMenu.size() != 0){
			oldMenu.clear();
		}
	}
	
	private void initToolbar(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.cancel_order) {
					detailFragment.showCancelPopup();
				}
				// Every item click is reported as handled, including items other than cancel.
				return true;
			}
		});
	}

	@Override
	public void onOrderLoaded(MallShopOrder mallShopOrder) {
		// Only status 0 offers cancelling. Other statuses clear the menu.
		if (mallShopOrder.getOrder().getStatus() == 0) {
			showCancelMenu();
		} else {
			clearMenu();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		detailFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(pendingRefresh){
			detailFragment.onPayRetry();
			pendingRefresh = false;
		}
	}
}
