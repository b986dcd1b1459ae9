/*
 * Hosts the shop activity detail page by placing a new ShopActDetailFragment into the shared web
 * layout's container.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopActDetailFragment;

/**
 * 店铺活动详情页
 */
public class ShopActDetailActivity extends BaseActivity {
    private ShopActDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        fragment = new ShopActDetailFragment();
        addFragment(R.id.fragment_container, fragment);
    }
}
