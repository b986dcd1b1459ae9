/*
 * Holds a sid and a name; name has no setter, so only field-level parsing fills it.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ParkInfoBean implements Serializable {

	private String sid;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	private String name;

	public String getName() {
		return name;
	}
}
