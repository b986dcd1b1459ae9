/*
 * Serializable record with public fields only and no accessors.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class PromsList implements Serializable {

	public long id;
	public String uv;
	public String isRegister;
	public long mallId;
    public String popPath;

}
