/*
 * Hosts the shop list search screen: it inflates the shared web layout and places a new
 * SearchShopListFragment into its fragment container.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SearchShopListFragment;

/**
 *搜索店铺列表
 */
public class SearchShopListActivity extends BaseActivity{
    private SearchShopListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        fragment = new SearchShopListFragment();
        addFragment(R.id.fragment_container, fragment);
    }
}
