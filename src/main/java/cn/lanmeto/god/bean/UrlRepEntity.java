/*
 * A response type whose only added payload is the string businessObj, carried on top of whatever
 * BaseResponse holds.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.bean.response.BaseResponse;

/**
 * 
 * @category 专门返回链接的
 *
 */
public class UrlRepEntity extends BaseResponse{

	/**
	 * Fixes the serialization version for this subclass.
	 */
	private static final long serialVersionUID = 1L;
	private String businessObj;

	public String getBusinessObj() {
		return businessObj;
	}
	public void setBusinessObj(String businessObj) {
		this.businessObj = businessObj;
	}
	
	

}
