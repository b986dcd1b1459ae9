/*
 * Base for two-tab card lists: a tab strip switches between cached fragments in one container, and
 * the title bar offers back and a help page. Subclasses supply the tab fragments through
 * createFragment, any extra title views through initExtraViews, and the help address through
 * getHelpUrl. onCreate sets up the title bar and tabs first, then shows tab 0.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.views.SimpleTabStripTitle;

public abstract class CardListActivity extends BaseActivity  implements View.OnClickListener	,SimpleTabStripTitle.OnTabStripTitleClickListener{

	private SimpleTabStripTitle tabStrip;
	private ImageView backIcon;
	private TextView rightText;
	protected TextView titleText;
	private FragmentManager fragmentManager;
	private String [] tabTitles = new String[]{"可用","不可用"};
	/**
	 * One slot per tab title, filled lazily by showTab, so an index outside 0..1 would throw.
	 */
	private Fragment [] fragments = new Fragment[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_expensecard_list);

		initTabStrip();
		initFragments();
	}

	public void initTabStrip() {
		initTitleBar();
		tabStrip = (SimpleTabStripTitle) findViewById(R.id.title_strip);
		tabStrip.setOnTabStripTitleClickListener(this);
		tabStrip.setTitles(tabTitles);
	}

	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);

		backIcon = (ImageView) titleBar
				.findViewById(R.id.iv_icon_back_title_bar);
		backIcon.setOnClickListener(this);

		titleText = (TextView) titleBar.findViewById(R.id.tv_title_title_bar);


		rightText = (TextView) titleBar.findViewById(R.id.tv_title_righttext_1);
		rightText.setText("帮助");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		// Called after titleText is found, so subclasses can use it here; the tab strip is not yet
		// set up at this point.
		initExtraViews();
	}

	private void initFragments() {
		fragmentManager = getSupportFragmentManager();
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon_back_title_bar:
			onBackPressed();
			break;
		case R.id.tv_title_righttext_1:
			// Opens H5WebViewActivity with the title "帮助" and the subclass's help address under
			// "linkUrl".
			Intent intent = new Intent(this,H5WebViewActivity.class);
			intent.putExtra("title", "帮助");
			intent.putExtra("linkUrl", getHelpUrl());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onTabSelected(TextView selectedTab, int index) {
		showTab(index);
	}


	private void showTab(int idx) {
		// Hides every added tab before adding or showing the chosen one, so only one fragment is
		// visible; switching back reuses the cached instance.
		FragmentTransaction trans = fragmentManager.beginTransaction();
		hideAllFragments(trans);

		// 如果之前没有添加过
		Fragment fragment = fragments[idx];
		if (fragment == null) {
			// the first tab is backed by type 1, the second by type 0
			fragment = createFragment(1 - idx);
			fragments[idx] = fragment;
			trans.add(R.id.fl_expenseCard_container, fragment);
		} else {
			trans.show(fragment);
		}
		trans.commitAllowingStateLoss();
	}

	private void hideAllFragments(FragmentTransaction trans) {
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				trans.hide(fragment);
			}
		}
	}
	
	
	public abstract Fragment createFragment(int idx);
	
	
	public abstract void initExtraViews();
	public abstract String getHelpUrl();
	
	
}
