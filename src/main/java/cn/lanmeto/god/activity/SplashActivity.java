/*
 * Shows the launch screen while two things run side by side: a network request for the payment app
 * ids, and the user's privacy choice, which is read from prefs or asked for in a dialog. Each path
 * sets its own flag and calls tryStartMain, so whichever finishes last schedules MainActivity. A
 * link with the "shoppingmurl" scheme that opened the app is kept, and its query values are passed
 * on as extras. Status and title bar sizes are first written into the shared SystemInfo.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.MiniPayLaunchIDBean;
import cn.lanmeto.god.bean.SystemInfo;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.http.HttpCallback;
import cn.lanmeto.god.utils.AppHelper;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebNavigator;
import cn.lanmeto.god.views.PrivacyDialog;

import com.melnodex.utils.DensityUtil;
import com.melnodex.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseCheckPermissionsActivity implements View.OnClickListener, HttpCallback {
	private Context context;
	private Timer timer = new Timer();
	private Uri pendingUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindowFlags();
		setContentViewNoStatusBar(R.layout.activity_splash, true);
		initSystemInfo();

		context = this;

		requestPayId();
		checkPrivacyAgreement();

		Intent intent = this.getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			Log.e("umlink: ", uri.toString());
			String scheme = uri.getScheme();
			if ("shoppingmurl".equals(scheme)) {
				pendingUri = uri;
			}
		}
	}

	private void initSystemInfo() {
		SystemInfo systemInfo = MyApplication.getSystemInfo();
		final int statusBarHeight = DensityUtil.getStatusBarHeight();
		final float density = DensityUtil.getScreenDensity(this);
		// Converts the status bar height to dp by dividing pixels by density and truncating: 72 px
		// at density 3.0 gives 24, while 63 px at 2.75 gives 22.9 and is stored as 22.
		systemInfo.setStatusBarHeight((int) (statusBarHeight / density));
		systemInfo.setStatusBarHeightPx(statusBarHeight);
		systemInfo.setTitleBarHeight(52);
		systemInfo.setTitleBarHeightPx((int) (52 * density));
	}

	private void checkPrivacyAgreement() {
		int bAgree = PrefsStore.get("bAgreePrivacy", Integer.class, -1);
		// -1 is the default when no choice was ever stored; any stored value, 0 or 1, counts as
		// decided and skips the dialog.
		if (bAgree == -1) {
			showPrivacyDialog();
		} else {
			privacyAgreed = true;
			tryStartMain();
		}
	}

	private void showPrivacyDialog() {
		new PrivacyDialog(this, new PrivacyDialog.ActionCallback() {
			@Override public void onAction() {
				AppHelper.setPrivacyAgreed(1);
				privacyAgreed = true;
				tryStartMain();
			}
		}, new PrivacyDialog.ActionCallback() {
			@Override public void onAction() {
				// Declining stores 0 but still sets privacyAgreed, so either button lets the app
				// go on; the flag only records that a choice was made.
				AppHelper.setPrivacyAgreed(0);
				privacyAgreed = true;
				tryStartMain();
			}
		}, new PrivacyDialog.OnLinkClickListener() {
			@Override public void onLinkClick(int clickIdx) {
				// Index 1 opens the member agreement and 2 the privacy page; any other index does
				// nothing.
				if (clickIdx == 1)
					WebNavigator.openWebPage(SplashActivity.this, WebNavigator.memberAgreementUrl);
				else if (clickIdx == 2)
					WebNavigator.openWebPage(SplashActivity.this, WebNavigator.privacyUrl);
			}
		}, "#ff2684");
	}


	private void initWindowFlags() {
		if (Build.VERSION.SDK_INT >= 14) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void onClick(View v) {
	}

	private void requestPayId() {
		ApiUrls.requestMiniPayId(this, this);
	}

	private boolean privacyAgreed = false;
	/**
	 * Both flags must be true before tryStartMain schedules the main screen.
	 */
	private boolean apiDone = false;

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ApiUrls.FormType formType, Object value) {
		switch (formType) {
		case API_GET_MINI_PAY_ID_FORM:
			PageObjResponse<Object, MiniPayLaunchIDBean> response = (PageObjResponse<Object, MiniPayLaunchIDBean>) value;
			MiniPayLaunchIDBean bean = response.getBusinessObj();
			// A missing business object leaves the stored ids unchanged, since AppConfig getters
			// fall back to prefs; the gate below opens anyway.
			if (bean != null) {
				MyApplication.getAppConfig().setWechatAppId(bean.wechatId);
				MyApplication.getAppConfig().setAlipayAppId(bean.AliId);
				MyApplication.getAppConfig().setPinyipinAppId(bean.pypId);
			}
			apiDone = true;
			tryStartMain();
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(ApiUrls.FormType formType, int errorCode, String msg, Object value) {
		// Any failed request counts as finished, so a network error still lets the splash move on.
		apiDone = true;
		tryStartMain();
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onEnd() {

	}

	// Opens the main screen only once the privacy choice is made and the pay id request has finished
	private void tryStartMain() {
		if (privacyAgreed && apiDone) {
			// The 2000 ms delay keeps the splash up for two seconds after the later of the two
			// events.
			timer.schedule(splashTask, 2000);
		}
	}

	private TimerTask splashTask = new TimerTask() {
		@Override
		public void run() {
			startMainActivity();
		}
	};

	private void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// Extras are added only when the kept link has a non-empty umlink parameter; params is
		// copied as given and may be null.
		if (pendingUri != null && !StringUtils.isEmpty(pendingUri.getQueryParameter("umlink"))) {
			final Bundle bundle = new Bundle();
			bundle.putString("umlink", pendingUri.getQueryParameter("umlink"));
			bundle.putString("params", pendingUri.getQueryParameter("params"));
			intent.putExtras(bundle);
		}
		this.startActivity(intent);
		// Finishing drops the splash from the back stack, so back from MainActivity does not
		// return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops a still-pending splashTask, so MainActivity is not opened after this
		// screen is destroyed.
		timer.cancel();
	}

	@Override
	public String[] getEndpoints() {
		return null;
	}
}
