/*
 * Serializable holder of an order's status, type, timer, pay amounts (totalPay, realPay,
 * awardPay), an expense card id and the related MallShopOrder, with plain getters and setters. The
 * only derived value is getTimerAsDate, which turns the stored timer into a Date.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class OrderPriceBean implements Serializable {
	private int orderStatus;
	private int orderType;
	private Long timer;
	private long expenseCardId;

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getOrderType() {
		return orderType;
	}

	public Long getTimer() {
		return timer;
	}

	/**
	 * Reads timer as milliseconds since the epoch. Null and 0 both fall back to the current time:
	 * timer 1000 gives one second after the epoch, while 0 gives now, so callers cannot tell an
	 * unset timer from epoch 0.
	 */
	public Date getTimerAsDate() {
		if (timer != null && timer!=0)
			return new Date(timer);
		else
			return new Date();
	}

	private BigDecimal totalPay;
	private BigDecimal realPay;

	public BigDecimal getTotalPay() {
		return totalPay;
	}

	public BigDecimal getRealPay() {
		return realPay;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setTimer(Long timer) {
		this.timer = timer;
	}

	public void setTotalPay(BigDecimal totalPay) {
		this.totalPay = totalPay;
	}

	public void setRealPay(BigDecimal realPay) {
		this.realPay = realPay;
	}

	private BigDecimal awardPay;

	public void setAwardPay(BigDecimal awardPay) {
		this.awardPay = awardPay;
	}

	public BigDecimal getAwardPay() {
		return awardPay;
	}

	private MallShopOrder mallShopOrder;

	public MallShopOrder getMallShopOrder() {
		return mallShopOrder;
	}

	public void setMallShopOrder(MallShopOrder mallShopOrder) {
		this.mallShopOrder = mallShopOrder;
	}

	public long getExpenseCardId() {
		return expenseCardId;
	}

	public void setExpenseCardId(long expenseCardId) {
		this.expenseCardId = expenseCardId;
	}

}
