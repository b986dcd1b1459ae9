package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

/**
 * 订单列表
 */
public class MyOrderListFragment extends BaseWebViewFragment {
    /**
     * These stay 0 if the intent had no extras, and -1 if the extras lacked the key; mallId is
     * -1 in both cases.
     */
    private long promotionId;
    private long couponId;
    private int mallId = -1;


    @Override
    protected String getUrl() {
        // -1 means the intent carried no mallId, so the application's current mall is used. The
        // long value is narrowed to int.
        if (-1 == mallId) {
            mallId = (int) MyApplication.getSession().getMallId();
        }
        // Argument order must match the placeholders in couponDetailUrl: mall, coupon, then
        // promotion.
        return String.format(WebUrls.couponDetailUrl, mallId, couponId, promotionId);

    }

    @Override
    protected void initViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(R.id.title_bar);
        titleBar.setTitle("优惠券详情");
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getActivity().getIntent().getExtras();
        if (data != null) {
            mallId = data.getInt("mallId", -1);
            promotionId = data.getLong("promotionId", -1);
            couponId = data.getLong("couponid", -1);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected boolean useCachedPage() {
        return false;
    }
}
