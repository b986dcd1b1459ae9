/*
 * Keeps one open conversation in step with a chat list. fetchMessages pages back through history,
 * sendNewMessage and sendMessageAgain send a message and track its status, and onMessageReceived
 * appends incoming messages. All of them report through the one ConversationListener, which must
 * be set before any of them runs. Each history page starts from the oldest field, and any of the
 * three paths may be the first to set it. setMessageLimit should come before the first fetch,
 * since both the page size and the last-page test read limit.
 */
package com.melnodex.chat;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个打开着的会话:分页取历史消息,发送消息,把收到的消息交给界面
 */
public class ChatConversation {

	public enum FETCHSTATE {
		MORE, LASTPAGE, FAILED
	}

	public interface ConversationListener {
		ChatMessageBean addMessage(ChatMessageBean.STATUS status, ChatMessageBean.FROM from, String message,
				AVIMMessage avimMessage, boolean isUp);

		void notifyMessageStatusChanged();

		void addEvent(ChatEventBean.EVENT event, String message, boolean isUp);

		void delEvent(ChatEventBean.EVENT event, String message, boolean up);
	}

	public interface MessageFetchListener {
		void onMessageFetchFinish(FETCHSTATE state, int nums);
	}

	public interface ParseMessageCallBack {
		ParsedMessageBean parseMessageCallBack(AVIMMessage message);
	}

	/**
	 * 发送前解析出的消息:显示文字,以及随消息发出的类型t和附加属性
	 */
	public static class ParsedMessageBean {
		public String message;
		public int t;
		private Map<String, Object> attrs = new HashMap<String, Object>();

		public void addCid(String cid) {
			attrs.put("cid", cid);
		}

		public void addTid(String tid) {
			attrs.put("tid", tid);
		}
	}

	private final ChatClient client;
	private final AVIMConversation conversation;
	private ConversationListener listener;
	/**
	 * Page size for fetchMessages; with the default 0, messages.size() < limit never holds, so a
	 * fetch never reports LASTPAGE.
	 */
	private int limit;
	// 列表里最早的一条消息,再取更早的消息从它往前取
	private AVIMMessage oldest;

	public ChatConversation(ChatClient client, AVIMConversation conversation) {
		this.client = client;
		this.conversation = conversation;
		client.addChatConversation(this);
	}

	public String getConversationId() {
		return conversation.getConversationId();
	}

	public void setMessageLimit(int limit) {
		this.limit = limit;
	}

	public void setConversationListener(ConversationListener listener) {
		this.listener = listener;
	}

	/**
	 * 取更早的一页消息,逐条加到列表顶部
	 */
	public void fetchMessages(final MessageFetchListener fetchListener) {
		AVIMMessagesQueryCallback callback = new AVIMMessagesQueryCallback() {
			@Override
			public void done(List<AVIMMessage> messages, AVIMException e) {
				if (e != null) {
					// On error oldest is left as it was, so calling fetchMessages again asks for
					// the same page.
					fetchListener.onMessageFetchFinish(FETCHSTATE.FAILED, 0);
					return;
				}
				// Walks the page from its last element down to index 0 with isUp true, so index 0
				// is added last and ends up on top; that element then becomes oldest, the anchor
				// for the next page.
				for (int i = messages.size() - 1; i >= 0; i--) {
					AVIMMessage message = messages.get(i);
					ChatMessageBean.FROM from = client.getClientId().equals(message.getFrom())
							? ChatMessageBean.FROM.SELF : ChatMessageBean.FROM.OTHER;
					listener.addMessage(ChatMessageBean.STATUS.SUCCESS, from, ChatClient.getMessageText(message),
							message, true);
				}
				if (!messages.isEmpty()) {
					oldest = messages.get(0);
				}
				// A short page means history is used up: with limit 20, 7 messages give LASTPAGE
				// and 7, while a full 20 give MORE, and the next call may then get 0, which gives
				// LASTPAGE.
				fetchListener.onMessageFetchFinish(messages.size() < limit ? FETCHSTATE.LASTPAGE : FETCHSTATE.MORE,
						messages.size());
			}
		};
		// Until something sets oldest, the query asks for the latest page; after that it asks for
		// the messages before oldest's id and timestamp.
		if (oldest == null) {
			conversation.queryMessages(limit, callback);
		} else {
			conversation.queryMessages(oldest.getMessageId(), oldest.getTimestamp(), limit, callback);
		}
	}

	public void sendNewMessage(AVIMMessage message, ParseMessageCallBack callBack) {
		ParsedMessageBean parsed = callBack.parseMessageCallBack(message);
		// Only text messages carry attributes: t is stored under "t" beside any cid or tid, and
		// other message types are sent without them.
		if (message instanceof AVIMTextMessage) {
			parsed.attrs.put("t", parsed.t);
			((AVIMTextMessage) message).setAttrs(parsed.attrs);
		}
		// The listener builds the list entry and returns it; send reads the message back from that
		// bean, so the returned bean must hold this message.
		send(listener.addMessage(ChatMessageBean.STATUS.SENDING, ChatMessageBean.FROM.SELF, parsed.message,
				message, false));
	}

	public void sendMessageAgain(ChatMessageBean bean, ParseMessageCallBack callBack) {
		// Resends the same AVIMMessage the bean holds, after showing the bean as sending again.
		bean.setStatus(ChatMessageBean.STATUS.SENDING);
		listener.notifyMessageStatusChanged();
		send(bean);
	}

	private void send(final ChatMessageBean bean) {
		final AVIMMessage message = bean.getMessage();
		conversation.sendMessage(message, new AVIMConversationCallback() {
			@Override
			public void done(AVIMException e) {
				bean.setStatus(e == null ? ChatMessageBean.STATUS.SUCCESS : ChatMessageBean.STATUS.FAILED);
				bean.setMessageId(message.getMessageId());
				// A successful send fills oldest only while it is still null, as an incoming
				// message does below, so a later fetch pages back from that message instead of
				// from the latest page.
				if (e == null && oldest == null) {
					oldest = message;
				}
				listener.notifyMessageStatusChanged();
			}
		});
	}

	void onMessageReceived(AVIMMessage message) {
		listener.addMessage(ChatMessageBean.STATUS.SUCCESS, ChatMessageBean.FROM.OTHER,
				ChatClient.getMessageText(message), message, false);
		if (oldest == null) {
			oldest = message;
		}
	}
}
