/*
 * Hosts the shop list screen: it inflates the shared fragment-list layout, adds a new
 * ShopListFragment to its container, and reports the page's visible span to the TCAgent analytics
 * agent, with a separate back event sent whenever the activity is destroyed.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopListFragment;

import com.tendcloud.tenddata.TCAgent;

public class ShopListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_list);

        addFragment(R.id.fragment_container, new ShopListFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ShopListActivity.this, "店铺列表页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ShopListActivity.this, "店铺列表页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(ShopListActivity.this, "店铺列表页", "店铺列表_返回");
    }
}
