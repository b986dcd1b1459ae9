/*
 * Shows the bottom pay bar with a countdown. refreshUi shows it only when the pay status is 0 and
 * the pay type is not 8, then fills the hour and minute fields from the shop order's expire time.
 * The pay button is exposed so the screen hosting this view can attach its own action.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.lanmeto.god.R;

public class OrderPayBottomView extends OrderDetailBaseView {

    private View rootView;
    private Button payButton;
    private TextView hourText;
    private TextView minuteText;

    @Override
    protected void getView() {
        rootView = findViewById(R.id.rootView);
        payButton = (Button) findViewById(R.id.btn_pay);
        hourText = (TextView) findViewById(R.id.tv_pay_hour);
        minuteText = (TextView) findViewById(R.id.tv_pay_min);
    }

    protected void refreshUi() { // 刷新UI
        if (payStatus != 0) {
            return;
        }
        if (payType == 8) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        showCountdown();
    }

    protected int getInflateLayout() {
        return R.layout.include_order_detail_gotopay1;
    }

    public OrderPayBottomView(Context context) {
        super(context);
    }

    public OrderPayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getPayButton() {
        return payButton;
    }

    private void showCountdown() {
        long expireTime = shopOrder.getExpireTime();
        // The expire time is treated as milliseconds and cut to whole minutes, then split into
        // hours and minutes. For example, 5,400,000 gives 90 minutes, shown as 1 hour and 30
        // minutes, and any leftover seconds are dropped.
        long curTime = expireTime / 1000 / 60;
        long hour = curTime / 60;
        long min = curTime % 60;
        hourText.setText("" + hour);
        minuteText.setText("" + min);
    }

}
