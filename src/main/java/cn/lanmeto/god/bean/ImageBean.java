/*
 * Pairs a url string with its desc text. Both stay null until set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {

	private String url;
	private String desc;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
