package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.MyCouponDetailFragment;

/**
 * Hosts MyCouponDetailFragment, one of the user's coupons, which reads the "myCouponDetailId" and "myCouponDetatilType" extras.
 */
public class MyCouponDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, new MyCouponDetailFragment());
    }
}
