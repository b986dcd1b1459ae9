/*
 * Lets the user pick expense cards for an order across two tabs, one for cards usable on this
 * order and one for cards that are not. Each tab holds a SelectExpenseCardFragment that is created
 * on first view and afterwards hidden or shown. The title bar's back icon and select-all button
 * act on the first tab's fragment only. That fragment reports list changes back through
 * updateSelectAllButton. Page start, end and exit are logged to analytics.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SelectExpenseCardFragment;
import cn.lanmeto.god.views.SimpleTabStripTitle;
import cn.lanmeto.god.views.TitleBarView;

import com.tendcloud.tenddata.TCAgent;

/**
 * 选择优惠券页面
 */
public class SelectExpenseCardActivity extends BaseActivity  implements SimpleTabStripTitle.OnTabStripTitleClickListener {
	private SimpleTabStripTitle tabStrip;
	private FragmentManager fragmentManager;

	/**
	 * The index matches both the tab position and the mode given to the fragment. An entry stays
	 * null until its tab is first shown.
	 */
	private Fragment[] fragments = new Fragment[2];

	private String[] tabTitles = {"本单可用", "本单不可用"};

	private TextView selectAllButton;
	/**
	 * True while the button offers "select all". It is changed by the result of the fragment's
	 * selectAll and by updateSelectAllButton.
	 */
	private boolean allSelected = true;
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
		titleBar.setTitle(R.string.order_expensecard_name);
		// The back icon asks the first tab's fragment to confirm its selection. The activity
		// itself does not call finish here.
		titleBar.getBackIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SelectExpenseCardFragment)fragments[0]).confirmSelection();
			}
		});

		this.selectAllButton = titleBar.addRightText(R.string.select_all);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectAll receives the current state and returns the new one, and that value
				// picks the label: true shows "select all", false shows "cancel".
				allSelected = ((SelectExpenseCardFragment)fragments[0]).selectAll(allSelected);
				selectAllButton.setText(allSelected ? R.string.select_all : R.string.select_cancel);
			}
		});

		tabStrip = (SimpleTabStripTitle) findViewById(R.id.rl_title_strip);
		tabStrip.setOnTabStripTitleClickListener(this);
	}

	/**
	 * 列表变化时更新全选按钮状态
	 * @param selectMode
	 * -1时隐藏按钮，<=0时显示全选，>0时显示取消
	 */
	public void updateSelectAllButton(int selectMode) {
		// selectAllButton is assigned in initTitleBar, so this method must only be called after
		// onCreate has run it.
		if(selectMode == -1) {
			selectAllButton.setVisibility(View.GONE);
		} else {
			selectAllButton.setVisibility(View.VISIBLE);
			allSelected = selectMode <= 0;
			selectAllButton.setText(allSelected ? R.string.select_all : R.string.select_cancel);
		}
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
		// fragmentManager must be set before the first tab is shown, because showTabFragment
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
		// A tab's fragment is added only once and later just shown, so its list state survives tab
		// switches. The other tabs are hidden in the same transaction.
		if (fragments[position] == null) {
			SelectExpenseCardFragment fragment = new SelectExpenseCardFragment();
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
		TCAgent.onPageEnd(this, "优币列表页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "优币列表页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this, "优币列表页", "优币列表页_返回");
	}
}
