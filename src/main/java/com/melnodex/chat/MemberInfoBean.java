/*
 * Member details looked up by sender id; ChatMessageView shows the nickname in place of the id.
 */
package com.melnodex.chat;

/**
 * 会话成员信息
 */
public class MemberInfoBean {

	private String onlyCode;
	private String nickName;

	public void setOnlyCode(String onlyCode) {
		this.onlyCode = onlyCode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
