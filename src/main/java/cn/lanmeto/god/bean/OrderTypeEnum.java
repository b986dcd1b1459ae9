/*
 * Maps each order state to a display name and a Short code 0, 2, 3, 4 or 5; no constant uses 1.
 */
package cn.lanmeto.god.bean;

public enum OrderTypeEnum {
	
	TOBEPAY("待支付", (short) 0),
	HAVEPAY("已支付", (short)2),
	TOBEREFUND("待退款", (short)3),
	HAVEREFUND("已退款", (short)4),
	REFUSEREFUND("拒绝退款", (short)5);
	
	private String name;
	private Short orderType;

	private OrderTypeEnum() {
	}


	private OrderTypeEnum(String name, Short orderType) {
		this.name = name;
		this.orderType = orderType;
	}


	public String getName() {
		return name;
	}


	/**
	 * Setters change the single shared constant, so every user of it sees the change.
	 */
	public void setName(String name) {
		this.name = name;
	}


	public Short getOrderType() {
		return orderType;
	}


	public void setOrderType(Short orderType) {
		this.orderType = orderType;
	}

}
