/*
 * Hosts the flash-deal list web page in a SpeedCardListWebFragment made by newInstance. It reports
 * the page's visible span to TCAgent and logs a back event when destroyed.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SpeedCardListWebFragment;

import com.tendcloud.tenddata.TCAgent;

public class SpeedCardListWebActivity extends BaseActivity {
	private SpeedCardListWebFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);

		fragment = SpeedCardListWebFragment.newInstance();
		addFragment(R.id.fragment_container, fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(SpeedCardListWebActivity.this, "闪惠列表页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(SpeedCardListWebActivity.this, "闪惠列表页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent on every destroy, whatever caused it, not only on a back press.
		TCAgent.onEvent(SpeedCardListWebActivity.this, "闪惠列表页", "闪惠列表_返回");
	}
}
