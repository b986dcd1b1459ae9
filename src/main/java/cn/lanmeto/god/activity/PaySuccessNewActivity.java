/*
 * Shows the newer payment-success web fragment in the shared web layout; unlike the older page it
 * records no analytics and forwards no activity results.
 */
package cn.lanmeto.god.activity;

import android.os.Bundle;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.PaySuccessWebNewFragment;

public class PaySuccessNewActivity extends BaseActivity {

  private PaySuccessWebNewFragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_web);
    fragment = new PaySuccessWebNewFragment();
    addFragment(R.id.fragment_container, fragment);
  }
}
