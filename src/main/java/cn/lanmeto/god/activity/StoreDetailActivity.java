/*
 * Shows the store detail page by adding a new StoreDetailFragment to the common web layout's
 * container and keeping a reference to it in a field.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.StoreDetailFragment;

public class StoreDetailActivity extends BaseActivity {

    private StoreDetailFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        fragment = new StoreDetailFragment();
        addFragment(R.id.fragment_container, fragment);

    }

}
