/*
 * Binds one MallVoucher per row with its name, ¥ amount, use condition and validity range, taking
 * context, type and the items from BaseVoucherAdapter. When type is 1 the status label is hidden;
 * otherwise every row shows 已使用 for status 1 and 已过期 for any other status.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallVoucher;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 电子券、兑换券列表：券名、面值、使用条件、有效期，不可用的券显示状态
 */
public class VoucherListAdapter extends BaseVoucherAdapter<MallVoucher> {

    /**
     * One formatter per adapter, giving year.month.day with a two-digit month and day; the range
     * joins start and end with " - ".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public VoucherListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_list, null);
        }
        MallVoucher voucher = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_card_name)).setText(voucher.vname);
        ((TextView) convertView.findViewById(R.id.tv_card_value)).setText("¥" + voucher.getPar());
        ((TextView) convertView.findViewById(R.id.tv_card_limit)).setText(voucher.useLimit);
        ((TextView) convertView.findViewById(R.id.tv_card_time)).setText(dateFormat.format(voucher.validStarttime)
                + " - " + dateFormat.format(voucher.validEndtime));
        TextView status = (TextView) convertView.findViewById(R.id.tv_card_status);
        // Set on every bind, since rows are recycled between positions.
        status.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        status.setText(voucher.status == 1 ? "已使用" : "已过期");
        return convertView;
    }
}
