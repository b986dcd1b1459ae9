/*
 * Fills in CardListActivity for exchange vouchers by supplying the list fragment for each type, a
 * title from string resources and the help URL. It also times the page with TCAgent and logs an
 * event when the activity is destroyed.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.ExchInValidCardListFragment;
import cn.lanmeto.god.fragment.ExchangeVoucherListFragment;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;

import com.tendcloud.tenddata.TCAgent;

/**
 * 兑换券列表
 */
public class ExchangeVoucherListActivity extends CardListActivity {
    /**
     * Without a stored user token the intent goes to LoginActivity, carrying this class name
     * in the "intentActivity" extra. Otherwise it opens this list directly.
     */
    public static Intent buildIntent(Context context) {
        Intent intent;
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intentActivity", ExchangeVoucherListActivity.class.getName());
        } else {
            intent = new Intent(context, ExchangeVoucherListActivity.class);
        }
        return intent;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same page name so each visit is timed as one page.
        TCAgent.onPageStart(this, "兑换券");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "兑换券");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged from onDestroy, so it fires each time onDestroy runs, whatever ended the
        // activity.
        TCAgent.onEvent(this, "兑换券", "兑换券_返回");
    }

    @Override
    public Fragment createFragment(int type) {
        // Only type 1 gives ExchangeVoucherListFragment; any other value, such as 2, gives
        // ExchInValidCardListFragment, and both receive the type unchanged.
        if (type == 1) {
            ExchangeVoucherListFragment fragment = new ExchangeVoucherListFragment();
            fragment.setVoucherType(type);
            return fragment;
        } else {
            ExchInValidCardListFragment fragment = new ExchInValidCardListFragment();
            fragment.setVoucherType(type);
            return fragment;
        }
    }

    @Override
    public void initExtraViews() {
        this.titleText.setText(R.string.cashed_title);
    }

    @Override
    public String getHelpUrl() {
        return WebUrls.helpUrl;
    }
}
