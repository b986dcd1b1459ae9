/*
 * On creation, sets the shared activity_common_web layout and adds a fresh MySpellWebFragment to
 * its fragment container; this class reads no extras itself.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.MySpellWebFragment;

/**
 * Hosts MySpellWebFragment, the user's group orders (uv://my_pindan).
 */
public class MySpellWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, new MySpellWebFragment());
    }
}
