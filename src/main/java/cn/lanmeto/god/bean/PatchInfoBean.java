/*
 * Carries a patch record of key, mobile, an open value, patchVersion and path, each with plain
 * accessors.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class PatchInfoBean implements Serializable {

	private String key;
	private String mobile;
	/**
	 * An int rather than a boolean; the shown code gives its values no meaning and it defaults to
	 * 0.
	 */
	private int open;
	private String patchVersion;
	private String path;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public String getPatchVersion() {
		return patchVersion;
	}

	public void setPatchVersion(String patchVersion) {
		this.patchVersion = patchVersion;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
