package cn.lanmeto.god.bean;

/**
 * An advertising banner: image, link it opens, and the promotion it belongs to.
 */
public class ContentInfoBanner {

	private String contentImg;
	private String nuv;
	private long proId;

	public String getContentImg() {
		return contentImg;
	}

	public String getNuv() {
		return nuv;
	}

	public long getProId() {
		return proId;
	}
}
