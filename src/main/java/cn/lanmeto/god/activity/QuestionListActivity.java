/*
 * Hosts the question-history fragment, with TalkingData page timing and a back event on destroy.
 * createIntent is the entry point: it sends callers to login when the session has no token.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.QuestionListFragment;
import cn.lanmeto.god.utils.StringUtils2;

import com.tendcloud.tenddata.TCAgent;

/**
 * 提问记录
 *
 */
public class QuestionListActivity extends BaseActivity{

    /**跳转**/
    public static Intent createIntent(Context context){
        // Without a token the caller gets LoginActivity, with this class's full name in
        // "intentActivity" and no "type" extra.
        if(StringUtils2.isEmpty(MyApplication.getSession().getToken())){
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intentActivity", QuestionListActivity.class.getName());
            return intent;
        }else {
            Intent intent = new Intent(context, QuestionListActivity.class);
            // Only the signed-in path sets "type" to 1.
            intent.putExtra("type",1);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The fragment is added on every onCreate, with no check for a saved state.
        addFragment(R.id.id_container_fragment, QuestionListFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "客服列表页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "客服列表页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(this, "客服列表页", "客服列表_返回");
    }
}
