/*
 * Shows the e-tickets for an order in two tabs, one for tickets usable on this order and one for
 * tickets that are not. Each tab is a SelectTicketFragment whose mode is the tab index. A tab's
 * fragment is created the first time that tab is selected. After that it is hidden or shown within
 * a single transaction, so each tab keeps its state. Page start, end and exit are reported to
 * analytics.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SelectTicketFragment;
import cn.lanmeto.god.views.SimpleTabStripTitle;
import cn.lanmeto.god.views.TitleBarView;

import com.tendcloud.tenddata.TCAgent;

/**
 * 本单优惠券（电子券）列表
 */
public class SelectTicketActivity extends BaseActivity implements SimpleTabStripTitle.OnTabStripTitleClickListener {
	private SimpleTabStripTitle tabStrip;
	private FragmentManager fragmentManager;

	/**
	 * Slots indexed by tab position. An entry is null until its tab is first shown.
	 */
	private Fragment[] fragments = new Fragment[2];

	private String[] tabTitles = {"本单可用", "本单不可用"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_simple_table_list);

		initTitleBar();
		initTabs();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.id_expensecard_title);
		titleBar.setTitle("电子券");
		titleBar.initBackIcon(this, true);

		tabStrip = (SimpleTabStripTitle) findViewById(R.id.rl_title_strip);
		tabStrip.setOnTabStripTitleClickListener(this);
	}


	@Override
	public void onTabSelected(TextView textView, int position) {
		showTabFragment(position);
	}

	/**
	 * 初始化Tabs
	 */
	private void initTabs() {
		fragmentManager = getSupportFragmentManager();
		// The fragment manager is fetched before the first tab is shown, because showTabFragment
		// starts its transaction from it.
		showTabFragment(0);
		tabStrip.setTitles(tabTitles);
	}
	/**
	 * 展示选中的tab的fragment
	 */
	private void showTabFragment(int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideAllFragments(ft);
		// Example: the first selection of tab 1 hides tab 0's fragment and adds a new one with
		// mode 1. Going back to tab 0 then hides tab 1's fragment and shows the existing one for
		// tab 0.
		if (fragments[position] == null) {
			SelectTicketFragment fragment = new SelectTicketFragment();
			fragment.setMode(position);
			fragments[position] = fragment;
			ft.add(R.id.fragment_container, fragments[position]);
		} else {
			ft.show(fragments[position]);
		}
		ft.commit();
	}
	/**
	 * 隐藏所有的fragment
	 */
	private void hideAllFragments(FragmentTransaction ft) {
		for (Fragment fragment : fragments) {
			if (fragment != null)
				ft.hide(fragment);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "电子券列表页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "电子券列表页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this, "电子券列表页", "电子券列表页_返回");
	}
}
