/*
 * Public-field summary for one mall: ids, a total, contact details, and accumulated figures kept
 * as strings.
 */
package cn.lanmeto.god.bean;

/**
 * Description:商家信息
 */
public class CreditBean {

	public int mid;
	public int total;
	public String accumulateScore;
	public String accumulateSaveMoney;
	public String accumulateUseOrders;
	public String mallName;
	public String mallAddr;
	public String mallPhone;

}
