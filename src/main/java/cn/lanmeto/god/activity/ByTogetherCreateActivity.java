/*
 * Hosts a ByTogetherCreateFragment in activity_container and reports page start, page end and a
 * back event to TCAgent across onResume, onPause and onDestroy.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ByTogetherCreateFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * 发起拼单页
 */
public class ByTogetherCreateActivity extends BaseActivity {

	private ByTogetherCreateFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		fragment = ByTogetherCreateFragment.newInstance();
		
		addFragment(R.id.id_container_fragment,fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "发起拼单页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "发起拼单页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logged on every destroy, not only when the user presses back.
		TCAgent.onEvent(this, "发起拼单页", "发起拼单_返回");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes each result straight to the fragment created in onCreate, without calling super
		// first.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
}
