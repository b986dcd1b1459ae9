/*
 * Carries one event row's display text and EVENT kind; ChatEventView shows only the text.
 */
package com.melnodex.chat;

/**
 * 聊天事件
 */
public class ChatEventBean extends BaseChatMessageBean {

	public enum EVENT {
	}

	private String message;
	private EVENT event;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public EVENT getEvent() {
		return event;
	}

	public void setEvent(EVENT event) {
		this.event = event;
	}
}
