/*
 * Groups a coupon's usage limits: a validity period kept as one formatted string, two integer
 * limits and a list of per-shop ShopReceiveLimit entries. Nothing here parses the period or checks
 * the numbers, so values pass through exactly as set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

public class UseLimitBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String period;// 使用有效期 yyyy-MM-dd至yyyy-MM-dd

	private int perUseDays;// 优惠券领取后多少天生效

	private int perUseMaxPar;// 每笔订单最多使用张数

	/**
	 * Null until set; the setter stores the given list itself, so an empty list and null stay
	 * distinct.
	 */
	private List<ShopReceiveLimit> shopReceiveLimitVos;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPerUseDays() {
		return perUseDays;
	}

	public void setPerUseDays(int perUseDays) {
		this.perUseDays = perUseDays;
	}

	public int getPerUseMaxPar() {
		return perUseMaxPar;
	}

	public void setPerUseMaxPar(int perUseMaxPar) {
		this.perUseMaxPar = perUseMaxPar;
	}

	public List<ShopReceiveLimit> getShopReceiveLimitVos() {
		return shopReceiveLimitVos;
	}

	public void setShopReceiveLimitVos(List<ShopReceiveLimit> shopReceiveLimitVos) {
		this.shopReceiveLimitVos = shopReceiveLimitVos;
	}

}
