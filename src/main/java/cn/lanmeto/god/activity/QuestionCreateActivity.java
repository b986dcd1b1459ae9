/*
 * Hosts the question-feedback fragment in the container layout and reports page timing and a back
 * event to TalkingData. It forwards activity results to the fragment's shop-search handler.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.QuestionCreateFragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * 提问反馈
 *
 */
public class QuestionCreateActivity extends BaseActivity {
    private QuestionCreateFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        fragment = QuestionCreateFragment.newInstance();
        addFragment(R.id.id_container_fragment,fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "客服提问页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "客服提问页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(this, "客服提问页", "客服提问页_返回");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Guards against a result before onCreate has set the field. Only resultCode and data are
        // passed, so the fragment cannot tell which request produced them.
        if(fragment == null) return;
        fragment.handleShopSearchResult(resultCode,data);
    }

}
