/*
 * Shows one card's transactions from the shared voucher adapter list: the shop name, the amount
 * spent as a negative number with two decimals, and the time formatted to the minute. Rows are
 * inflated from item_card_list and filled again on each call.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ConsumptionListOfExpCardBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 一张卡的交易明细：商家、时间、金额
 */
public class ConsumptionAdapter extends BaseVoucherAdapter<ConsumptionListOfExpCardBean> {

    /**
     * Created once per adapter in the device locale; the pattern prints a 24-hour time in the
     * device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    public ConsumptionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_list, null);
        }
        // getItem is typed by the base class, so no cast is needed. The amount is printed as '-'
        // followed by two decimals, so 12.5 becomes -12.50. The expense time is cast to long,
        // which the formatter reads as epoch milliseconds.
        ConsumptionListOfExpCardBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_card_name)).setText(item.getShopName());
        ((TextView) convertView.findViewById(R.id.tv_card_value)).setText(String.format(Locale.getDefault(), "-%.2f", item.getExpenseAmount()));
        ((TextView) convertView.findViewById(R.id.tv_card_time)).setText(dateFormat.format((long) item.getExpenseTime()));
        return convertView;
    }
}
