/*
 * Carries a count card purchase for a web page: ids, a name, BigDecimal prices, an amount, a type,
 * a promotion id, a no field and two optional limits. The accessors store values unchanged. No
 * price is derived here from unitPrice and amount.
 */
package cn.lanmeto.god.bean;

import java.math.BigDecimal;

public class ExpenseCardPurchaseH5Bean extends BaseH5Bean {
	/**
	 * The ids, amount, type and no are int primitives, so an absent value reads as 0 rather than
	 * null.
	 */
	private int id;
	/**
	 * The prices are BigDecimal and stay null until set.
	 */
	private BigDecimal price;
	private BigDecimal extraPrice;
	private String name;
	private int amount;
	private int type;
	private int promotionId;
	private int pid;
	private BigDecimal unitPrice;
	private int no;
	/**
	 * limitNumber and accBuyLimit are boxed, so a missing limit is null, distinct from a limit of
	 * 0.
	 */
	private Integer limitNumber;
	private Integer accBuyLimit;

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public BigDecimal getPrice() {
		return price;
	}
	
	public BigDecimal getExtraPrice() {
		return extraPrice;
	}

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	
	public void setExtraPrice(BigDecimal extraPrice) {
		this.extraPrice = extraPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public Integer getLimitNumber() {
		return limitNumber;
	}

	public void setLimitNumber(Integer limitNumber) {
		this.limitNumber = limitNumber;
	}

	public Integer getAccBuyLimit() {
		return accBuyLimit;
	}

	public void setAccBuyLimit(Integer accBuyLimit) {
		this.accBuyLimit = accBuyLimit;
	}

}
