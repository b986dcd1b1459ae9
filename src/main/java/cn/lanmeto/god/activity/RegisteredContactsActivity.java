/*
 * Hosts the registered-contacts fragment in its own layout and reports page start and end to
 * TalkingData around each visible period.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.RegisteredContactsFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * 通讯录注册好友Activity
 */
public class RegisteredContactsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_contacts);
        // The fragment is added on every onCreate, with no saved-state check.
        addFragment(R.id.fragment_container , RegisteredContactsFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "通讯录好友");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "通讯录好友");
    }
}
