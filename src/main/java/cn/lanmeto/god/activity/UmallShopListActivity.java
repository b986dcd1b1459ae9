/*
 * Hosts the umall shop list in a UMallShopListFragment inside the fragment-list layout. It logs
 * its visible span and a back event to TCAgent, and refreshes the existing fragment when a new
 * intent arrives.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.UMallShopListFragment;

import com.tendcloud.tenddata.TCAgent;

public class UmallShopListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_list);

        addFragment(R.id.fragment_container, new UMallShopListFragment());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // On a new intent the fragment already in the container is reused: it is told the host is
        // attached and then asked to load more. Nothing happens if the container is empty.
        UMallShopListFragment fragment = (UMallShopListFragment)findFragment(R.id.fragment_container);
        if (fragment != null){
            fragment.onHostAttached();
            fragment.loadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(UmallShopListActivity.this, "UMALL店铺列表页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(UmallShopListActivity.this, "UMALL店铺列表页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onEvent(UmallShopListActivity.this, "UMALL店铺列表页", "UMALL店铺列表页_返回");
    }
}
