package cn.lanmeto.god.bean;

/**
 * An unpaid order that can be paid together with others; mid is its mall.
 */
public class WaitOrderItemBean {

	private long mid;
	private String orderNo;
	private String orginAmount;

	public long getMid() {
		return mid;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrginAmount() {
		return orginAmount;
	}
}
