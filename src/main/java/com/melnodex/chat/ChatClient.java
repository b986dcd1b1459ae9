/*
 * Wraps one AVIMClient for a client id and routes its incoming messages to ChatConversation
 * objects. The constructor registers a typed-message handler that passes each message for this
 * client to every registered ChatConversation with a matching id. openConv and createConv both
 * open the client first and report through ConversationOpenListener, with a null conversation and
 * the exception message when opening fails. Member details sit in a static map shared by all
 * instances and read through getMemberInfo.
 */
package com.melnodex.chat;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天客户端:打开/创建会话,把收到的消息交给打开着的ChatConversation,保存成员信息
 */
public class ChatClient {

	public interface ConversationOpenListener {
		void onConversationOpened(AVIMConversation conversation, String error);
	}

	public interface ClientInfoQueryListener {
		void onClientInfoQueryListener(boolean isSuccessful);
	}

	public interface ConversationCloseListener {
		void onConversationClosed(boolean isSuccess, String msg);
	}

	// 成员信息,聊天消息显示名字时读取
	private static final Map<String, MemberInfoBean> memberInfos = new HashMap<String, MemberInfoBean>();

	private final AVIMClient client;
	private final List<ChatConversation> conversations = new ArrayList<ChatConversation>();

	public ChatClient(String clientId) {
		client = AVIMClient.getInstance(clientId);
		// A handler is registered for each client built; the identity check below keeps each
		// ChatClient to its own messages.
		AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new AVIMMessageHandler() {
			@Override
			public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient avimClient) {
				if (avimClient != client) {
					return;
				}
				// Iterates a copy, so a conversation may add or remove itself while handling a
				// message without breaking the loop.
				for (ChatConversation chatConversation : new ArrayList<ChatConversation>(conversations)) {
					// Matching is by id, so two registered objects for one conversation both
					// receive the message.
					if (chatConversation.getConversationId().equals(conversation.getConversationId())) {
						chatConversation.onMessageReceived(message);
					}
				}
			}
		});
	}

	public String getClientId() {
		return client.getClientId();
	}

	/**
	 * 打开已有的会话
	 */
	public void openConv(final String conversationId, final ConversationOpenListener listener) {
		client.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient avimClient, AVIMException e) {
				if (e != null) {
					listener.onConversationOpened(null, e.getMessage());
					return;
				}
				// 加入会话,才能收到会话里其他成员发的消息
				final AVIMConversation conversation = client.getConversation(conversationId);
				conversation.join(new AVIMConversationCallback() {
					@Override
					public void done(AVIMException e) {
						// Exactly one argument is non-null: the joined conversation on success,
						// the error text on failure.
						listener.onConversationOpened(e == null ? conversation : null, e == null ? null : e.getMessage());
					}
				});
			}
		});
	}

	/**
	 * 创建新的会话
	 */
	public void createConv(final String name, final List<String> clientIds, final ConversationOpenListener listener) {
		client.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient avimClient, AVIMException e) {
				if (e != null) {
					listener.onConversationOpened(null, e.getMessage());
					return;
				}
				// The null argument passes no attributes; the listener gets the conversation the
				// SDK returns along with any error text.
				client.createConversation(clientIds, name, null, new AVIMConversationCreatedCallback() {
					@Override
					public void done(AVIMConversation conversation, AVIMException e) {
						listener.onConversationOpened(conversation, e == null ? null : e.getMessage());
					}
				});
			}
		});
	}

	/**
	 * Package-private, so only classes in this package can register a conversation for delivery.
	 */
	void addChatConversation(ChatConversation conversation) {
		conversations.add(conversation);
	}

	public void removeChatConversation(ChatConversation conversation) {
		conversations.remove(conversation);
	}

	/**
	 * 打开着的会话数
	 */
	public int getChatConversationSize() {
		return conversations.size();
	}

	public void addMemberInfo(String clientId, MemberInfoBean info) {
		// A second call for the same clientId replaces the earlier info, for every ChatClient,
		// since the map is static.
		memberInfos.put(clientId, info);
	}

	static MemberInfoBean getMemberInfo(String clientId) {
		return memberInfos.get(clientId);
	}

	/**
	 * 成员信息只保存在本机,查询即返回
	 */
	public void queryClientInfo(ClientInfoQueryListener listener) {
		// Answers true at once on the calling thread, with no network request.
		listener.onClientInfoQueryListener(true);
	}

	/**
	 * 消息的显示文字
	 */
	public static String getMessageText(AVIMMessage message) {
		if (message instanceof AVIMTextMessage) {
			return ((AVIMTextMessage) message).getText();
		} else if (message instanceof AVIMImageMessage) {
			// Image messages get a fixed placeholder; any other type returns null, so callers must
			// handle a missing text.
			return "[图片]";
		}
		return null;
	}
}
