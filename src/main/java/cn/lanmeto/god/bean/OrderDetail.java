/*
 * Carries one ordered goods line: quantity bought, name, a path, an origin price, a price and a
 * pNumber, with plain accessors for each.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderDetail implements Serializable {

	private int buyNum;
	private String name;
	/**
	 * BigDecimal keeps amounts such as 0.10 exact, which double cannot; either price stays null
	 * until it is set.
	 */
	private BigDecimal originPrice;
	private String path;
	private BigDecimal price;
	private String pNumber;

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(BigDecimal originPrice) {
		this.originPrice = originPrice;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * The accessors are named getpNumber and setpNumber, and any name-based mapper matches on
	 * those exact names.
	 */
	public String getpNumber() {
		return pNumber;
	}

	public void setpNumber(String pNumber) {
		this.pNumber = pNumber;
	}
}
