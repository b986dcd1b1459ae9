/*
 * Describes one expense card: balance, card type, id, serial number, status, a range text and a
 * tip. It also holds start and end times for both a parent and a child period. The selected flag
 * sits beside this card data. It is read by isSelected() and written by the overload
 * isSelected(boolean).
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ExpCardBean implements Serializable {

	/**
	 * The balance is held as a string, so any sums need parsing first.
	 */
	private String balance;
	private int cardType;
	private long endTimeChild;
	private long endTimeParent;
	private long id;
	private String rangeText;
	private String serialNumber;
	private long startTimeChild;
	private long startTimeParent;
	private int status;
	private String tip;
	private boolean selected;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public long getEndTimeChild() {
		return endTimeChild;
	}

	public void setEndTimeChild(long endTimeChild) {
		this.endTimeChild = endTimeChild;
	}

	public long getEndTimeParent() {
		return endTimeParent;
	}

	public void setEndTimeParent(long endTimeParent) {
		this.endTimeParent = endTimeParent;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getRangeText() {
		return rangeText;
	}

	public void setRangeText(String rangeText) {
		this.rangeText = rangeText;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public long getStartTimeChild() {
		return startTimeChild;
	}

	public void setStartTimeChild(long startTimeChild) {
		this.startTimeChild = startTimeChild;
	}

	public long getStartTimeParent() {
		return startTimeParent;
	}

	public void setStartTimeParent(long startTimeParent) {
		this.startTimeParent = startTimeParent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Shares its name with the getter, so callers write card.isSelected(true) to mark the card.
	 */
	public void isSelected(boolean selected) {
		this.selected = selected;
	}
}
