package com.melnodex.vo;

import java.io.Serializable;

/**
 * A stored cache record; md5 holds "key:webtime".
 */
public class CacheData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String md5;

	public String getMd5() {
		return md5;
	}
}
