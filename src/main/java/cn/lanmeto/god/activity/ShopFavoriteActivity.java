/*
 * On creation, sets the shared activity_common_web layout and adds a fresh ShopFavoriteFragment to
 * its fragment container; this class reads no extras itself.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShopFavoriteFragment;

/**
 * Hosts ShopFavoriteFragment, the user's favourite shops (uv://my_collection).
 */
public class ShopFavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, new ShopFavoriteFragment());
    }
}
