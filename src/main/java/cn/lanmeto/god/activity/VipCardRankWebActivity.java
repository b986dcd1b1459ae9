/*
 * Sets the shared activity_common_web layout and adds the fragment from
 * VipCardRankWebFragment.newInstance() to its container; newInstance takes no arguments, so
 * nothing from the intent is passed here.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.VipCardRankWebFragment;

/**
 * Hosts VipCardRankWebFragment, which reads the "mallid" extra.
 */
public class VipCardRankWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_web);
		addFragment(R.id.fragment_container, VipCardRankWebFragment.newInstance());
	}
}
