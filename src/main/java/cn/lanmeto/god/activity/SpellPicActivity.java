/*
 * Hosts the SpellPicWebFragment page and reports its visible span and a back event to TCAgent.
 * createIntent lets callers send the user through login first when there is no session token.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.BaseFragment;
import cn.lanmeto.god.fragment.SpellPicWebFragment;
import cn.lanmeto.god.utils.StringUtils2;

import com.tendcloud.tenddata.TCAgent;

public class SpellPicActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        Intent intent;

        // 已登录
        if (!StringUtils2.isEmpty(MyApplication.getSession().getToken())){
            intent = new Intent(context, SpellPicActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intentActivity", SpellPicActivity.class.getName());
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, SpellPicWebFragment.newInstance());

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(SpellPicActivity.this, "拼图页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(SpellPicActivity.this, "拼图页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(SpellPicActivity.this, "拼图页", "拼图页_返回");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The cast assumes the fragment in the container is a BaseFragment. onHostAttached is
        // called only when a fragment is present, so an existing page is told about the new intent
        // instead of being rebuilt.
        BaseFragment webFragment = (BaseFragment)findFragment(R.id.fragment_container);

        if (webFragment != null){
            webFragment.onHostAttached();
        }
    }
}
