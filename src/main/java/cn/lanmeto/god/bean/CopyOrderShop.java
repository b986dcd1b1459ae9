/*
 * Wraps one CopyOrderInfo. getOrderInfo returns null until setOrderInfo is called.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class CopyOrderShop implements Serializable {

	private CopyOrderInfo orderInfo;

	public CopyOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(CopyOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
