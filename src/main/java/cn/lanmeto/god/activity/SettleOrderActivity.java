/*
 * Hosts the order-filling screen in a SetttleOrderFragment and forwards two events to it. Each
 * resume calls postDesktopEvent, and results from launched activities are passed on to the
 * fragment's onActivityResult.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.SetttleOrderFragment;

/**
 *  填写订单页面
 */
public class SettleOrderActivity extends BaseActivity{
    private SetttleOrderFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        fragment = new SetttleOrderFragment();
        addFragment(R.id.fragment_container, fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.postDesktopEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is relayed to the fragment unchanged, whatever its request or result code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
