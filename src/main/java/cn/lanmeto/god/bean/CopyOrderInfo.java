/*
 * Holds an order's mid, its order number and its original amount. The amount is a string, so any
 * arithmetic on it needs parsing first.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class CopyOrderInfo implements Serializable {

	private long mid;
	private String orderNo;
	private String originAmount;

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOriginAmount() {
		return originAmount;
	}

	public void setOriginAmount(String originAmount) {
		this.originAmount = originAmount;
	}
}
