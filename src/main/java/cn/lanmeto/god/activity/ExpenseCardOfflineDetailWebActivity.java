/*
 * Inflates the shared container layout and adds a new UCoinOfflineDetailWebFragment to its
 * container view. The activity keeps no state of its own.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.UCoinOfflineDetailWebFragment;

public class ExpenseCardOfflineDetailWebActivity extends BaseActivity  {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        addFragment(R.id.id_container_fragment, new UCoinOfflineDetailWebFragment());
    }

}
