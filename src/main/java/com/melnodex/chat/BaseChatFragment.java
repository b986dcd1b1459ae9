/*
 * Base fragment for a chat screen on the LeanCloud IM SDK. initChatClient wraps an
 * AVIMConversation in a ChatConversation that fetches ten messages at a time, and results come
 * back through the listener methods here, which add message and event beans to ChatAdapter and
 * refresh it. onCreateView returns null, so the view and the fields mChatClient, mChatAdapter and
 * mInputBox are left to the caller, and initListView must run before initRefreshListView. Pulling
 * down the list fetches older messages; when a fetch reports MORE, the list jumps to keep the
 * user's place. The instance is retained, and it removes its conversation from the client on
 * destroy.
 */
package com.melnodex.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.ShowProgressDialog;
import com.melnodex.widget.inputbox.InputBox;
import com.melnodex.widget.pulltorefresh.library.ILoadingLayout;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

public class BaseChatFragment extends Fragment implements
		ChatAdapter.MessageReplyListener, ChatClient.ClientInfoQueryListener,
		ChatClient.ConversationCloseListener,
		ChatConversation.ConversationListener,
		ChatConversation.MessageFetchListener,
		ChatConversation.ParseMessageCallBack, InputBox.OnInputBoxListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Set once in onCreate, which a retained fragment does not run again on recreation.
	 */
	protected Context mContext;
	protected ChatAdapter mChatAdapter;
	protected ChatConversation mConversation;
	protected ChatClient mChatClient;
	// 聊天内容

	protected PullToRefreshListView mMessages;
	// 输入框
	protected InputBox mInputBox;
	// 进度对话框
	protected ShowProgressDialog mProgressDialog;
	// 空view的文字
	protected TextView mErrorText;
	// 空view的图片
	protected ImageView mEmptyDataImage;

	// 下拉提示文字
	private String pushlist_down = "下拉加载更多聊天记录...";
	private String pushlist_refresh = "松开即可加载...";
	private String pushlist_refreshing = "正在加载中...";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a retained instance, onDestroy runs only when the fragment really goes away, so the
		// conversation and adapter survive rotation.
		setRetainInstance(true);
		mContext = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mChatClient != null) {
			// Removes this screen's conversation from the client that holds it.
			mChatClient.removeChatConversation(mConversation);
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	public void initChatClient(AVIMConversation conversation,
			boolean isLoadMessage) {
		// mChatClient must already be set, since it is passed in here and called below; the limit
		// of 10 applies to this first fetch and to each pull-down fetch.
		mConversation = new ChatConversation(mChatClient, conversation);
		mConversation.setMessageLimit(10);
		mConversation.setConversationListener(this);

		if (isLoadMessage) {
			if (mConversation != null) {
				mConversation.fetchMessages(this);
			}
		}
		// Runs whether or not messages are loaded; a successful query only redraws the list so
		// rows pick up the queried info.
		mChatClient.queryClientInfo(this);
	}

	/**
	 * 添加一条消息到消息列表
	 * 
	 * @param status
	 * @param from
	 * @param message
	 * @param isUp
	 */
	@Override
	public ChatMessageBean addMessage(ChatMessageBean.STATUS status,
			ChatMessageBean.FROM from, String message, AVIMMessage avimMessage,
			boolean isUp) {
		// avimMessage must not be null, because its id is read first; the bean is returned so the
		// caller holds the same object the adapter shows.
		ChatMessageBean bean = new ChatMessageBean();
		bean.setMessageId(avimMessage.getMessageId());
		bean.setMessage(avimMessage);
		bean.setFrom(from);
		bean.setStatus(status);
		mChatAdapter.addMessage(bean, isUp);
		mChatAdapter.notifyDataSetChanged();
		return bean;
	}

	/**
	 * 通知消息刷新
	 */
	@Override
	public void notifyMessageStatusChanged() {
		mChatAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加一条事件消息
	 * 
	 * @param event
	 * @param message
	 * @param isUp
	 */
	@Override
	public void addEvent(ChatEventBean.EVENT event, String message,
			boolean isUp) {
		ChatEventBean bean = new ChatEventBean();
		bean.setMessage(message);
		bean.setEvent(event);
		mChatAdapter.addMessage(bean, isUp);
		mChatAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除事件消息
	 * 
	 * @param event
	 * @param message
	 * @param up
	 */
	@Override
	public void delEvent(ChatEventBean.EVENT event, String message, boolean up) {
		ChatEventBean bean = null;
		// Finds the first event whose text and type both match; if several match, only that one is
		// removed per call.
		for (BaseChatMessageBean chatMessageBean : mChatAdapter.getMessage()) {
			if (chatMessageBean instanceof ChatEventBean) {
				ChatEventBean eventBean = (ChatEventBean) chatMessageBean;
				if (eventBean.getMessage().equals(message)
						&& eventBean.getEvent() == event) {
					bean = eventBean;
					break;
				}
			}
		}

		if (bean != null) {
			mChatAdapter.getMessage().remove(bean);
			mChatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 会话被关闭的回调
	 * 
	 * @param isSuccess
	 *            是否关闭成功
	 * @param msg
	 *            关闭的错误信息
	 */
	@Override
	public void onConversationClosed(boolean isSuccess, String msg) {
		// A failed close keeps the screen open and shows the reason; success finishes the host
		// activity.
		if (!isSuccess) {
			ShowMessage.showToast(getActivity(), "无法退出:" + msg);
		} else {
			getActivity().finish();
		}
	}

	/**
	 * 查询客户信息的回调
	 * 
	 * @param isSuccessful
	 */
	@Override
	public void onClientInfoQueryListener(boolean isSuccessful) {
		if (isSuccessful) {
			mChatAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 发送消息
	 * 
	 * @param avimMessage
	 *            要发送的消息
	 */
	@Override
	public void sendMessage(AVIMMessage avimMessage) {
		mConversation.sendNewMessage(avimMessage, this);
	}

	/**
	 * 重新发送消息
	 * 
	 * @param message
	 */
	@Override
	public void onMessageReply(ChatMessageBean message) {
		mConversation.sendMessageAgain(message, this);
	}

	/**
	 * 解析消息的回调
	 * 
	 * @param message
	 *            收到的消息
	 * @return 解析后的消息
	 */
	@Override
	public ChatConversation.ParsedMessageBean parseMessageCallBack(AVIMMessage message) {
		// Only the text field of the parsed bean is filled, from ChatClient.getMessageText.
		ChatConversation.ParsedMessageBean parsedMessage = new ChatConversation.ParsedMessageBean();
		parsedMessage.message = ChatClient.getMessageText(message);
		return parsedMessage;
	}

	/**
	 * 初始化消息列表
	 * 
	 * @param view
	 * @param resId
	 *            ，控件ID
	 */
	protected void initListView(View view, int resId) {
		mMessages = (PullToRefreshListView) view.findViewById(resId);
		mMessages.setOnRefreshListener(this);
		// Pull from the start only, so dragging the top of the list down is the sole way to load
		// older messages.
		mMessages.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 初始化下拉上拉刷新和空view
	 * 
	 * @param emptyView
	 * @param erroTextResId
	 * @param erroImageResId
	 */
	protected void initRefreshListView(View emptyView, int erroTextResId,
			int erroImageResId) {
		// The empty view must contain both ids; the error text starts hidden.
		mMessages.getRefreshableView().setEmptyView(emptyView);
		mErrorText = (TextView) mMessages.getRefreshableView().getEmptyView()
				.findViewById(erroTextResId);
		mEmptyDataImage = (ImageView) mMessages.getRefreshableView()
				.getEmptyView().findViewById(erroImageResId);
		mErrorText.setVisibility(View.INVISIBLE);
	}

	/**
	 * 结束刷新
	 */
	protected class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The background step does nothing; the task exists so that onRefreshComplete runs in
			// onPostExecute, on the UI thread, after the current refresh callback has returned.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mMessages.onRefreshComplete();
		}

	}

	protected void onFinishRefresh() {
		new FinishRefresh().execute();
		mMessages.onLoadComplete(false);
	}

	/**
	 * 下拉刷新
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ILoadingLayout headerLayout = mMessages.getLoadingLayoutProxy(true,
				false);
		// A real user pull sets the hint labels and fetches older messages; otherwise every label
		// shows the loading text and the refresh is ended at once.
		if (refreshView.isRefreshing()) {
			headerLayout.setPullLabel(pushlist_down);
			headerLayout.setReleaseLabel(pushlist_refresh);
			headerLayout.setRefreshingLabel(pushlist_refreshing);
			loadMoreMessage();
		} else {
			headerLayout.setPullLabel(pushlist_refreshing);
			headerLayout.setReleaseLabel(pushlist_refreshing);
			headerLayout.setRefreshingLabel(pushlist_refreshing);
			new FinishRefresh().execute();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new FinishRefresh().execute();
	}

	/**
	 * Each call asks for one more page of up to ten messages.
	 */
	protected void loadMoreMessage() {
		if (mConversation != null) {
			mConversation.fetchMessages(this);
		}
	}

	/**
	 * 消息加载完成的回调
	 */
	@Override
	public void onMessageFetchFinish(ChatConversation.FETCHSTATE state, int nums) {
		// The refresh ends whatever the state; only MORE moves the list.
		onFinishRefresh();
		switch (state) {
		case MORE:
			// For example, 10 older messages plus 1 header gives row 11, the message that was at
			// the top before the fetch.
			setListViewPos("top", nums);
			break;
		default:
			break;
		}
	}

	/**
	 * pos:bottom或者top
	 */
	protected void setListViewPos(String pos, int nums) {
		// Only "top" is matched; any other value goes to the last row.
		final ListView listView = mMessages.getRefreshableView();
		if (pos.equals("top")) {
			pos = String.valueOf(nums + listView.getHeaderViewsCount());
		} else {
			pos = String.valueOf(listView.getCount() - 1);
		}
		final int location = Integer.parseInt(pos);
		// Posted with a 10 ms delay so the selection runs after this call returns, once the list
		// has taken in the new rows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(location);
			}
		}, 10);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reach the input box, which gets the request code to tell photo
		// requests apart.
		if (resultCode == getActivity().RESULT_OK) {
			mInputBox.getMoreView().onPhotoResult(requestCode, data);
		}
	}

	public InputBox getInputBox() {
		return mInputBox;
	}

	protected ShowProgressDialog showProgressDialog() {
		// Created once and reused; hideProgressDialog keeps it for the next show, and onDestroy
		// dismisses it and drops the reference.
		if (mProgressDialog == null) {
			mProgressDialog = ShowProgressDialog
					.createDialog(getActivity());
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	protected void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.hide();
	}

	/**
	 * Used both as the member key and as the member's only code.
	 */
	protected String VIRTUALCS = "&*12&6523888";
	/**
	 * 添加虚拟用户
	 * 
	 * @param nickName
	 */
	protected void setVirtualMember(String nickName) {
		MemberInfoBean info = new MemberInfoBean();
		info.setOnlyCode(VIRTUALCS);
		info.setNickName(nickName);
		// Every call uses the same VIRTUALCS key, whatever nickname is given.
		mChatClient.addMemberInfo(VIRTUALCS, info);
	}
}
