/*
 * Serializable description of one promotion: its identity, type, time window, the rule's threshold
 * and reduction amounts, and display state such as validity, selection, message and tip. Four
 * money getters return a zero BigDecimal in place of null, so arithmetic on them needs no null
 * check. maxReduceMoney, isValid and the other boxed values are returned as stored and can be
 * null.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PromotionsBean implements Serializable {

	private String promotionName;
	private long promotionId;

	private BigDecimal reducedMoney;
	private Short promotionType;

	/**
	 * Primitive longs, so an unset window reads as 0, and nothing here checks that start precedes
	 * end.
	 */
	private long startTime;
	private long endTime;

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public long getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(long promotionId) {
		this.promotionId = promotionId;
	}

	public BigDecimal getReducedMoney() {
		// Builds a fresh zero on each call when the field is null; it is not stored, so the field
		// stays null and each later call returns a new object.
		if (this.reducedMoney == null) {
			return new BigDecimal(0);
		} else {
			return reducedMoney;
		}
	}

	public void setReducedMoney(BigDecimal reducedMoney) {
		this.reducedMoney = reducedMoney;
	}

	public Short getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(Short promotionType) {
		this.promotionType = promotionType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	// 是否符合条件

	private Boolean valid;

	/**
	 * Returns the stored value, so an unset bean yields null, and using that in a condition
	 * unboxes it and throws NullPointerException.
	 */
	public Boolean isValid() {
		return valid;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	// 各种提示
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	// 是否被选中了
	private Boolean isSelect;

	/**
	 * Treats null as false, unlike isValid; the isSelected(Boolean) overload below is the setter
	 * for the same field.
	 */
	public Boolean isSelected() {
		if (this.isSelect == null) {
			return false;
		} else {
			return this.isSelect;
		}
	}

	public void isSelected(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	private Short reduceType;
	private BigDecimal ruleLimitMoney;
	private BigDecimal ruleReduceMoney;
	private BigDecimal reachedReduce;
	private BigDecimal maxReduceMoney;

    // 提示
    private String tip;

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	// 规则名
	private String ruleName;

	public Short getReduceType() {
		return reduceType;
	}

	public void setReduceType(Short reduceType) {
		this.reduceType = reduceType;
	}

	public BigDecimal getRuleLimitMoney() {
		if (this.ruleLimitMoney == null) {
			return new BigDecimal(0);
		} else {
			return ruleLimitMoney;
		}
	}

	public void setRuleLimitMoney(BigDecimal ruleLimitMoney) {
		this.ruleLimitMoney = ruleLimitMoney;
	}

	public BigDecimal getRuleReduceMoney() {
		if (this.ruleReduceMoney == null) {
			return new BigDecimal(0);
		} else {
			return ruleReduceMoney;
		}

	}

	public void setRuleReduceMoney(BigDecimal ruleReduceMoney) {
		this.ruleReduceMoney = ruleReduceMoney;
	}

	public BigDecimal getReachedReduce() {
		if (this.reachedReduce == null) {
			return new BigDecimal(0);
		} else {
			return reachedReduce;
		}
	}

	/**
	 * Unlike the other money getters, returns null when unset rather than zero.
	 */
	public BigDecimal getMaxReduceMoney() {
		return maxReduceMoney;
	}

	public void setMaxReduceMoney(BigDecimal maxReduceMoney) {
		this.maxReduceMoney = maxReduceMoney;
	}

	public void setReachedReduce(BigDecimal reachedReduce) {
		this.reachedReduce = reachedReduce;
	}
}
