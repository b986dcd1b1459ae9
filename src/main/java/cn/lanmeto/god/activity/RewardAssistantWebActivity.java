/*
 * Hosts the reward-shop-assistant web fragment in the shared web layout and reports page timing to
 * TalkingData. When a new intent arrives, it tells the existing fragment instead of creating
 * another.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.RewardAssistantWebFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * 打赏店员
 * 活动
 * 页
 */

public class RewardAssistantWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container,RewardAssistantWebFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "打赏店员页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "打赏店员页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseFragment shareFragment = (BaseFragment) findFragment(R.id.fragment_container);
        if(shareFragment != null){
            shareFragment.onHostAttached();
        }
    }
}
