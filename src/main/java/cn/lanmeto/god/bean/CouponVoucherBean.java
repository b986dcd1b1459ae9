package cn.lanmeto.god.bean;

import java.util.List;

/**
 * Promotions and vouchers an order can use.
 */
public class CouponVoucherBean {

	private List<PromotionsBean> promotions;
	private List<MallVoucher> vouchers;

	public List<PromotionsBean> getPromotions() {
		return promotions;
	}

	public List<MallVoucher> getVouchers() {
		return vouchers;
	}
}
