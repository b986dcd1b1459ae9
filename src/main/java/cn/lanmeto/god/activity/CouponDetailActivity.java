/*
 * Hosts a CouponDetailFragment: onCreate inflates the shared activity_common_web layout, then adds
 * a new fragment instance into its fragment_container and keeps it in a field.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.CouponDetailFragment;

public class CouponDetailActivity extends BaseActivity{

	private CouponDetailFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		fragment = new CouponDetailFragment();
		addFragment(R.id.fragment_container, fragment);
	}

}
