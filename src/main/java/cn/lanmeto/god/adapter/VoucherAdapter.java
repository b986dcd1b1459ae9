/*
 * Lists mall vouchers by name and amount in the order picker row. In mode 1 each row shows a
 * checkbox, ticked for the voucher whose id equals selectedId; in any other mode the checkbox is
 * hidden. setData and setMode only store values, so the caller refreshes the list afterwards.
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
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.views.ExpenseCardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子券列表: 模式1可选, 选中的一张打勾; 模式0只展示
 */
public class VoucherAdapter extends BaseAdapter {
    private Context context;
    private List<MallVoucher> vouchers = new ArrayList<MallVoucher>();
    /**
     * Compared with each voucher's id; an id matching no voucher leaves every box unticked.
     */
    private long selectedId;
    /**
     * Starts at 0, so the checkbox is hidden until setMode(1).
     */
    private int mode;
    private ExpenseCardListener.ExpenseCardCallback listener;

    public VoucherAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ExpenseCardListener.ExpenseCardCallback listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setData(List<MallVoucher> vouchers, long selectedId) {
        // A null list is replaced with an empty one so getCount returns 0.
        this.vouchers = vouchers == null ? new ArrayList<MallVoucher>() : vouchers;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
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
        MallVoucher voucher = vouchers.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(voucher.getVname());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText("￥" + voucher.getPar());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_picker_check);
        // Both visibility and checked state are set on every bind, since a recycled row keeps the
        // previous voucher's values.
        check.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        check.setChecked(voucher.getId() == selectedId);
        return convertView;
    }
}
