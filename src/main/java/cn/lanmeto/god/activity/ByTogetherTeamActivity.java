/*
 * Hosts a ByTogetherTeamFragment, opened through createIntent, which routes to LoginActivity with
 * this class name under "intentActivity" when the session token is empty. TCAgent gets page start
 * and end events in onResume and onPause. On destroy the activity posts a teamClosed event and
 * logs a back event.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.ByTogetherTeamFragment;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.StringUtils2;

import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

/**
 * 拼单小组页
 */
public class ByTogetherTeamActivity extends BaseActivity {

	public static Intent createIntent(Context ctx) {
		Intent intent;
		if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
			intent= new Intent(ctx, LoginActivity.class);
			intent.putExtra("intentActivity",ByTogetherTeamActivity.class.getName());
		} else {
			intent = new Intent(ctx, ByTogetherTeamActivity.class);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		addFragment(R.id.id_container_fragment,ByTogetherTeamFragment.newInstance());
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "拼单小组页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "拼单小组页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posted on the default EventBus so that subscribers elsewhere learn the team page has
		// gone; it fires on every destroy.
		EventBus.getDefault().post(EventConstants.EventNames.teamClosed);
		TCAgent.onEvent(this, "拼单小组页", "拼单小组_返回");
	}
}
