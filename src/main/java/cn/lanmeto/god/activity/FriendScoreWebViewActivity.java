/*
 * Fills the container of the common web layout with the fragment returned by
 * FriendScoreFragment.newInstance(). No extras are passed and no state is kept.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.FriendScoreFragment;

public class FriendScoreWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, FriendScoreFragment.newInstance());
    }

}
