/*
 * Shows an ExpenseCardConsumeDetailFragment built from the launch intent's extras, and times the
 * page with TCAgent between onResume and onPause.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ExpenseCardConsumeDetailFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * 消费卡消费详情
 */
public class ExpenseCardConsumeDetailActivity extends BaseActivity {
    private ExpenseCardConsumeDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expensecard_detail);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            addDetailFragment();
        }
    }

    public void addDetailFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (this.detailFragment == null) {
            // Reuses the cached fragment if this method runs again; otherwise it builds one from
            // the launch intent's extras.
            detailFragment = ExpenseCardConsumeDetailFragment.newInstance(getIntent().getExtras());
        }
        fragmentTransaction.add(R.id.fl_expenseCard_container, detailFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "优币页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "优币页");
    }
}
