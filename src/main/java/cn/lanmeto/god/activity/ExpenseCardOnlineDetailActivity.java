package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.UCoinOnlineDetailWebFragment;

import com.dodola.rocoo.Hack;

/**
 * 一卡通详情
 *
 */
public class ExpenseCardOnlineDetailActivity extends BaseActivity {

    public ExpenseCardOnlineDetailActivity() {
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The detail content is hosted in a fragment inside the shared container layout.
        addFragment(R.id.id_container_fragment, new UCoinOnlineDetailWebFragment());
    }


}
