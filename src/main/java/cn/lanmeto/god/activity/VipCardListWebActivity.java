/*
 * On creation, sets the shared activity_common_web layout and adds the fragment from
 * VipCardListWebFragment.newInstance(), which takes no arguments, to its fragment container.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.VipCardListWebFragment;

/**
 * Hosts VipCardListWebFragment, the membership cards page (uv://membership_card_list).
 */
public class VipCardListWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, VipCardListWebFragment.newInstance());
    }
}
