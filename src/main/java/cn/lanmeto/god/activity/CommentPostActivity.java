/*
 * Hosts a CommentPostFragment for writing a review of a mall and, optionally, of a shop or order.
 * createIntent builds the entry intent. Pressing the title icon or the back key opens a confirm
 * dialog instead of leaving, and onConfirm closes the page only for a negative answer. Results
 * from other activities go straight to the fragment, and page start, end and back events go to
 * TCAgent.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.helper.DialogHelper;
import cn.lanmeto.god.fragment.CommentPostFragment;
import cn.lanmeto.god.utils.StringUtils2;
import cn.lanmeto.god.views.TitleBarView;

import com.tendcloud.tenddata.TCAgent;

/**
 * 评价提交页
 */
public class CommentPostActivity extends BaseActivity implements
		View.OnClickListener, DialogHelper.ConfirmCallback {

	private ImageView backIcon;
	private ConfirmDialog confirmDialog;
	private CommentPostFragment fragment;

	/**
	 * Shorthand with no order number; pass -1 as shopId to leave the shop extra out.
	 */
	public static Intent createIntent(Context context,
			long mallId, long shopId) {
		return createIntent(context, mallId, shopId,null);
	}
	/**
	 * Both branches put the same mallid, shopid and orderno extras and differ only in the target,
	 * which is LoginActivity, with this class name under "intentActivity", when the session token
	 * is empty. Example: shopId -1 with orderNo null gives an intent carrying mallid alone.
	 */
	public static Intent createIntent(Context context, long mallId, long shopId, String orderNo) {
		Intent intent;
		if (StringUtils2.isEmpty(MyApplication.getSession().getToken())) {
			intent = new Intent(context, LoginActivity.class);
			intent.putExtra("mallid", mallId);
			if (shopId != -1) {
				intent.putExtra("shopid", shopId);
			}
			if (orderNo != null) {
				intent.putExtra("orderno", orderNo);
			}
			intent.putExtra("intentActivity", CommentPostActivity.class.getName());
		} else {
			intent = new Intent(context, CommentPostActivity.class);
			intent.putExtra("mallid", mallId);
			if (shopId != -1) {
				intent.putExtra("shopid", shopId);
			}
			if (orderNo != null) {
				intent.putExtra("orderno", orderNo);
			}
		}
		return intent;

	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "评价发布页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "评价发布页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this, "评价发布页", "评价发布页_返回");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_container_titlebar);

		initViews();

		
		fragment = CommentPostFragment.newInstance();
		addFragment(R.id.id_container_fragment, fragment);
	}

	private void initViews() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_container_title);
		titleBar.setTitle(R.string.comment_submit);
		backIcon = titleBar.getBackIcon();
		backIcon.setOnClickListener(this);
		
		confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTexts("评价未发表，是否确定离开？", "确定", "发表",
				"");
	}



	@Override
	public void onClick(View v) {
		if (v == backIcon) {
			confirmDialog.show("1", this);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmDialog.show("1", this);
			// Shows the dialog instead of passing the key on to super, so the page stays until
			// onConfirm decides.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfirm(boolean confirm, Object tag) {
		// confirmDialog was shown with tag "1"; that tag is ignored here and only confirm is read.
		if (!confirm) {
			finish();
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
}
