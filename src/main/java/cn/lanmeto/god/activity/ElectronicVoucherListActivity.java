/*
 * Fills in CardListActivity for electronic vouchers by supplying the list fragment for each type,
 * the title and the help URL. It also times the page with TCAgent and logs an event when the
 * activity is destroyed.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.ElecInvalidCardListFragment;
import cn.lanmeto.god.fragment.ElectronicCardListFragment;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.utils.WebUrls;

import com.tendcloud.tenddata.TCAgent;

/**
 * 电子券列表
 */
public class ElectronicVoucherListActivity extends CardListActivity {
    /**
     * Without a stored user token the intent goes to LoginActivity, carrying this class name
     * in the "intentActivity" extra. Otherwise it opens this list directly.
     */
    public static Intent buildIntent(Context context) {
        Intent intent;
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intentActivity", ElectronicVoucherListActivity.class.getName());
        } else {
            intent = new Intent(context, ElectronicVoucherListActivity.class);
        }
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same page name so each visit is timed as one page.
        TCAgent.onPageStart(this, "电子券页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "电子券页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged from onDestroy, so it fires each time onDestroy runs, whatever ended the
        // activity.
        TCAgent.onEvent(this, "电子券页", "电子券页_返回");
    }

    @Override
    public Fragment createFragment(int type) {
        // 有效电子券
        if (type == 1) {
            ElectronicCardListFragment fragment = new ElectronicCardListFragment();
            fragment.setVoucherType(type);
            return fragment;
        }
        // 无效电子券
        else {
            ElecInvalidCardListFragment fragment = new ElecInvalidCardListFragment();
            fragment.setVoucherType(type);
            return fragment;
        }
    }

    @Override
    public void initExtraViews() {
        this.titleText.setText("我的电子券");
    }

    @Override
    public String getHelpUrl() {
        return WebUrls.helpUrl;
    }
}
