package cn.lanmeto.god.bean;

/**
 * A mall dynamic (news picture) shown in the mall home's image viewer.
 */
public class MallDynamicInfo {

	private String picUrl;
	private String describe;

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescribe() {
		return describe;
	}
}
