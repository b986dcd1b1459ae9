/*
 * Hosts the goods search screen: it inflates the shared web layout and places a new
 * SearchGoodsFragment into its fragment container.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SearchGoodsFragment;

/**
 *搜索商品
 */
public class SearchGoodsActivity extends BaseActivity{
    private SearchGoodsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        fragment = new SearchGoodsFragment();
        addFragment(R.id.fragment_container, fragment);
    }
}
