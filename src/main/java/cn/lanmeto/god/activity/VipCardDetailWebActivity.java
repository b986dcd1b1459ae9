/*
 * Hosts the VipCardDetailWebFragment page, logs its visible span and a back event to TCAgent, and
 * passes a new intent on to the fragment in the container.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.VipCardDetailWebFragment;

import com.tendcloud.tenddata.TCAgent;

public class VipCardDetailWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_web);
		addFragment(R.id.fragment_container, VipCardDetailWebFragment.newInstance());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(VipCardDetailWebActivity.this, "会员卡页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(VipCardDetailWebActivity.this, "会员卡页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(VipCardDetailWebActivity.this, "会员卡页", "会员卡页_返回");
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Any fragment in the container is cast to BaseFragment and notified through
        // onHostAttached; an empty container is skipped.
        BaseFragment webFragment = (BaseFragment)findFragment(R.id.fragment_container);

        if (webFragment != null){
            webFragment.onHostAttached();
        }
    }
}
