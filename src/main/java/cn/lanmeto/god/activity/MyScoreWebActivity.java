/*
 * Opens the user's points page. newIntent builds an explicit intent with no extras, and onCreate
 * sets the shared activity_common_web layout and adds the fragment from
 * MyScoreWebFragment.newInstance() to its fragment container.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.MyScoreWebFragment;

/**
 * Hosts MyScoreWebFragment, the user's points page.
 */
public class MyScoreWebActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MyScoreWebActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, MyScoreWebFragment.newInstance());
    }
}
