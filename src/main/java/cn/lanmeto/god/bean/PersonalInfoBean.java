/*
 * Serializable profile record held entirely in public fields, with no accessors or checks, so any
 * code can read or overwrite each value directly.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class PersonalInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	/**
	 * Boxed, so sex may be null as well as true or false; sexName is a separate field that nothing
	 * keeps in step with it.
	 */
	public Boolean sex;
	public String sexName;
	public String address;
	public String workLon;
	public String workLat;
	public String lifeLon;
	public String lifeLat;
	public String img;
	public long birthday;
	public long appGodId;
	public String nickName;
	public String birth;

	public Integer grade;
	public String workArea;
	public String lifeArea;
	public String mobile;
	public String cardNo;
	public String bindMobile;
	public String bindWXId;
	public String bindZFBId;
	public String credit;
	public short appId;

	// time stamp
	public long registerTime;
	public long consumeTime;

	public String newRankName;
	public Double ubee;
	public String ssoUid;
	public String fenvaTixUrl;

}
