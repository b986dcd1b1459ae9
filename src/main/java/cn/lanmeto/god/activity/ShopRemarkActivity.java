/*
 * Hosts the shop remark screen in the shared fragment-list layout.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopRemarkFragment;

public class ShopRemarkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_list);
        // Reuses whatever fragment is already in the container and creates a ShopRemarkFragment
        // only when findFragment returns null.
        Fragment fragment = findFragment(R.id.fragment_container);
        addFragment(R.id.fragment_container, fragment == null ? new ShopRemarkFragment() : fragment);
    }
}
