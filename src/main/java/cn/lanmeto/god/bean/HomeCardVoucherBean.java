/*
 * Plain mutable holder for one card or voucher entry: a numeric id, short codes for type, card
 * type and status, text amounts and labels, an image reference and an end-of-validity time held as
 * a long. Unlike the other beans here, it does not implement Serializable.
 */
package cn.lanmeto.god.bean;

public class HomeCardVoucherBean {

	/**
	 * Primitive fields default to 0 when never set, so for id, type, cardType, status and
	 * validEndTime a stored 0 cannot be told apart from a missing value.
	 */
	private long id;
	private short type;
	/**
	 * Amount, balance and use limit are kept as text exactly as given, with no arithmetic or
	 * formatting here.
	 */
	private String amount;
	private String balance;
	private String useLimit;
	private String name;
	private String rangeText;
	private String shopNames;
	private short cardType;
	private String exchangeImg;
	
	private short status;
	private long validEndTime;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getUseLimit() {
		return useLimit;
	}
	public void setUseLimit(String useLimit) {
		this.useLimit = useLimit;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRangeText() {
		return rangeText;
	}
	public void setRangeText(String rangeText) {
		this.rangeText = rangeText;
	}
	public String getShopNames() {
		return shopNames;
	}
	public void setShopNames(String shopNames) {
		this.shopNames = shopNames;
	}
	public String getExchangeImg() {
		return exchangeImg;
	}
	public void setExchangeImg(String exchangeImg) {
		this.exchangeImg = exchangeImg;
	}
	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	public long getValidEndTime() {
		return validEndTime;
	}
	public void setValidEndTime(long validEndTime) {
		this.validEndTime = validEndTime;
	}
	public short getCardType() {
		return cardType;
	}
	public void setCardType(short cardType) {
		this.cardType = cardType;
	}
}
