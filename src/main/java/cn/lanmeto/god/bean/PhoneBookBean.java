/*
 * Holds an id and an onlyCode, both strings, with plain accessors and no other behaviour.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class PhoneBookBean implements Serializable {

	private String id;
	private String onlyCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOnlyCode() {
		return onlyCode;
	}

	public void setOnlyCode(String onlyCode) {
		this.onlyCode = onlyCode;
	}
}
