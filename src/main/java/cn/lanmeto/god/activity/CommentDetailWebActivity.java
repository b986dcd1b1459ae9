/*
 * Hosts a CommentDetailWebFragment and, when the activity is reused through onNewIntent, asks the
 * fragment in the container to rerun onHostAttached.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.CommentDetailWebFragment;

/**
 * 评价详情页
 */
public class CommentDetailWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		
		addFragment(R.id.fragment_container,CommentDetailWebFragment.newInstance());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BaseFragment fragment = (BaseFragment) findFragment(R.id.fragment_container);
		// The null check skips the call when the container holds no fragment.
		if(fragment !=null){
			fragment.onHostAttached();
		}
	}

	

}
