/*
 * Branded-goods product extending GoodBean with a name, number, BigDecimal price, image paths, a
 * Double original price, and short hot and new flags.
 */
package cn.lanmeto.god.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 牌货商品
 */
public class CommonGoodBean extends GoodBean {

	/**
	 * Original price is a Double while price is a BigDecimal, so comparing the two needs a
	 * conversion.
	 */
	private Double originalPrice;

	/**
	 * 是否热卖
	 */
	private short isRecommend;
	/**
	 * 是否新品
	 */
	private short isNew;
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 商品编号
	 */
	private String pNumber;
	/**
	 * 商品价格
	 */
	private BigDecimal price;
	/**
	 * 商品图片List
	 */
	private List<String> path;

	public CommonGoodBean() {
		super();
		// Sets the inherited type field to 0 for every instance; nothing in this class changes it
		// afterward.
		this.type = 0;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public void setPNumber(String pNumber) {
		this.pNumber = pNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getpNumber() {
		return pNumber;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public List<String> getPath() {
		return path;
	}

	public void setPath(List<String> path) {
		this.path = path;
	}

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Double originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * The flags are shorts that default to 0; this class attaches no meaning to their values and
	 * only stores them.
	 */
	public short getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(short isRecommend) {
		this.isRecommend = isRecommend;
	}

	public short getIsNew() {
		return isNew;
	}

	public void setIsNew(short isNew) {
		this.isNew = isNew;
	}

}
