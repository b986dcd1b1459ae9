/*
 * A dialog that lists the payment channels the caller allows, each as a clickable label that
 * reports its PayChannel to the listener. showChannels clears earlier rows and maps codes to
 * channels: 0 to WeChat pay and 4 to consumer-card pay, while other codes add nothing. A tap on a
 * row reports true with its channel, and cancelling the dialog reports false with null.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.business.PaymentManager;
import cn.lanmeto.god.pay.ExpenceCardPay;
import cn.lanmeto.god.pay.PayChannel;
import cn.lanmeto.god.pay.wchatpay.WChatPay;

import java.util.List;

/**
 * 选择支付通道: 0 微信, 4 消费卡
 */
public class PayChannelDialog extends Dialog implements DialogInterface.OnCancelListener {
    private Activity activity;
    private PayChannelListener listener;
    private PaymentManager paymentManager;
    private LinearLayout channelLayout;

    public PayChannelDialog(Activity activity, PayChannelListener listener, PaymentManager paymentManager) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.paymentManager = paymentManager;
        setTitle("选择支付方式");
        channelLayout = new LinearLayout(activity);
        channelLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(channelLayout);
        setOnCancelListener(this);
    }

    public void setPaymentManager(PaymentManager paymentManager) {
        this.paymentManager = paymentManager;
    }

    public void showChannels(View anchor, List<Integer> channels) {
        // Removes the rows from an earlier call, so repeated shows don't stack them.
        channelLayout.removeAllViews();
        // Each show builds new PayChannel objects; a duplicated code adds two rows, and an empty
        // list still shows an empty dialog.
        for (Integer channel : channels) {
            if (channel == 0) {
                addChannel("微信支付", new WChatPay(activity));
            } else if (channel == 4) {
                addChannel("消费卡支付", new ExpenceCardPay(activity));
            }
        }
        show();
    }

    private void addChannel(String name, final PayChannel payChannel) {
        TextView item = new TextView(activity);
        item.setText(name);
        item.setPadding(40, 30, 40, 30);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does not dismiss, so the dialog stays open after a choice.
                listener.onPaySelected(true, payChannel);
            }
        });
        channelLayout.addView(item);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or an outside touch cancels; false with null lets the listener tell this apart from
        // a choice.
        listener.onPaySelected(false, null);
    }

    public interface PayChannelListener {
        void onPaySelected(boolean ok, PayChannel payChannel);
    }
}
