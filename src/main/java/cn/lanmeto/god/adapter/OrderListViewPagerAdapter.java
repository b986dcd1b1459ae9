/*
 * Pages the order-list fragments in a ViewPager. Each page comes from the given fragment list, and
 * its title comes from TITLES at the same position.
 */
package cn.lanmeto.god.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lanmeto.god.fragment.BaseFragment;

import java.util.List;

/**
 * 我的订单各状态页: 全部, 待付款, 已付款, 待评价, 退款中, 已退款
 */
public class OrderListViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are matched by index, so the fragments must be in this order, and the fragment list
     * may hold at most six.
     */
    private static final String[] TITLES = {"全部", "待付款", "已付款", "待评价", "退款中", "已退款"};
    private List<BaseFragment> fragments;

    public OrderListViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
