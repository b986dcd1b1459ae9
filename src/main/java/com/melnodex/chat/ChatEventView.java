/*
 * setEvent only copies the event's text, so a subclass must assign mEvent before the first call or
 * setEvent throws.
 */
package com.melnodex.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天事件的显示,子类加载布局并找到mEvent
 */
public abstract class ChatEventView extends LinearLayout {

	protected Context mContext;
	protected TextView mEvent;

	public ChatEventView(Context context) {
		super(context);
		mContext = context;
	}

	public ChatEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setEvent(ChatEventBean event) {
		mEvent.setText(event.getMessage());
	}

	protected abstract void setStatus(ChatMessageBean message);
}
