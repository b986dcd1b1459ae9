/*
 * Pairs a floor string with a tag string. Both are null until set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class Floor implements Serializable {

	private String floor;
	private String tag;

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
