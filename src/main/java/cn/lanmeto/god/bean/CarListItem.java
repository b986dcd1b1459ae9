/*
 * Serializable holder for an item with a long id, a number string and an int isAgree value. Each
 * is read and set through plain accessors.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class CarListItem implements Serializable {

	private long id;
	private String number;
	private int isAgree;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(int isAgree) {
		this.isAgree = isAgree;
	}
}
