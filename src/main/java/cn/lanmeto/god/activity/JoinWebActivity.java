/*
 * Hosts JoinWebFragment in the shared web-page layout and reports page start, page end and a
 * return event to TCAgent. When an existing instance receives a new intent, it tells the fragment
 * through onHostAttached.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.JoinWebFragment;
import cn.lanmeto.god.utils.StringUtils2;

import com.tendcloud.tenddata.TCAgent;

public class JoinWebActivity extends BaseActivity{

    /**
     * Without a login token, returns an intent for LoginActivity carrying this class name
     * under intentActivity; otherwise opens this page directly.
     */
    public static Intent createIntent(Context context) {
        final MyApplication app = (MyApplication) context.getApplicationContext();
        if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intentActivity", JoinWebActivity.class.getName());
            return intent;
        } else {
            return new Intent(context, JoinWebActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // The fragment is added to R.id.fragment_container in each onCreate.
        addFragment(R.id.fragment_container, JoinWebFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,"加盟合作页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"加盟合作页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the return event when the page is destroyed, separate from the page-end report in
        // onPause.
        TCAgent.onEvent(this,"加盟合作页","加盟合作页_返回");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // On a new intent the current fragment is looked up in the container; if none is there,
        // nothing is notified.
        BaseFragment fragment = (BaseFragment) findFragment(R.id.fragment_container);
        if (fragment != null) {
            fragment.onHostAttached();
        }
    }
}
