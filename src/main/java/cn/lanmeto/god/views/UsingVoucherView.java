/*
 * A voucher picker row for an order screen. setVoucherData stores the vouchers and order context,
 * preselects and returns the voucher with the highest par value, or hides the row when there are
 * none. The host then shows the chosen amount or a not-used state, and selectVoucherById can
 * switch the current voucher. Taps either toggle the check box or open a ticket selection screen
 * for a result. The voucher list, current voucher, order number, mall id and activity are shared
 * between these calls, so setVoucherData has to run before the others.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View.OnClickListener;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.SelectTicketActivity;
import cn.lanmeto.god.bean.MallVoucher;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.util.List;

public class UsingVoucherView extends RelativeLayout implements OnClickListener {
    private Context context;
    private TextView usedText;
    private RelativeLayout gotoLayout;
    private LinearLayout checkAreaLayout;
    private TextView haveText;
    private List<MallVoucher> vouchers;
    private CheckBox checkBox;
    /**
     * The currently chosen voucher; it stays null until setVoucherData finds at least one voucher,
     * and it is read by the getters and by onClick.
     */
    private MallVoucher voucher;
    private Activity activity;
    private String orderNo;
    private Long mallId;

    private void initViews(TypedArray a) {
        usedText = (TextView) findViewById(R.id.id_voucher_used);
        haveText = (TextView) findViewById(R.id.id_voucher_have);

        gotoLayout = (RelativeLayout) findViewById(R.id.id_voucher_goto);
        checkAreaLayout = (LinearLayout) findViewById(R.id.id_voucher_checkarea);
        checkBox = (CheckBox) findViewById(R.id.id_voucher_check);
    }

    public UsingVoucherView(Context context) {
        super(context);
        this.context = context;

    }

    public CheckBox getCheckBox() {
        return (CheckBox) findViewById(R.id.id_voucher_check);
    }

    public UsingVoucherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor inflates the layout and looks up the child views. The styled
        // attributes are obtained and recycled, but initViews does not read them.
        View.inflate(this.context, R.layout.widget_using_voucher, this);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ItemBar_View);
        initViews(a);
        a.recycle();
    }


    public MallVoucher setVoucherData(Activity activity, List<MallVoucher> vouchers, String orderNo, Long mallId) {
        this.vouchers = vouchers;
        this.activity = activity;
        this.orderNo = orderNo;
        this.mallId = mallId;
        // A null list and an empty list both hide the row and return null, leaving voucher unset.
        if (this.vouchers == null || vouchers.size() == 0) {
            updateVoucherState(1);
            return null;
        }
        selectLargestVoucher();
        String tmp = context.getString(R.string.order_voucher_have);
        // The template is filled with the count of all available vouchers, not just the selected
        // one.
        haveText.setText(String.format(tmp, vouchers.size()));
        return voucher;
    }

    public void updateVoucherState(int status) {
        RelativeLayout voucherLayout = (RelativeLayout) findViewById(R.id.id_voucher);

        // Status 1 hides the voucher row; any other value keeps the row but disables the check box
        // and the picker area.
        if (status == 1) {
            voucherLayout.setVisibility(GONE);
        } else {
            ((CheckBox) findViewById(R.id.id_voucher_check)).setEnabled(false);
            gotoLayout.setEnabled(false);
        }
    }

    private void selectLargestVoucher() {
        // Starts from the first voucher and replaces it only on a strictly larger par, so ties
        // keep the earliest; for example, pars 5, 10, 10 pick index 1. Each par must parse as a
        // number.
        voucher = vouchers.get(0);
        for (int i = 1; i < vouchers.size(); i++) {
            if (Double.valueOf(Double.parseDouble(vouchers.get(i).getPar())) > Double
                    .parseDouble(voucher.getPar())) {
                voucher = vouchers.get(i);
            }
        }
    }

    public long getSelectedId() {
        return voucher.getId();
    }

    public BigDecimal getSelectedPrice() {
        // Built directly from the par string, so the exact decimal text is kept; for example,
        // "10.50" stays 10.50.
        BigDecimal price = new BigDecimal(voucher.getPar());
        return price;
    }

    public BigDecimal showSelectedAmount() {
        RelativeLayout voucherLayout = (RelativeLayout) findViewById(R.id.id_voucher);
        String templ = context.getString(R.string.money_common_21);
        BigDecimal price = new BigDecimal(voucher.getPar());
        voucherLayout.setVisibility(VISIBLE);
        // The amount is formatted through a float for display, while the BigDecimal is returned
        // unchanged.
        usedText.setText(String.format(templ, price.floatValue()));
        usedText.setTextColor(getResources().getColor(R.color.text_content_color_red));
        return price;
    }

    public BigDecimal selectVoucherById(long selectedId) {
        // If no voucher has this id, the previous choice stays, but the box is still checked and
        // its amount shown.
        for (MallVoucher voucher : vouchers) {
            if (voucher.getId() == selectedId) {
                this.voucher = voucher;
                break;
            }
        }
        checkBox.setChecked(true);
        BigDecimal price = showSelectedAmount();
        return price;
    }

    public void showNotUsed() {
        usedText.setText(R.string.string_not_used);
        usedText.setTextColor(getResources().getColor(R.color.text_content_color_black_7a));
        // This makes the parts unclickable but registers the whole view as its own click listener,
        // so a tap anywhere on it still opens the selection screen through onClick.
        setPickerClickable(false);
    }

    public void setPickerClickable(boolean clickable) {
        checkBox.setClickable(clickable);
        checkAreaLayout.setClickable(clickable);
        gotoLayout.setClickable(clickable);
        if (clickable) {
            // With clicks enabled, the goto area opens the selection screen and the check area
            // toggles the box.
            gotoLayout.setOnClickListener(this);
            checkAreaLayout.setOnClickListener(this);
        } else {
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.id_voucher_checkarea == v.getId()) {
            checkBox.setChecked(!checkBox.isChecked()); // 点击一次取反
        } else {
            // Any other tap opens the selection screen. It passes the full list as JSON, the
            // current id only while the box is checked (0 otherwise), the mall id and the order
            // number, and the result comes back to the activity under request code 1.
            Intent intent = new Intent(context, SelectTicketActivity.class);
            intent.putExtra("vouchers_list", JSONArray.toJSONString(vouchers));
            intent.putExtra("selectedid", checkBox.isChecked() ? voucher.getId() : 0L);// 有选中商品券才下传
            intent.putExtra("mallId", mallId.toString());
            intent.putExtra("orderNo", orderNo);
            activity.startActivityForResult(intent, 1);
        }
    }
}
