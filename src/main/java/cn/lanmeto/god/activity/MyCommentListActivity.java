package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.MyCommentListFragment;

/**
 * Hosts MyCommentListFragment, the user's comments of the "type" extra, 1 when none (uv://minecomment).
 */
public class MyCommentListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, MyCommentListFragment.newInstance(getIntent().getIntExtra("type", 1)));
    }
}
