/*
 * Shows expense cards from the shared voucher list with serial number, balance, range text and
 * tip. For type 1 the status line is hidden; for any other type it names why the card can no
 * longer be used.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.ExpCardBean;

/**
 * 优币卡列表：卡号、余额、使用范围，不可用的卡显示状态
 */
public class ExpenseCardListAdapter extends BaseVoucherAdapter<ExpCardBean> {

    public ExpenseCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_list, null);
        }
        ExpCardBean card = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_card_name)).setText(card.getSerialNumber());
        ((TextView) convertView.findViewById(R.id.tv_card_value)).setText("余额:" + card.getBalance() + "元");
        ((TextView) convertView.findViewById(R.id.tv_card_limit)).setText(card.getRangeText());
        ((TextView) convertView.findViewById(R.id.tv_card_time)).setText(card.getTip());
        // Any status other than 0 or 2, including 1, falls through to the expired text.
        TextView status = (TextView) convertView.findViewById(R.id.tv_card_status);
        // The type comes from setType in the base class; if it was never set it is 0, and status
        // lines show.
        status.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // 0 已退卡，2 已使用，3 已过期
        status.setText(card.getStatus() == 0 ? "已退卡" : card.getStatus() == 2 ? "已使用" : "已过期");
        return convertView;
    }
}
