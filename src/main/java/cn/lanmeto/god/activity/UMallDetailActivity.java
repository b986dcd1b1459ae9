/*
 * Hosts the umall detail web page through UMallDetailWebFragment. It reports each visible span
 * twice: to TCAgent under a fixed page name, and to PageTracker with the activity itself.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.analytics.page.PageTracker;
import cn.lanmeto.god.fragment.UMallDetailWebFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * umall详情页
 */
public class UMallDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);

        addFragment(R.id.fragment_container, UMallDetailWebFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(UMallDetailActivity.this,"mall首页");
        PageTracker.onPageShow(UMallDetailActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(UMallDetailActivity.this, "mall首页");
        // Mirrors onPageShow in onResume, so both trackers see matching start and end events.
        PageTracker.onPageHide(UMallDetailActivity.this);
    }
}
