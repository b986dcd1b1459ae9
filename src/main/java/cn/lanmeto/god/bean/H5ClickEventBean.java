/*
 * Carries the data for one click event: an id, three promotion-type strings, separate content
 * strings for the logged-in and logged-out cases, and a card type id, added to whatever BaseH5Bean
 * holds. All values are strings, nothing is parsed or checked, and each field stays null until
 * set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class H5ClickEventBean extends BaseH5Bean implements Serializable{
	
	private String id;
	private String promotionType1;
	private String promotionType2;
	private String promotionType3;
	public String getPromotionType1() {
		return promotionType1;
	}
	public void setPromotionType1(String promotionType1) {
		this.promotionType1 = promotionType1;
	}
	public String getPromotionType2() {
		return promotionType2;
	}
	public void setPromotionType2(String promotionType2) {
		this.promotionType2 = promotionType2;
	}
	public String getPromotionType3() {
		return promotionType3;
	}
	public void setPromotionType3(String promotionType3) {
		this.promotionType3 = promotionType3;
	}
	private String content_unlogin;
	private String content_login;
	private String cardTypeId;
	/**
	 * Both content variants are stored independently, and nothing in this class selects one by
	 * login state.
	 */
	public String getContent_unlogin() {
		return content_unlogin;
	}
	public void setContent_unlogin(String content_unlogin) {
		this.content_unlogin = content_unlogin;
	}
	public String getContent_login() {
		return content_login;
	}
	public void setContent_login(String content_login) {
		this.content_login = content_login;
	}
	public String getCardTypeId() {
		return cardTypeId;
	}
	public void setCardTypeId(String cardTypeId) {
		this.cardTypeId = cardTypeId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
