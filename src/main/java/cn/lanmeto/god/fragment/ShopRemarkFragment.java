/*
 * Shows a shop's notice text under a title bar with the shop's name. Both values come from the
 * activity's intent extras and are read once in onCreate.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.views.TitleBarView;

/**
 * 店铺公告
 */
public class ShopRemarkFragment extends BaseFragment {
    private Context context;
    private long shopId;
    private String shopName;
    private String shopRemark;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        Intent intent = getActivity().getIntent();
        shopId = intent.getLongExtra("shopid", 0);
        shopName = intent.getStringExtra("shopname");
        // Shows the text given as the "shopremark" extra.
        shopRemark = intent.getStringExtra("shopremark");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
            Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_shop_remark, null);
        initTitleBar(view);
        initRemarkView(view);
        return view;
    }

    private void initRemarkView(View view) {
        TextView remarkView = (TextView) view.findViewById(R.id.id_shop_remark);
        // The two leading spaces indent the first line of the notice.
        remarkView.setText("  " + shopRemark);
    }

    private void initTitleBar(View view) {
        TitleBarView titlebar = (TitleBarView) view
                .findViewById(R.id.id_shop_remark_title);
        titlebar.initBackIcon(getActivity(), true);
        // The title is the "shopname" extra.
        titlebar.setTitle(shopName);
    }
}
