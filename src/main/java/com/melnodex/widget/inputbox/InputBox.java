/*
 * Chat input bar whose views come from a caller's layout. initView inflates that layout and wires
 * the emoji grid, the emoji and more toggles, the send button and the album button. showPanel
 * keeps at most one of the two panels open. Typed text is sent as an AVIMTextMessage and a picked
 * photo as an AVIMImageMessage, both through OnInputBoxListener. initView must run first, and
 * setInputBoxListener before anything is sent. The hosting activity must forward its picker result
 * to getMoreView().onPhotoResult.
 */
package com.melnodex.widget.inputbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lanmeto.god.R;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.melnodex.utils.PhotoUtils;

/**
 * 聊天输入框:文字、表情面板、更多面板(发图片),发送的消息交给OnInputBoxListener
 */
public class InputBox extends LinearLayout {

	public interface OnInputBoxListener {
		void sendMessage(AVIMMessage message);
	}

	/**
	 * Passed to PhotoUtils.openPic and matched in onPhotoResult. Results carrying any other
	 * request code are ignored.
	 */
	private static final int REQUEST_PHOTO = 0x1201;

	private Activity mActivity;
	private OnInputBoxListener mListener;
	private EditText mEdit;
	private GridView mEmotion;
	private ImageView mEmo;
	private View mMoreView;
	private View mMoreFrame;
	private int[] mEmoRes;
	/**
	 * One instance per box, returned by getMoreView so the activity can route photo results.
	 */
	private MoreView mMore = new MoreView();
	// 本次触摸是否落在输入框上
	private boolean mTouched;

	public InputBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(int layoutRes, int editId, int emotionId, int emoId, int moreId, int sendId,
			int moreViewId, int moreFrameId) {
		inflate(getContext(), layoutRes, this);
		mEdit = (EditText) findViewById(editId);
		mEmotion = (GridView) findViewById(emotionId);
		mEmo = (ImageView) findViewById(emoId);
		mMoreView = findViewById(moreViewId);
		mMoreFrame = findViewById(moreFrameId);

		final String[] emotions = getResources().getStringArray(R.array.inputbox_emotions);
		// Each cell shows one entry from the emotions string array.
		mEmotion.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, emotions));
		mEmotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Inserts the tapped emotion string at the cursor rather than appending it.
				mEdit.getText().insert(mEdit.getSelectionStart(), emotions[position]);
			}
		});
		mEmo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the toggle while its panel is open closes all panels. Tapping it
				// otherwise opens only this panel.
				showPanel(mEmotion.getVisibility() == View.VISIBLE ? null : mEmotion);
			}
		});
		findViewById(moreId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPanel(mMoreView.getVisibility() == View.VISIBLE ? null : mMoreView);
			}
		});
		findViewById(sendId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mEdit.getText().toString();
				// Whitespace-only input is not sent. Accepted text is sent untrimmed.
				if (text.trim().length() == 0) {
					return;
				}
				AVIMTextMessage message = new AVIMTextMessage();
				message.setText(text);
				// The field is cleared before the listener runs.
				mEdit.setText("");
				// mListener must already be set through setInputBoxListener.
				mListener.sendMessage(message);
			}
		});
		mMoreView.findViewById(R.id.id_inputbox_more_album).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoUtils.openPic(mActivity, REQUEST_PHOTO);
			}
		});
		// Both panels start closed.
		showPanel(null);
	}

	public void setInputBoxListener(Activity activity, LinearLayout layout, OnInputBoxListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/**
	 * @param emoRes 表情按钮的图标:表情面板关闭时、打开时(键盘)
	 */
	public void setEmoRes(int[] emoRes) {
		mEmoRes = emoRes;
		// Call after initView, since mEmo is found there. showPanel later reads emoRes[1], so the
		// array needs two entries.
		mEmo.setImageResource(emoRes[0]);
	}

	/**
	 * 只显示表情面板或更多面板中的一个,null都不显示;显示面板时收起键盘
	 */
	private void showPanel(View panel) {
		mEmotion.setVisibility(panel == mEmotion ? View.VISIBLE : View.GONE);
		mMoreView.setVisibility(panel == mMoreView ? View.VISIBLE : View.GONE);
		// The frame holding both panels shows whenever either panel is open.
		mMoreFrame.setVisibility(panel == null ? View.GONE : View.VISIBLE);
		// Before setEmoRes is called, the emoji icon is left as the layout set it.
		if (mEmoRes != null) {
			mEmo.setImageResource(panel == mEmotion ? mEmoRes[1] : mEmoRes[0]);
		}
		if (panel != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch dispatched into this box sets the flag, and only isTouched clears it. A caller
		// must reset it with isTouched(false) before a later touch elsewhere can make
		// hideInputboxWhenTouchOther act.
		mTouched = true;
		return super.dispatchTouchEvent(ev);
	}

	public void isTouched(boolean touched) {
		mTouched = touched;
	}

	/**
	 * 触摸落在输入框以外时收起面板和键盘
	 */
	public void hideInputboxWhenTouchOther() {
		if (mTouched) {
			return;
		}
		showPanel(null);
		// showPanel(null) does not hide the keyboard, so it is hidden here explicitly.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
	}

	public MoreView getMoreView() {
		return mMore;
	}

	/**
	 * 更多面板:从相册选图片发送
	 */
	public class MoreView {

		public void onPhotoResult(int requestCode, Intent data) {
			// A null intent or null data means no picture was chosen, so nothing is sent.
			if (requestCode != REQUEST_PHOTO || data == null || data.getData() == null) {
				return;
			}
			showPanel(null);
			mListener.sendMessage(new AVIMImageMessage(getPath(data.getData())));
		}

		/**
		 * Resolves the picked uri to a path. A file uri gives its own path. Otherwise the media
		 * store data column is used, falling back to the uri's string form when there is no cursor
		 * or no row.
		 */
		private String getPath(Uri uri) {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			Cursor cursor = getContext().getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor == null) {
				return uri.toString();
			}
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : uri.toString();
			} finally {
				cursor.close();
			}
		}
	}
}
