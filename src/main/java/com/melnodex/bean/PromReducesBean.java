/*
 * Serializable, so one promotion entry with its limit and reduce amounts can travel in an Intent
 * or Bundle. The two money amounts have getters only and start null; selected is a plain flag with
 * no effect inside the class.
 */
package com.melnodex.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PromReducesBean implements Serializable {

	/**
	 * Boxed, so an id can be absent as null, unlike promotionId, which defaults to 0.
	 */
	private Long id;
	private String name;
	private long promotionId;
	private boolean selected;
	private BigDecimal ruleLimitMoney;
	private BigDecimal ruleReduceMoney;

	public BigDecimal getRuleLimitMoney() {
		return ruleLimitMoney;
	}

	public BigDecimal getRuleReduceMoney() {
		return ruleReduceMoney;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(long promotionId) {
		this.promotionId = promotionId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
