/*
 * ListView adapter over one list of BaseChatMessageBean items, each drawn as an event row or a
 * chat bubble. getItemViewType sorts items into three types; getView inflates the matching layout
 * only when no recycled view is given, then binds the item. addMessage does not notify the
 * ListView, so callers refresh it after adding.
 */
package com.melnodex.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.lanmeto.god.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表:事件、自己的消息、别人的消息三种行
 */
public class ChatAdapter extends BaseAdapter {

	public interface MessageReplyListener {
		void onMessageReply(ChatMessageBean message);
	}

	private static final int TYPE_EVENT = 0;
	private static final int TYPE_SELF = 1;
	private static final int TYPE_OTHER = 2;

	private final LayoutInflater mInflater;
	private final MessageReplyListener mReplyListener;
	private final List<BaseChatMessageBean> mMessages = new ArrayList<BaseChatMessageBean>();

	public ChatAdapter(Context context, MessageReplyListener replyListener) {
		mInflater = LayoutInflater.from(context);
		mReplyListener = replyListener;
	}

	/**
	 * @param isUp 加到列表顶部(更早的消息)还是底部
	 */
	public void addMessage(BaseChatMessageBean message, boolean isUp) {
		if (isUp) {
			// An older message goes to index 0 and shifts the rest down: [a, b] with c added up
			// becomes [c, a, b].
			mMessages.add(0, message);
		} else {
			mMessages.add(message);
		}
	}

	public List<BaseChatMessageBean> getMessage() {
		// Returns the live list, not a copy, so changes made through it alter what the adapter
		// shows.
		return mMessages;
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Covers the type values 0, 1 and 2, so the ListView hands getView only recycled views of
		// the same type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		BaseChatMessageBean bean = mMessages.get(position);
		if (bean instanceof ChatEventBean) {
			return TYPE_EVENT;
		}
		// Anything that is not a ChatEventBean is cast to ChatMessageBean; SELF messages get type
		// 1, all others type 2.
		return ((ChatMessageBean) bean).getFrom() == ChatMessageBean.FROM.SELF ? TYPE_SELF : TYPE_OTHER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_EVENT) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.chat_item_event, parent, false);
			}
			((ChatEventView) convertView).setEvent((ChatEventBean) mMessages.get(position));
		} else {
			if (convertView == null) {
				convertView = mInflater.inflate(type == TYPE_SELF ? R.layout.chat_item_self
						: R.layout.chat_item_other, parent, false);
			}
			((ChatMessageView) convertView).setMessage((ChatMessageBean) mMessages.get(position), mReplyListener);
		}
		return convertView;
	}
}
