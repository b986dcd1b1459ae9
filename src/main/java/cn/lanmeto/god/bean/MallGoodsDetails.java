/*
 * Holds one goods item: name, buy count, pNumber, current price, original price and a path. The
 * current price is a string while originPrice is a double, so comparing them needs a parse.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class MallGoodsDetails implements Serializable {

	private String name;
	private int buyNum;
	private String pNumber;
	private String price;
	private double originPrice;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	/**
	 * The getter is getpNumber with a lower-case p, matching the field name pNumber.
	 */
	public String getpNumber() {
		return pNumber;
	}

	public void setpNumber(String pNumber) {
		this.pNumber = pNumber;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public double getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(double originPrice) {
		this.originPrice = originPrice;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
