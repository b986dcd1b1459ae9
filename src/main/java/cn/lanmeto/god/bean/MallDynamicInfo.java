/*
 * Holds one entry made of a picUrl string and a describe text. Both are null until set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class MallDynamicInfo implements Serializable {

	private String picUrl;
	private String describe;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
