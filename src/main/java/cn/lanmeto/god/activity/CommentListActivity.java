/*
 * Hosts a CommentListWebFragment under a TitleBarView and logs page start, page end and back
 * events to TCAgent. The title bar is hidden here, yet it still gets a back icon and a submit text
 * that calls the fragment's postDesktopEvent. setTitleText writes into that same bar.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.CommentListWebFragment;
import cn.lanmeto.god.views.SafeClickListener;
import cn.lanmeto.god.views.TitleBarView;

import com.tendcloud.tenddata.TCAgent;

/**
 * 评价列表页
 */
public class CommentListActivity extends BaseActivity {

	private CommentListWebFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container_titlebar);
		initTitleBar();
		fragment = new CommentListWebFragment();
		addFragment(R.id.id_container_fragment,fragment);
	}
	
	private void initTitleBar() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_container_title);
		titleBar.setVisibility(View.GONE);
		titleBar.initBackIcon(this, true);
		// The click listener reads the fragment field, which is assigned right after initTitleBar
		// returns, so it is set by the time a tap arrives.
		titleBar.addRightText(R.string.comment_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment.postDesktopEvent();
			}
		});

		titleBar.setOnClickListener(new SafeClickListener(new SafeClickListener.OnViewClickListener() {

			@Override
			public void onViewClick(View view) {

			}
		}));
	}
	
	@Override
	public void setTitleText(String title) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_container_title);
		titleBar.setTitle(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "评价列表页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "评价列表页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this, "评价列表页", "评价列表页_返回");
	}

	
}
