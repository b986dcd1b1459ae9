/*
 * Holds the server's answer to a WeChat Pay order: a return code and message, and the payment
 * request's parameters in payInfo.
 */
package cn.lanmeto.god.pay.wchatpay;

/**
 * 微信支付下单结果
 */
public class WChatPayBean {
	private String retCode;
	private String retMsg;
	private WChatPayInfoBean payInfo;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public WChatPayInfoBean getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(WChatPayInfoBean payInfo) {
		this.payInfo = payInfo;
	}
}
