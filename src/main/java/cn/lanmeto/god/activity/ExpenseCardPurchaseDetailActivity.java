/*
 * Hosts ExpenseCardPurchaseDetailFragment in the common web layout. It reports page start, page
 * end and exit events to TCAgent and forwards activity results to the fragment.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ExpenseCardPurchaseDetailFragment;

import com.tendcloud.tenddata.TCAgent;

public class ExpenseCardPurchaseDetailActivity extends BaseActivity {
    ExpenseCardPurchaseDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        fragment = new ExpenseCardPurchaseDetailFragment();
        addFragment(R.id.fragment_container, fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "优币详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "优币详情页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(this, "优币详情页", "优币详情页_返回");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is handed to the held fragment after the base handling. The field is set in
        // onCreate, which runs before any result can be delivered to this activity.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
