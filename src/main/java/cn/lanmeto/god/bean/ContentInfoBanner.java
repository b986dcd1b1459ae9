/*
 * Holds a banner entry: the contentImg and nuv strings and a long proId. Each has a plain getter
 * and setter.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ContentInfoBanner implements Serializable {

	private String contentImg;
	private String nuv;
	private long proId;

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getNuv() {
		return nuv;
	}

	public void setNuv(String nuv) {
		this.nuv = nuv;
	}

	public long getProId() {
		return proId;
	}

	public void setProId(long proId) {
		this.proId = proId;
	}
}
