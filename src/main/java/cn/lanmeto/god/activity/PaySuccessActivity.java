/*
 * Hosts the payment-success web fragment in the shared web layout and passes every activity result
 * straight to that fragment. It reports page start and end to TalkingData around each visible
 * period, and logs a back event when the page is destroyed.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.PaySuccessWebFragment;

import com.tendcloud.tenddata.TCAgent;

public class PaySuccessActivity extends BaseActivity {
	private PaySuccessWebFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		fragment=new PaySuccessWebFragment();
		addFragment(R.id.fragment_container, fragment);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "支付成功页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "支付成功页");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this,"支付成功页", "支付成功页_返回");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, so the fragment created in onCreate is the only receiver of each
		// result.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
