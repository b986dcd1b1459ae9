/*
 * Checks the server for a newer app version and reports the outcome through UpdateListener.
 * checkUpdate sends the upgrade-info request with this object as the callback. A failure reports
 * ERROR. A success reaches handleVersion, which stores the download URL and force flag, compares
 * versions, and may show a dialog whose buttons download, ignore or close the app.
 */
package cn.lanmeto.god.update;

import android.app.Activity;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.AppConfig;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.UpdateVersion;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.http.ApiUrls.FormType;
import cn.lanmeto.god.http.HttpCallback;
import cn.lanmeto.god.utils.AppHelper;
import cn.lanmeto.god.utils.StringUtils3;

import com.melnodex.widget.UpdateVersionDialog;

import java.util.Arrays;
import java.util.List;

public class UpdateChecker implements HttpCallback {

	private Activity activity;
	private UpdateListener listener;
	private UpdateVersionDialog dialog;
	private String downloadUrl;
	/**
	 * Set, together with downloadUrl, in handleVersion before showUpdateDialog reads it; the
	 * button handlers read both fields later.
	 */
	private boolean forceUpgrade;
	/**
	 * Session from MyApplication, taken once in the constructor; handleVersion writes the
	 * response's image host into it.
	 */
	private UserSession imageCache;
	
	public enum UpdateResult {
		ERROR,  //查询异常
		UPDATE, //有新版本
		IGNORE,  //有新版本，但用户选择忽略
		NEWEST,  //没有新版本
		
	}
	
	public interface UpdateListener {
		void onResult(UpdateResult result, Object date);
	}
	
	public UpdateChecker(Activity activity, UpdateListener listener) {
		this.listener = listener;
		this.activity = activity;
		this.imageCache = MyApplication.getSession();
	}
	
	public void checkUpdate() {

		final AppConfig appConfig = MyApplication.getAppConfig();

		ApiUrls.requestUpgradeInfo(activity, this, appConfig.getAppCode(), 0, appConfig.getVersionName());
	}

	@Override
	public void onSuccess(FormType formType, Object responseObj) {
		switch (formType) {
		case API_SP_GET_MALL_UPGRADE_INFO_FORM:
			handleVersion(((PageObjResponse<Object, UpdateVersion>) responseObj)
					.getBusinessObj());
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(FormType formType, int errorCode, String message,Object extraData) {
		if (listener != null) {
			listener.onResult(UpdateResult.ERROR, message);
		}
	}

	private void handleVersion(UpdateVersion version) {
		// A null payload ends here without any listener callback, so callers receive neither ERROR
		// nor NEWEST.
		if (version == null) {
			return;
		}
		imageCache.setImageHost(StringUtils3.defaultIfEmpty(version.getImageHost(), ""));
		
		downloadUrl = version.getUrl();
		forceUpgrade = version.getIsForceUpgrade().equals("1");

		// When the server version is not greater than the installed one, updateType becomes 0 and
		// NEWEST is reported; a newer version with prompting off reports nothing.
		if (!AppHelper.isVersionGreater(version.getNewestVersion(), MyApplication.getAppConfig().getVersionName())) {
			MyApplication.getAppConfig().setUpdateType(0);
			if (listener != null)
				listener.onResult(UpdateResult.NEWEST, "已经是最新版");
			return;
		}
		if (version.getIsPromptUpgrade().equals("1")) {
			showUpdateDialog(version);
		}
	}

	private void showUpdateDialog(UpdateVersion versionInfo) {

		dialog = new UpdateVersionDialog(activity);

		// The description is trimmed and split on single spaces, one dialog line per piece: " Fix
		// login Faster " becomes [Fix, login, Faster].
		List<String> contentList = Arrays.asList(versionInfo.getVersionDescript()
				.trim().split(" "));

		String okBtnText = (activity.getResources()
				.getString(R.string.upgrade_confirm));
		String cancelBtnText = (activity.getResources()
				.getString(R.string.upgrade_cancel));

		UpdateButtonListener okListener = new UpdateButtonListener(
				R.string.upgrade_confirm);
		// In a forced upgrade the dialog is single-button, and the cancel listener carries
		// upgrade_exit, which closes the app rather than recording an ignore.
		int event = forceUpgrade ? R.string.upgrade_exit
				: R.string.upgrade_cancel;
		UpdateButtonListener cancelListener = new UpdateButtonListener(event);

		dialog.setIsSingleButton(forceUpgrade);
		dialog.setContentList(contentList);
		dialog.setOkButtonText(okBtnText);
		dialog.setCancelButtonText(cancelBtnText);
		dialog.setOkListener(okListener);
		dialog.setCancelListener(cancelListener);

		dialog.show();
	}

	private class UpdateButtonListener implements View.OnClickListener {

		private int action;

		public UpdateButtonListener(int action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {

			// String resource ids serve as action codes here. Confirm downloads and exits; cancel
			// records updateType 1 and reports IGNORE.
			switch (action) {
			case R.string.upgrade_confirm: {
				downloadAndExit();
			}
				break;
			case R.string.upgrade_cancel: {
				dialog.dismiss();

				MyApplication.getAppConfig().setUpdateType(1);

				if (listener != null)
					listener.onResult(UpdateResult.IGNORE, null);
				break;
			}
			case R.string.upgrade_exit:
				dialog.dismiss();
				((MyApplication) activity.getApplicationContext())
						.finishAll();
				break;
			}
		}

	}

	private void downloadAndExit() {
		// Only URLs beginning with http, https included, open the browser; the app is finished
		// either way.
		if (downloadUrl.startsWith("http")) {
			AppHelper.openBrowser(activity, downloadUrl);
		}

		((MyApplication) activity.getApplicationContext()).finishAll();
	}

}
