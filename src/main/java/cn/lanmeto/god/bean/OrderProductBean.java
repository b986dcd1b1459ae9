/*
 * Serializable holder of the values for placing an order: mall and shop ids, two mobile numbers,
 * coordinates, pay price and the line items in ds. allowanceId, originPrice and totalBuyNum are
 * strings here, whereas OrderInfoBean holds the same-named values as Long, BigDecimal and int, so
 * moving between the two needs explicit conversion.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderProductBean implements Serializable {

	private Long mallId;
	private Long shopId;
	private String godMobile;
	// 余额抵用金ID
	private String allowanceId;
	private BigDecimal payPrice;
	/**
	 * Stored exactly as given, with no rounding, unlike OrderInfoBean.setOriginPrice, which rounds
	 * to two places.
	 */
	private String originPrice;
	private String totalBuyNum;
	// 小助手手机号码
	private String astMobile;
	// 经纬度
	private String[] longLatitude;
	// 商品明细
	private List<OrderDetail> ds;

	/**
	 * Leaves every field null, so callers fill the bean through its setters.
	 */
	public OrderProductBean() {
	}

	public Long getMallId() {
		return mallId;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public String getGodMobile() {
		return godMobile;
	}

	public void setGodMobile(String godMobile) {
		this.godMobile = godMobile;
	}

	public String getAllowanceId() {
		return allowanceId;
	}

	public void setAllowanceId(String allowanceId) {
		this.allowanceId = allowanceId;
	}

	public String getTotalBuyNum() {
		return totalBuyNum;
	}

	public void setTotalBuyNum(String totalBuyNum) {
		this.totalBuyNum = totalBuyNum;
	}

	public String getAstMobile() {
		return astMobile;
	}

	public void setAstMobile(String astMobile) {
		this.astMobile = astMobile;
	}

	public String[] getLongLatitude() {
		return longLatitude;
	}

	public void setLongLatitude(String[] longLatitude) {
		this.longLatitude = longLatitude;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public List<OrderDetail> getDs() {
		return ds;
	}

	public void setDs(List<OrderDetail> ds) {
		this.ds = ds;
	}

	public BigDecimal getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(BigDecimal payPrice) {
		this.payPrice = payPrice;
	}
	
}
