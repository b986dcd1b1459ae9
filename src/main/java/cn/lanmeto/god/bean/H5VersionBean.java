/*
 * Public mutable holder pairing a base URL with the newest version string.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class H5VersionBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String baseUrl;
	public String newestVersion;
	
}
