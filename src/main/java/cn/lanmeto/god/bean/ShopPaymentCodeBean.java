package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * Payment code setting for one shop. isPaymentCode is an int flag, and this class does not limit
 * its values.
 */
public class ShopPaymentCodeBean implements Serializable {

	private int isPaymentCode;
	private long astId;
	private long shopId;

	/**
	 * @return the isPaymentCode
	 */
	public int getIsPaymentCode() {
		return isPaymentCode;
	}

	/**
	 * @param isPaymentCode
	 *            the isPaymentCode to set
	 */
	public void setIsPaymentCode(int isPaymentCode) {
		this.isPaymentCode = isPaymentCode;
	}

	/**
	 * @return the astId
	 */
	public long getAstId() {
		return astId;
	}

	/**
	 * @param astId
	 *            the astId to set
	 */
	public void setAstId(long astId) {
		this.astId = astId;
	}

	/**
	 * @return the shopId
	 */
	public long getShopId() {
		return shopId;
	}

	/**
	 * @param shopId
	 *            the shopId to set
	 */
	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

}
