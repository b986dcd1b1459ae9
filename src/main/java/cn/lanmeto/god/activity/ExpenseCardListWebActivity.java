/*
 * Shows an ExpenceCardListWebFragment in the fragment container of the common web layout. The
 * fragment is created anew in each onCreate and kept in a field.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ExpenceCardListWebFragment;

public class ExpenseCardListWebActivity extends BaseActivity {

    private ExpenceCardListWebFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        fragment = new ExpenceCardListWebFragment();
        addFragment(R.id.fragment_container, fragment);
    }
}
