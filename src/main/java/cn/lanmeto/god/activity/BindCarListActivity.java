/*
 * Shows the user's car plate list inside a CarListFragment under a title bar. The back icon closes
 * the page, and the right-hand text passes an add action on to that fragment. createIntent picks
 * the entry point from the session token. Page start and end events go to TCAgent in onResume and
 * onPause.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.CarListFragment;
import cn.lanmeto.god.utils.StringUtils2;

import com.tendcloud.tenddata.TCAgent;

/**
 * 绑定车牌
 *
 */
public class BindCarListActivity extends BaseActivity {
  private CarListFragment fragment;

  /**
   * Sends the user to LoginActivity when the session token is empty, carrying this class name
   * under the "intentActivity" extra; otherwise it opens this activity directly.
   */
  public static Intent createIntent(Context context) {
    Intent intent;
    if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
      intent =  new Intent(context, LoginActivity.class);
      intent.putExtra("intentActivity", BindCarListActivity.class.getName());
    } else {
      intent = new Intent(context, BindCarListActivity.class);
    }
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_fragment_container);
    
    // initTitleBar runs before the fragment exists; this works because the add listener reads the
    // fragment field only when it is clicked.
    initTitleBar();
    fragment = CarListFragment.newInstance();
    addFragment(R.id.fragment_container, fragment);
  }

  private void initTitleBar() {
    ImageView backView = (ImageView) findViewById(R.id.iv_icon_back_title_bar);
    backView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });
    TextView tvTitle = (TextView) findViewById(R.id.tv_title_title_bar);
    tvTitle.setText("我的车牌");
    TextView tvRight = (TextView) findViewById(R.id.tv_title_righttext_1);
    tvRight.setText("添加");
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setOnClickListener(createAddClickListener());
  }

  private View.OnClickListener createAddClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes -1L, null and 0 to the fragment, then records the add event with TCAgent.
        fragment.submitCarPay(-1L, null, 0);
        TCAgent.onEvent(BindCarListActivity.this, "绑车牌页", "绑车牌页_添加车牌");
      }
    };
  }

  @Override
  protected void onResume() {
    super.onResume();
    TCAgent.onPageStart(this, "绑车牌页");
  }

  @Override
  protected void onPause() {
    super.onPause();
    TCAgent.onPageEnd(this, "绑车牌页");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
