/*
 * Hosts the expense-card list on top of CardListActivity. createIntent sends users without a
 * session token to login first, createFragment chooses the list fragment by view type, and the
 * lifecycle callbacks report page start, page end and exit events to TCAgent under a single page
 * name.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.ExpInValidCardListFragment;
import cn.lanmeto.god.fragment.ExpenseCardListFragment;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;

import com.tendcloud.tenddata.TCAgent;

public class ExpenseCardListActivity extends CardListActivity {

    /**
     * When the session token is empty, the intent targets LoginActivity and carries this class
     * name under "intentActivity"; otherwise it opens this activity directly. The caller must
     * start the returned intent.
     */
    public static Intent createIntent(Context ctx) {
        MyApplication app = (MyApplication) ctx.getApplicationContext();
        Intent intent;
        if (StringUtils2.isEmpty(MyApplication.getSession()
                .getToken())) {
            intent = new Intent(ctx, LoginActivity.class);
            intent.putExtra("intentActivity",
                    ExpenseCardListActivity.class.getName());
        } else {
            intent = new Intent(ctx, ExpenseCardListActivity.class);
        }
        return intent;
    }

    @Override
    public Fragment createFragment(int viewType) {
        // Only view type 1 gets ExpenseCardListFragment. Any other value, such as 0 or 2, gets
        // ExpInValidCardListFragment, and both fragments receive the same type through setType.
        if (viewType == 1) {
            ExpenseCardListFragment validFragment = ExpenseCardListFragment.newInstance();
            validFragment.setType(viewType);
            return validFragment;
        } else {
            ExpInValidCardListFragment invalidFragment = ExpInValidCardListFragment.newInstance();
            invalidFragment.setType(viewType);
            return invalidFragment;
        }
    }

    @Override
    public void initExtraViews() {
        titleText.setText("我的优币");
    }

    @Override
    public String getHelpUrl() {
        return WebUrls.helpUrl;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(this, "优币页", "便捷卡页_返回");
    }
}
