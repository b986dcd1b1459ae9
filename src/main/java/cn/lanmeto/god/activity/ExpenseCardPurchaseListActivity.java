/*
 * Hosts ExpenseCardPurchaseListFragment in the list layout and reports page start, page end and
 * exit events to TCAgent. On every resume it asks the fragment to post its desktop event.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ExpenseCardPurchaseListFragment;

import com.tendcloud.tenddata.TCAgent;

public class ExpenseCardPurchaseListActivity extends BaseActivity {
    ExpenseCardPurchaseListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_list);
        fragment = new ExpenseCardPurchaseListFragment();
        addFragment(R.id.fragment_container, fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "购买优币页");
        // Runs on each resume, on the first display and on every return from another screen.
        // onCreate has already filled the fragment field by then.
        fragment.postDesktopEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "购买优币页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(this, "购买优币页", "购买优币页_返回");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
