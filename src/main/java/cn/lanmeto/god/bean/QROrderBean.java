/*
 * Describes an order: a text amount, shop and mall ids, a shop name, goods lines as OrderDetail, a
 * goods count, positions and several related strings. getBigDecimalAmount turns the text amount
 * into an exact BigDecimal for money arithmetic.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class QROrderBean implements Serializable {

	/**
	 * Kept as text; callers parse it through getBigDecimalAmount before doing arithmetic.
	 */
	private String amount;
	private String assistant;
	private int bizType;
	private List<OrderDetail> gd;
	private String godMobile;
	private int goodsNum;
	private String key;
	/**
	 * Boxed Long, so a missing mall id stays null, unlike shopId, which defaults to 0.
	 */
	private Long mallId;
	/**
	 * The array is stored and returned as is, so the caller and this bean share it.
	 */
	private String[] positions;
	private long shopId;
	private String shopName;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAssistant() {
		return assistant;
	}

	public void setAssistant(String assistant) {
		this.assistant = assistant;
	}

	public int getBizType() {
		return bizType;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public List<OrderDetail> getGd() {
		return gd;
	}

	public void setGd(List<OrderDetail> gd) {
		this.gd = gd;
	}

	public String getGodMobile() {
		return godMobile;
	}

	public void setGodMobile(String godMobile) {
		this.godMobile = godMobile;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Long getMallId() {
		return mallId;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public String[] getPositions() {
		return positions;
	}

	public void setPositions(String[] positions) {
		this.positions = positions;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public BigDecimal getBigDecimalAmount() {
		// new BigDecimal(String) keeps the exact digits, so "12.30" becomes 12.30 with scale 2; a
		// null amount throws NullPointerException and text such as "12,30" throws
		// NumberFormatException.
		return new BigDecimal(amount);
	}
}
