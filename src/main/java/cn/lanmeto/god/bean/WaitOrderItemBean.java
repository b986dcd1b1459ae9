/*
 * Holds one order entry: mid, order number, an amount kept as text and a select flag.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class WaitOrderItemBean implements Serializable {

	private long mid;
	private String orderNo;
	/**
	 * Kept as text, not a number, so a caller must convert it before any arithmetic, and a
	 * malformed value fails only at that point.
	 */
	private String orginAmount;
	private boolean select;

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

	public String getOrginAmount() {
		return orginAmount;
	}

	public void setOrginAmount(String orginAmount) {
		this.orginAmount = orginAmount;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
