/*
 * Hosts the customer-service guide fragment, with TalkingData page timing and a back event on
 * destroy. createIntent is the entry point, and it sends callers to login when the session has no
 * token.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.QuestionGuideFragment;
import cn.lanmeto.god.utils.StringUtils2;

import com.tendcloud.tenddata.TCAgent;

/**
 * 客服引导页
 *
 */
public class QuestionGuideActivity extends BaseActivity{

    /**跳转**/
    public static Intent createIntent(Context context){
        // An empty token yields a LoginActivity intent carrying this class's full name in the
        // "intentActivity" extra, in place of an intent for this page.
        if(StringUtils2.isEmpty(MyApplication.getSession().getToken())){
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("intentActivity", QuestionGuideActivity.class.getName());
            return intent;
        }else {
            return new Intent(context, QuestionGuideActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The fragment is added on every onCreate, with no check for a saved state.
        addFragment(R.id.id_container_fragment, QuestionGuideFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "客服引导页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "客服引导页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(this, "客服引导页", "客服引导页_返回");
    }
}
