/*
 * Hosts the shake page: a title bar with a back button, and a ShakeWebFragment in the fragment
 * container. When the activity is recreated, the restored fragment is looked up rather than adding
 * a second one. onReload asks that fragment to load its page again.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ShakeWebFragment;

public class ShakeActivity extends BaseActivity implements View.OnClickListener {

    ShakeWebFragment shakeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_find);
        initViews();
        // After recreation the fragment manager has already restored the fragment, so it is found
        // by container id. Adding a new one as well would put two fragments in the container.
        if (savedInstanceState != null) {
            shakeFragment = (ShakeWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (shakeFragment == null) {
            addShakeFragment();
        }
        initNetworkState();
    }

    private void initViews() {
        findViewById(R.id.iv_icon_back_title_bar).setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.tv_tip);
        textView.setText("摇一摇");
    }

    private void addShakeFragment() {
        shakeFragment = ShakeWebFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, shakeFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onReload() {
        super.onReload();
        // onReload can arrive while no fragment is held. In that case nothing is reloaded.
        if (shakeFragment == null) {
            return;
        }

        shakeFragment.loadPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_back_title_bar:// 返回
                finish();
                break;
            default:
                break;
        }
    }
}
