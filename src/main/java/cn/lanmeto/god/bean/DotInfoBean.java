/*
 * Holds the badge counts for the user: order states, credits, vouchers, count cards, lottery,
 * orders awaiting comment, new messages and new gift cards. Most counts are strings passed through
 * unchanged; three are ints that default to 0. setDotInfoBean copies all eleven fields from
 * another bean into this instance, so any code holding this object sees the new values.
 * getUserNumber formats the message count for display.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * 个人相关信息
 * 
 */
@SuppressWarnings("serial")
public class DotInfoBean implements Serializable {

	//===========订单===========
	// 已支付待使用订单数量
	private String orderInitNum;
	
	// 已使用可评价订单数量
	private String orderSuccessNum;
	
	// 等待退款订单数量
	private String orderWaitingRefundNum;
	
	// 已退款订单数量
	private String orderRefundedNum;

	//===========积分===========
	private String creditNum;

	//===========优惠券===========
	private String evoucherNum;

	//===========ECard===========
	private String expenseCardNum;

	//===========offlinlottery===========
	private String offlinlotteryNum;
	//===========待评价===========
	private int orderToBeCommentNum;
	/**
	 * 新消息数量
	 */
	private int newsUserNumber;
	/**
     * 新礼品卡发放数量
     */
	private int giftsECardNumber;

	public String getOrderInitNum() {
		return orderInitNum;
	}

	public void setOrderInitNum(String orderInitNum) {
		this.orderInitNum = orderInitNum;
	}

	public String getOrderSuccessNum() {
		return orderSuccessNum;
	}

	public void setOrderSuccessNum(String orderSuccessNum) {
		this.orderSuccessNum = orderSuccessNum;
	}

	public String getOrderWaitingRefundNum() {
		return orderWaitingRefundNum;
	}

	public void setOrderWaitingRefundNum(String orderWaitingRefundNum) {
		this.orderWaitingRefundNum = orderWaitingRefundNum;
	}

	public String getOrderRefundedNum() {
		return orderRefundedNum;
	}

	public void setOrderRefundedNum(String orderRefundedNum) {
		this.orderRefundedNum = orderRefundedNum;
	}

	public String getCreditNum() {
		return creditNum;
	}

	public void setCreditNum(String creditNum) {
		this.creditNum = creditNum;
	}

	public String getExpenseCardNum() {
		return expenseCardNum;
	}

	public void setExpenseCardNum(String expenseCardNum) {
		this.expenseCardNum = expenseCardNum;
	}

	public String getOfflinlotteryNum() {
		return offlinlotteryNum;
	}

	public void setOfflinlotteryNum(String offlinlotteryNum) {
		this.offlinlotteryNum = offlinlotteryNum;
	}

	public String getEvoucherNum() {
		return evoucherNum;
	}

	public void setEvoucherNum(String evoucherNum) {
		this.evoucherNum = evoucherNum;
	}

	public int getOrderToBeCommentNum() {
		return orderToBeCommentNum;
	}

	public void setOrderToBeCommentNum(int orderToBeCommentNum) {
		this.orderToBeCommentNum = orderToBeCommentNum;
	}

	/**
	 * Raw message count; getUserNumber gives the capped label.
	 */
	public int getNewsUserNumber() {
        return newsUserNumber;
    }
	
	/**
	 * Caps the label at 99: 150 gives "99+", 100 gives "99+", and 99 gives "99". Zero and negative
	 * values are printed as they are.
	 */
	public String getUserNumber(){
		return newsUserNumber > 99 ? "99+" : ""+newsUserNumber ;
	}

    public void setNewsUserNumber(int newsUserNumber) {
        this.newsUserNumber = newsUserNumber;
    }

    public int getGiftsECardNumber() {
        return giftsECardNumber;
    }

    public void setGiftsECardNumber(int giftsECardNumber) {
        this.giftsECardNumber = giftsECardNumber;
    }

    /**
     * Overwrites every field with the argument's values, including nulls, so counts missing from
     * the source are cleared here too. A null argument throws NullPointerException on the first
     * field read.
     */
    public void setDotInfoBean(DotInfoBean bean) {

		this.orderInitNum = bean.orderInitNum;
		this.orderSuccessNum = bean.orderSuccessNum;
		this.orderWaitingRefundNum = bean.orderWaitingRefundNum;
		this.orderRefundedNum = bean.orderRefundedNum;

		this.creditNum = bean.creditNum;

		this.expenseCardNum = bean.expenseCardNum;

		this.offlinlotteryNum = bean.offlinlotteryNum;

		this.evoucherNum = bean.evoucherNum;

		this.orderToBeCommentNum = bean.orderToBeCommentNum;
		this.newsUserNumber = bean.newsUserNumber;
		this.giftsECardNumber = bean.giftsECardNumber;
	}
}
