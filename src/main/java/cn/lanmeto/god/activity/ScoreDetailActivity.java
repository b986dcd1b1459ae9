/*
 * Shows a points-detail web fragment for the mall id in the launching intent and reports page
 * timing to TalkingData.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.ScoreDetailWebFragment;

import com.tendcloud.tenddata.TCAgent;

public class ScoreDetailActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_collection_container);
    Intent intent = getIntent();
    // -1 is used when the intent has no "mallId"; the fragment receives that value as is.
    int mallId = intent.getIntExtra("mallId", -1);
    // The fragment is added only on a first creation; after recreation the restored one is kept,
    // so a second copy is never stacked.
    if (savedInstanceState == null) {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.add(R.id.fragment_container, ScoreDetailWebFragment.newInstance(mallId));
      ft.commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    TCAgent.onPageStart(this, "积分明细页");
  }

  @Override
  protected void onPause() {
    super.onPause();
    TCAgent.onPageEnd(this, "积分明细页");
  }
}
