package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.VipCenterDetailFragment;

/**
 * Hosts VipCenterDetailFragment, the club rights page, which reads the "vipCenterIndex" and "vipCenterRank" extras.
 */
public class VipCenterDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web);
        addFragment(R.id.fragment_container, new VipCenterDetailFragment());
    }
}
