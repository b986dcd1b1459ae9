/*
 * Holds one chat message and its state for the list. ChatConversation gets it from its listener,
 * moves status from SENDING to SUCCESS or FAILED when the send finishes and then stores the
 * message id. ChatMessageView shows the resend icon only for FAILED.
 */
package com.melnodex.chat;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 聊天消息
 */
public class ChatMessageBean extends BaseChatMessageBean {

	public enum STATUS {
		SENDING, SUCCESS, FAILED
	}

	public enum FROM {
		SELF, OTHER
	}

	private String messageId;
	private AVIMMessage message;
	private FROM from;
	private STATUS status;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public AVIMMessage getMessage() {
		return message;
	}

	public void setMessage(AVIMMessage message) {
		this.message = message;
	}

	public FROM getFrom() {
		return from;
	}

	public void setFrom(FROM from) {
		this.from = from;
	}

	public STATUS getStatus() {
		return status;
	}

	public void setStatus(STATUS status) {
		this.status = status;
	}
}
