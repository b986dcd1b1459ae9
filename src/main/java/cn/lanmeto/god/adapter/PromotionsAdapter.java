/*
 * Lists discount promotions with each one's name and the amount taken off, and checks the one
 * whose id equals selectedId. setData replaces the list, the selected id and the origin price at
 * once without refreshing, and treats a null list as empty.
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
import cn.lanmeto.god.bean.PromotionsBean;
import cn.lanmeto.god.views.ExpenseCardListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 满减活动列表, 选中的活动打勾
 */
public class PromotionsAdapter extends BaseAdapter {
    private Context context;
    private List<PromotionsBean> promotions = new ArrayList<PromotionsBean>();
    /**
     * Compared with each promotion's id on every bind; a value that matches none leaves every box
     * unchecked.
     */
    private long selectedId;
    private BigDecimal originPrice;
    private ExpenseCardListener.ExpenseCardCallback callback;

    public PromotionsAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(ExpenseCardListener.ExpenseCardCallback callback) {
        this.callback = callback;
    }

    public void setData(List<PromotionsBean> promotions, long selectedId, BigDecimal originPrice) {
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.promotions = promotions == null ? new ArrayList<PromotionsBean>() : promotions;
        this.selectedId = selectedId;
        // No refresh happens here, so the caller triggers notifyDataSetChanged after setting data.
        this.originPrice = originPrice;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return promotions.get(position);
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
        // Shows the amount as a minus sign and yuan sign before getReducedMoney, so 10 reads -￥10.
        PromotionsBean promotion = promotions.get(position);
        ((TextView) convertView.findViewById(R.id.tv_picker_name)).setText(promotion.getPromotionName());
        ((TextView) convertView.findViewById(R.id.tv_picker_amount)).setText("-￥" + promotion.getReducedMoney());
        ((CheckBox) convertView.findViewById(R.id.cb_picker_check)).setChecked(promotion.getPromotionId() == selectedId);
        // The checked state is set on every bind, so a recycled row doesn't keep an old check.
        return convertView;
    }
}
