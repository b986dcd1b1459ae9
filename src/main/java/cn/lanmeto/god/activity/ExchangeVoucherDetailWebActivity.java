/*
 * Shows an ExchangeVoucherDetailWebFragment in the activity_container layout, passing a new
 * instance to addFragment on each onCreate.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ExchangeVoucherDetailWebFragment;

public class ExchangeVoucherDetailWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        addFragment(R.id.id_container_fragment, new ExchangeVoucherDetailWebFragment());
    }
}
