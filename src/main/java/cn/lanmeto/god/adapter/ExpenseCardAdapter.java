/*
 * Lists expense cards with their serial number and balance; in mode 1 each row also shows a check
 * box holding the card's selected flag. setData writes selection onto the card beans themselves
 * from a list of ids, so the flag lives in the data, not in the adapter. Neither setData nor
 * setMode notifies the view, so callers must refresh after them.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ExpCardBean;
import cn.lanmeto.god.views.ExpenseCardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优币列表: 模式1可多选, 传入的id先选中; 模式0只展示
 */
public class ExpenseCardAdapter extends BaseAdapter {
    private Context context;
    private List<ExpCardBean> cards = new ArrayList<ExpCardBean>();
    private int mode;
    private ExpenseCardListener.ExpenseCardCallback callback;

    public ExpenseCardAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(ExpenseCardListener.ExpenseCardCallback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setData(List<ExpCardBean> cards, List<Long> selectIds) {
        // A null list becomes an empty one, so getCount never sees null.
        this.cards = cards == null ? new ArrayList<ExpCardBean>() : cards;
        // With null ids the cards keep the flags they already had; with an empty id list every
        // card is cleared.
        if (selectIds != null) {
            for (ExpCardBean card : this.cards) {
                // Each card's flag is set to true or false, so one call both selects the listed
                // ids and clears all the rest.
                card.isSelected(selectIds.contains(card.getId()));
            }
        }
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_picker, parent, false);
        }
        ExpCardBean card = cards.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(card.getSerialNumber());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText("￥" + card.getBalance());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_picker_check);
        // Any mode other than 1 hides the check box, just as mode 0 does.
        check.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // The checked state is set even while the box is hidden, so it is correct as soon as the
        // mode becomes 1 and the rows are rebound.
        check.setChecked(card.isSelected());
        return convertView;
    }
}
