/*
 * Adds a Boolean businessObj to what BaseResponse carries; being boxed, it can be null as well as
 * true or false.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.bean.response.BaseResponse;

public class ResponseBoolean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	private Boolean businessObj;

	public Boolean getBusinessObj() {
		return businessObj;
	}

	public void setBusinessObj(Boolean businessObj) {
		this.businessObj = businessObj;
	}
	
	
}
