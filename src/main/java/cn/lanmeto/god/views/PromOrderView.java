/*
 * A vertical block for one promotion: a checkbox named after the promotion, one checkbox per order
 * showing its number and original amount, and a line for the discount. Ticking the promotion box
 * ticks or clears every order box. setAllIsChecked raises checkingAll while it does this, so the
 * boxes it changes make no callbacks of their own. Outside that, any change a user makes reports
 * the promotion id and the new state to the listener, and getAllSelectedOrder maps ticked boxes
 * back to shops by index.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.bean.CopyOrderInfo;
import cn.lanmeto.god.bean.CopyOrderShop;
import cn.lanmeto.god.bean.PromOrderListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个满减活动下可合并支付的订单: 活动勾选框全选, 每单可单独勾选
 */
public class PromOrderView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private PromOrderListBean togetherOrderInfo;
    private CheckBox promCheck;
    private TextView reduceText;
    /**
     * Kept in the shop list's order, so getAllSelectedOrder can map box i to shop i.
     */
    private List<CheckBox> orderChecks = new ArrayList<CheckBox>();
    private PromCheckListener mListener;
    private boolean checkingAll = false;

    public PromOrderView(Context context, PromOrderListBean togetherOrderInfo) {
        super(context);
        this.togetherOrderInfo = togetherOrderInfo;
        setOrientation(VERTICAL);
        promCheck = new CheckBox(context);
        promCheck.setText(togetherOrderInfo.getPromInfo().getName());
        promCheck.setOnCheckedChangeListener(this);
        addView(promCheck);
        // A null shop list leaves only the promotion box and the discount line.
        if (togetherOrderInfo.getTogetherOrderShopList() != null) {
            for (CopyOrderShop shop : togetherOrderInfo.getTogetherOrderShopList()) {
                CopyOrderInfo info = shop.getOrderInfo();
                CheckBox orderCheck = new CheckBox(context);
                orderCheck.setText(info.getOrderNo() + "  ¥" + info.getOriginAmount());
                orderCheck.setOnCheckedChangeListener(this);
                orderChecks.add(orderCheck);
                addView(orderCheck);
            }
        }
        reduceText = new TextView(context);
        addView(reduceText);
    }

    public void setmListener(PromCheckListener listener) {
        mListener = listener;
    }

    public PromOrderListBean getTogetherOrderInfo() {
        return togetherOrderInfo;
    }

    public List<CopyOrderShop> getAllSelectedOrder() {
        List<CopyOrderShop> selected = new ArrayList<CopyOrderShop>();
        for (int i = 0; i < orderChecks.size(); i++) {
            if (orderChecks.get(i).isChecked()) {
                // orderChecks is empty when the shop list was null, so this get runs only when the
                // list is present.
                selected.add(togetherOrderInfo.getTogetherOrderShopList().get(i));
            }
        }
        return selected;
    }

    /**
     * Only reduceValue reaches the label: "5.00" gives 立减¥5.00.
     */
    public void showReduceAmount(String reducePer, String reduceValue) {
        reduceText.setText("立减¥" + reduceValue);
    }

    public void setAllIsChecked(boolean checked) {
        // Raised before any setChecked so that the listener calls these trigger return at once; it
        // is cleared after the loop.
        checkingAll = true;
        promCheck.setChecked(checked);
        for (CheckBox orderCheck : orderChecks) {
            orderCheck.setChecked(checked);
        }
        checkingAll = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkingAll) {
            return;
        }
        if (buttonView == promCheck) {
            // A tap on the promotion box cascades to the orders with their callbacks muted, so the
            // listener below hears one event, not one per order.
            setAllIsChecked(isChecked);
        }
        if (mListener != null) {
            // A tap on an order box reports the promotion's id, not the order's, together with
            // that box's new state.
            mListener.onPromChecked(togetherOrderInfo.getPromInfo().getId(), isChecked);
        }
    }

    public interface PromCheckListener {
        void onPromChecked(long promId, boolean isChecked);
    }
}
