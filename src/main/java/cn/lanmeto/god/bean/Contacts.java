/*
 * Holds one contact: a first letter, a name, an onlyCode string, and a phone number in two fields,
 * originPhoneNumber and phoneNumber. The class keeps no link between the two number fields, so
 * setting one leaves the other as it was.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class Contacts implements Serializable {

	private String firstLetter;
	private String name;
	private String onlyCode;
	private String originPhoneNumber;
	private String phoneNumber;

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOnlyCode() {
		return onlyCode;
	}

	public void setOnlyCode(String onlyCode) {
		this.onlyCode = onlyCode;
	}

	public String getOriginPhoneNumber() {
		return originPhoneNumber;
	}

	public void setOriginPhoneNumber(String originPhoneNumber) {
		this.originPhoneNumber = originPhoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
