/*
 * Inflates the payment-channel layout and keeps a map from pay-model id to payment channel. It
 * also keeps the currently chosen model, which arrives through the PayModelListener callback.
 * getPayChannel looks up the channel for that model and yields null when no model is set or the
 * map has no entry for it. Detaching from the window clears WChatPay's static callback.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.listener.PayListeners;
import cn.lanmeto.god.pay.PayChannel;
import cn.lanmeto.god.pay.wchatpay.WChatPay;

import java.util.HashMap;
import java.util.Map;

public class PayChannelView extends LinearLayout implements PayListeners.PayModelListener {
	private Context context;
	private Map<Integer, PayChannel> payChannels;
	private Integer  payModel;

	public PayChannelView(Context context,AttributeSet attributeSet) {
 		super(context, attributeSet);
		initView(context);
	}

 
	private void initView(Context context) {
		this.context = context;
		View.inflate(this.context, R.layout.fragment_pay_channel, this);
		payChannels = new HashMap<Integer, PayChannel>();
	}

	/**
	 * Applies one listener to each channel in the map at call time; channels added later do not
	 * receive it.
	 */
	public void setPayChannelListener(PayChannel.OnPayChannelListener listener) {
		for(Map.Entry<Integer, PayChannel> entry : payChannels.entrySet())
			entry.getValue().setOnPayChannelListener(listener);
	}
	
	@Override
	public void setPayModel(Integer payModel) {
		this.payModel = payModel;
	}
	public Integer getPayModel() {
		return payModel;
	}
	
	public PayChannel getPayChannel() {
		return payChannels.get(payModel);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the static field when the view leaves the window, so it no longer holds that
		// callback afterwards.
		if (WChatPay.STATIC_WChatPay_CallBack != null)
			WChatPay.STATIC_WChatPay_CallBack = null;
	}
}
