/*
 * Binds one ChatMessageBean to a row: first the sender name, then either the text or the image,
 * then the failure icon that asks for a resend. Before setMessage runs, subclasses must assign
 * mName, mMessage, mImage and mStatus, and they supply downloadImage. Each bind resets imageUrl
 * and wires the icon's click again, so a reused view keeps nothing from its previous message.
 */
package com.melnodex.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.melnodex.bitmap.core.BitmapSize;

/**
 * 一条聊天消息的显示,子类加载布局、找到各个控件并下载图片
 */
public abstract class ChatMessageView extends LinearLayout {

	protected Context mContext;
	protected TextView mName;
	protected TextView mMessage;
	protected ImageView mIcon;
	protected ImageView mImage;
	protected ImageView mStatus;
	// 图片消息的图片地址,文字消息为null
	protected String imageUrl;

	public ChatMessageView(Context context) {
		super(context);
		mContext = context;
	}

	public ChatMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setMessage(final ChatMessageBean message, final ChatAdapter.MessageReplyListener replyListener) {
		AVIMMessage msg = message.getMessage();
		MemberInfoBean info = ChatClient.getMemberInfo(msg.getFrom());
		// Falls back to the raw sender id when ChatClient has no member info for it.
		mName.setText(info == null ? msg.getFrom() : info.getNickName());
		imageUrl = null;
		// Any message that is not an image is cast to AVIMTextMessage, so only these two kinds may
		// be bound.
		if (msg instanceof AVIMImageMessage) {
			fullViewAsImage((AVIMImageMessage) msg);
		} else {
			mImage.setVisibility(View.GONE);
			fullViewAsText((AVIMTextMessage) msg);
		}
		setStatus(message);
		// 发送失败的消息点状态图标重发
		mStatus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replyListener.onMessageReply(message);
			}
		});
	}

	protected void fullViewAsText(AVIMTextMessage msg) {
		mMessage.setText(msg.getText());
	}

	protected void fullViewAsImage(AVIMImageMessage msg) {
		mMessage.setVisibility(View.GONE);
		mImage.setVisibility(View.VISIBLE);
		imageUrl = msg.getLocalFilePath();
		// Loads from the local file path through the subclass, asking for a 400 by 400 size and
		// passing the chat_image_default drawable.
		downloadImage(imageUrl, mImage, new BitmapSize(400, 400), R.drawable.chat_image_default);
	}

	protected void setStatus(ChatMessageBean message) {
		mStatus.setVisibility(message.getStatus() == ChatMessageBean.STATUS.FAILED ? View.VISIBLE : View.GONE);
	}

	protected abstract void downloadImage(String image_path, ImageView image, BitmapSize imageSize, int resId);
}
