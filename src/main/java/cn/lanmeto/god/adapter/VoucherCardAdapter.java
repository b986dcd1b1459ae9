package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.VoucherVosBean;

import java.util.List;

/**
 * 订单送出的兑换券：券名和面值
 */
public class VoucherCardAdapter extends BaseAdapter {

    private Context context;
    private List<VoucherVosBean> vouchers;

    public VoucherCardAdapter(Context context, List<VoucherVosBean> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    public VoucherVosBean getVoucher(int position) {
        return vouchers.get(position);
    }

    @Override
    public int getCount() {
        return vouchers == null ? 0 : vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return getVoucher(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_list, null);
        }
        VoucherVosBean voucher = getVoucher(position);
        ((TextView) convertView.findViewById(R.id.tv_card_name)).setText(voucher.getVname());
        ((TextView) convertView.findViewById(R.id.tv_card_value)).setText("¥" + voucher.getPar());
        ((TextView) convertView.findViewById(R.id.tv_card_limit)).setText(voucher.getUseLimit());
        return convertView;
    }
}
