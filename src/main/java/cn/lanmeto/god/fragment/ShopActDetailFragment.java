/*
 * Shows a shop activity detail page in a web view with caching turned off, under a fixed mall
 * activity title. onCreate reads the activity id from the intent's extras, and getUrl formats it
 * into shopActivityDetailUrl.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

public class ShopActDetailFragment extends  BaseWebViewFragment {

  private int activityId;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_common_webview;
  }

  @Override
  protected boolean useCachedPage() {
    return false;
  }

  @Override
  protected String getUrl() {
    return String.format(WebUrls.shopActivityDetailUrl, activityId);
  }

  @Override
  protected void initViews(View view) {
    titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
    titleBar.setTitle("商场活动");
    titleBar.initBackIcon(getActivity(), true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getActivity().getIntent().getExtras();
    if (bundle != null) {
      // -1 when the extra is missing; it stays 0 when the intent carries no extras at all.
      activityId = bundle.getInt("shopActivityDetail", -1);
    }
  }

}
