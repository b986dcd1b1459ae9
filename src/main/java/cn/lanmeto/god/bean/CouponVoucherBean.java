/*
 * Groups two lists for one response: promotions and mall vouchers. Both start null, and the
 * setters store the given list reference as it is.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

public class CouponVoucherBean implements Serializable {

	private List<PromotionsBean> promotions;
	private List<MallVoucher> vouchers;

	public List<PromotionsBean> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<PromotionsBean> promotions) {
		this.promotions = promotions;
	}

	public List<MallVoucher> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<MallVoucher> vouchers) {
		this.vouchers = vouchers;
	}
}
