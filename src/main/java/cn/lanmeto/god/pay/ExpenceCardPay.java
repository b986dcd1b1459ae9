/*
 * A payment channel that passes 4 to PayChannel; its toPay returns true for any input.
 */
package cn.lanmeto.god.pay;

import android.app.Activity;

/**
 * 消费卡支付
 * 
 */
public class ExpenceCardPay extends PayChannel {

	public ExpenceCardPay(Activity context) {
		super(context, 4);
	}

	@Override
	public boolean toPay(String data) {
		return true;
	}

}
