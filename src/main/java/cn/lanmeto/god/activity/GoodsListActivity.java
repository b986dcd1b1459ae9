/*
 * Shows a GoodsListFragment in the container of the common web layout. The fragment is created in
 * onCreate and kept in a field, with no extras passed.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.GoodsListFragment;

public class GoodsListActivity extends BaseActivity {

    private GoodsListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        fragment = new GoodsListFragment();
        addFragment(R.id.fragment_container, fragment);
    }


}
