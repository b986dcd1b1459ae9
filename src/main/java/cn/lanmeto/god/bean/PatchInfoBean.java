package cn.lanmeto.god.bean;

/**
 * Hot-fix patch on offer: open 1 for everyone, 0 only for the given mobile.
 */
public class PatchInfoBean {

	private String key;
	private String mobile;
	private int open;
	private String patchVersion;
	private String path;

	public String getKey() {
		return key;
	}

	public String getMobile() {
		return mobile;
	}

	public int getOpen() {
		return open;
	}

	public String getPatchVersion() {
		return patchVersion;
	}

	public String getPath() {
		return path;
	}
}
