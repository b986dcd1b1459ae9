/*
 * Reuses ExpenseCardListFragment for a second card list: paging, the adapter and the choice of
 * detail screen all come from the parent, because each override here only delegates to it and the
 * click listener does nothing.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lanmeto.god.bean.ExpCardBean;

import java.util.List;

public class ExpInValidCardListFragment extends ExpenseCardListFragment implements View.OnClickListener {

    public static ExpInValidCardListFragment newInstance(){
        return new ExpInValidCardListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void appendCards(List<ExpCardBean> result) {
        super.appendCards(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpCardBean item = (ExpCardBean) parent.getAdapter().getItem(position);
        openCardDetail(item);
    }

    @Override
    public void onClick(View v) {
    }
}
