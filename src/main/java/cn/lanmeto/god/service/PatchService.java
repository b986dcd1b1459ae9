/*
 * Service that asks the server for a hot-fix patch and keeps one patch file in the app's private
 * patch directory in step with the answer. A start sends the version, type 0 and device model. The
 * info callback then removes the stored patch, downloads a new one, or stops when the stored app
 * and patch versions already match. After a download, PatchPrefs records the file, key, mobile and
 * versions, and a system-alert dialog asks the user to confirm. Confirming exits the process so
 * the patch applies on restart.
 */
package cn.lanmeto.god.service;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.AppConfig;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.PatchPrefs;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.http.ApiUrls.FormType;
import cn.lanmeto.god.bean.PatchInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;

import android.support.v7.app.AlertDialog;

import java.io.File;
import java.util.HashMap;

public class PatchService extends Service implements ApiCallback {

	private AppConfig appConfig;
	private UserSession userPrefs;
	private PatchPrefs patchPrefs;
	private PatchInfoBean patchInfo;
	private AlertDialog patchDialog;
	@Override
	public void onCreate() {
		// A service's context has no theme from the manifest; the patch dialog is a support AlertDialog, which needs the app's AppCompat theme.
		setTheme(R.style.AppTheme);
		appConfig  = MyApplication.getAppConfig();
		patchPrefs = MyApplication.getPatchPrefs();
		userPrefs = MyApplication.getSession();

	}

	@Override
	public int onStartCommand(Intent service, int flags, int startId) {

		requestPatchInfo();

		return START_NOT_STICKY;
	}

	private void requestPatchInfo() {
		HashMap<String, Object> query = new HashMap<String, Object>();
		query.put("appVersion", appConfig.getVersionName());
		query.put("type", 0);
		query.put("iphoneModle",Build.MODEL);
		ApiClient.getPatchInfo(this, this, query);
	}

	private void downloadPatch(String url) {
		if(TextUtils.isEmpty(url)){
			stopSelf();
			return;
		}
		String oldPatchName = MyApplication.getPatchPrefs().getPatchFileName();
		if(!TextUtils.isEmpty(oldPatchName)){
			// Any previous patch file is deleted before the new download starts, so a failed
			// download leaves no patch file behind.
			File oldFilee = new File(getDir("patch", Context.MODE_PRIVATE).getAbsolutePath()+"/"+oldPatchName);
			if(oldFilee.exists()){
				oldFilee.delete();
			}
		}
		String localFilePath=null ;
		// The local file name is the text after the last slash, so for example a/b/fix.jar gives
		// fix.jar.
		int tag=  url.lastIndexOf('/');
		if(tag!=-1){
			tag++;
			localFilePath =url.substring(tag);
		}
		ApiClient.downloadPatchFile(this, this, url, getDir("patch", Context.MODE_PRIVATE).getAbsolutePath()+File.separator+localFilePath);
	}

	@Override
	public void onSuccess(FormType action, Object response) {
		switch (action) {
			case API_GET_PATCHINFO_FORM:
				patchInfo  = ((PageObjResponse<Object, PatchInfoBean>) response).getBusinessObj();
				// When the server returns no patch, any installed patch is withdrawn: the file is
				// deleted and the prefs are cleared.
				if(patchInfo==null){
					String oldPatchName = patchPrefs.getPatchFileName();
					if(!TextUtils.isEmpty(oldPatchName)){
						File oldFilee = new File(getDir("patch", Context.MODE_PRIVATE).getAbsolutePath()+"/"+oldPatchName);
						if(oldFilee.exists()){
							oldFilee.delete();
						}
					}
					patchPrefs.clearPatch();
					stopSelf();
					return;
				}
				String patchMobile = patchInfo.getMobile();
				String currMobile = userPrefs.getMobile();
				Log.i("test", "patchMobile**"+patchMobile+"   mobileNumber**"+currMobile);
				// Open 0 marks a patch limited to one account, and it is withdrawn unless both
				// mobile numbers are present and equal.
				if(patchInfo.getOpen()==0&&(TextUtils.isEmpty(currMobile)||TextUtils.isEmpty(patchMobile)||(!TextUtils.isEmpty(currMobile)&&!TextUtils.isEmpty(patchMobile)&&!patchMobile.equals(currMobile)))){// 之前的清除
					String oldPatchName = patchPrefs.getPatchFileName();
					if(!TextUtils.isEmpty(oldPatchName)){
						File oldFilee = new File(getDir("patch", Context.MODE_PRIVATE).getAbsolutePath()+"/"+oldPatchName);
						if(oldFilee.exists()){
							oldFilee.delete();
						}
					}
					patchPrefs.clearPatch();
					
					stopSelf();
				}else if(patchInfo.getOpen()==1||(patchInfo.getOpen()==0&&!TextUtils.isEmpty(currMobile)&&!TextUtils.isEmpty(patchMobile)&&patchMobile.equals(currMobile))){
					if(patchInfo.getOpen()==1){
						patchPrefs.setPatchOpen(true);
					}else{
						patchPrefs.setPatchOpen(false);
					}
					String appVersion  = patchPrefs.getAppVersion();
					String patchVersion  = patchPrefs.getPatchVersion();
					// Download again when either stored version is empty, the app version changed,
					// or the server patch version differs. For example, stored 2.1 and p3 against
					// app 2.1 and server p4 triggers a download.
					if(TextUtils.isEmpty(appVersion)||TextUtils.isEmpty(patchVersion)||(!appVersion.equals(appConfig.getVersionName())||!patchVersion.equals(patchInfo.getPatchVersion()))){
						Log.i("test", "准备下载补丁包了");
						downloadPatch(patchInfo.getPath());
					}else{
						Log.i("test", "已经下载过补丁包了");
						stopSelf();
					}
				}else{
					stopSelf();
				}
				

				break;

			case API_SP_DOWNLOAD_PATCH_FILE_FORM:
				if (response != null && response instanceof File) {
					File file = (File) response;
					Log.i("test", "下载成功补丁名   "+file.getName());
					// patchInfo still holds the info response from the first callback, so the
					// download must complete in the same service instance.
					patchPrefs.setMobile(patchInfo.getMobile());
					patchPrefs.setKey(patchInfo.getKey());
					patchPrefs.setPatchFileName(file.getName());
					patchPrefs.setAppVersion(appConfig.getVersionName());
					patchPrefs.setPatchVersion(patchInfo.getPatchVersion());

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("在线补丁应用成功,重启应用后生效");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							stopSelf();
							System.exit(0);
						}
					});

					patchDialog = builder.create();
					// A service has no activity window, so the dialog needs the system-alert
					// window type to be shown.
					patchDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					patchDialog.show();

				}
				break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(FormType action, int type, String respMsg,
			Object stateFlag) {
		switch (action) {
		case API_GET_PATCHINFO_FORM:
			stopSelf();
			break;
		case API_SP_DOWNLOAD_PATCH_FILE_FORM:
			// Clearing the prefs matters because downloadPatch already deleted the old file, so
			// the stored name would point at nothing.
			patchPrefs.clearPatch();
			stopSelf();
		default:
			break;
		}
		
	}


	@Override
	public void onDestroy() {
		
		// Dismissing here keeps the system-alert window from outliving the service.
		if (patchDialog != null && patchDialog.isShowing()) {
			patchDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
