/*
 * Hosts the flash-deal detail web page in a SpeedCardDetailWebFragment. It reports the page span
 * and a back event to TCAgent, and relays its own resume and activity results to that fragment.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SpeedCardDetailWebFragment;

import com.tendcloud.tenddata.TCAgent;

public class SpeedCardDetailWebActivity extends BaseActivity {
	private SpeedCardDetailWebFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);

		fragment = SpeedCardDetailWebFragment.newInstance();
		addFragment(R.id.fragment_container, fragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(SpeedCardDetailWebActivity.this, "闪惠详情页");

        // Calls the fragment's onResume directly each time the activity resumes, after the
        // page-start event.
        fragment.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(SpeedCardDetailWebActivity.this, "闪惠详情页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(SpeedCardDetailWebActivity.this, "闪惠详情页", "闪惠详情_返回");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment held in the field, the one created in onCreate.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
