/*
 * Shows a dialog-style page for a tapped push notification. It uses the message held in
 * PushDialogState when that is non-empty and a fixed default otherwise. The ignore button and the
 * back key clear PushDialogState.dialogActivity and close the page. The view button hands off to
 * PushHelper.jumpToNotification and closes.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.push.PushHelper;

import com.tendcloud.tenddata.TCAgent;

public class ClickNotificationShowDialogActivity extends BaseActivity implements View.OnClickListener{

	TextView titleView;
	TextView messageView;
	
	Context context;
	/**
	 * Default text; loadMessage replaces it before initViews reads it, so that call order matters.
	 */
	String message = "收到了一条推送信息哦";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewNoStatusBar(R.layout.activity_click_notifycation,true);
		context = this;
		loadMessage();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "点击通知弹出框页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "点击通知弹出框页");
	}
	

	private void loadMessage() {
		if(!TextUtils.isEmpty(PushDialogState.pushMessage)){
			message = PushDialogState.pushMessage;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_msg);
		
		TextView cancleBtn = (TextView) findViewById(R.id.tv_cancel_btn);
		TextView okBtn = (TextView) findViewById(R.id.tv_ok_btn);
		
		titleView.setText("点击通知");
		messageView.setText(message);
		cancleBtn.setText("忽略");
		okBtn.setText("去查看");
		
		okBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel_btn:
			PushDialogState.dialogActivity = null;
			finish();
			break;
		case R.id.tv_ok_btn:
			// Uses the stored context, which is this activity.
			PushHelper.jumpToNotification(context);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back so it follows the same path as ignore instead of the default close.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			PushDialogState.dialogActivity = null;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
