/*
 * Holds the card type id and card type name of an expense card order, and the name of its
 * promotion. cardTypeId is a boxed Long, so it can be null, and unboxing it then throws.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ExpenseCardOrderVo implements Serializable {

	private Long cardTypeId;
	private String expenseCardTypeName;
	private String promotionName;

	public Long getCardTypeId() {
		return cardTypeId;
	}

	public void setCardTypeId(Long cardTypeId) {
		this.cardTypeId = cardTypeId;
	}

	public String getExpenseCardTypeName() {
		return expenseCardTypeName;
	}

	public void setExpenseCardTypeName(String expenseCardTypeName) {
		this.expenseCardTypeName = expenseCardTypeName;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}
}
