/*
 * Background service that syncs the theme skin with the server. Each start requests subject info,
 * and the callback then resets the skin (flag 0), downloads a skin package (flag 1) or stops. The
 * subjectInfo field carries the server answer from the info callback to the download callback. Its
 * id and flag are saved to the session only after the file arrives, so an interrupted download
 * leaves the old skin settings in place.
 */
package cn.lanmeto.god.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.http.ApiUrls.FormType;
import cn.lanmeto.god.bean.SubjectInfo;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.skin.utils.ThemeFileHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeThemeService extends Service implements ApiCallback {

	private Context context;
	/**
	 * 通用属性
	 */
	private UserSession userPrefs;
	
	private SubjectInfo subjectInfo;

	@Override
	public void onCreate() {
		super.onCreate();

		context = this;
		userPrefs = MyApplication.getSession();
	}

	@Override
	public int onStartCommand(Intent service, int flags, int startId) {
		fetchSubjectInfo();
		return super.onStartCommand(service, flags, startId);
	}


	private void fetchSubjectInfo() {
		ApiClient.getSubjectInfo(context, this, null);
	}

	@Override
	public void onSuccess(FormType action, Object response) {
		switch (action) {
		case API_SP_GET_SUBJECT_INFO_FORM:
			handleSubjectInfo((PageObjResponse<Object,SubjectInfo>)response);
			break;

		case API_SP_DOWNLOAD_SUBJECT_FILE_FORM:
			if (response != null && response instanceof File) {

				// Recording the subject id as the skin version is what lets isSubjectCached skip
				// this download next time.
				userPrefs.setSkinVersion(subjectInfo.getSubjectId());
				userPrefs.setSkinStyle(subjectInfo.getFlag());
				
				stopSelf();
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(FormType action, int type, String respMsg,
			Object stateFlag) {
		stopSelf();
	}

	private void handleSubjectInfo(PageObjResponse<Object, SubjectInfo> response) {
		subjectInfo = response.getBusinessObj();
		if(subjectInfo == null) {
			stopSelf();
			return;
		}
		
		int flag = subjectInfo.getFlag();
		if(flag == 0){//关闭主题换肤
			userPrefs.setSkinStyle(0);
			userPrefs.setSkinVersion(0);
			ThemeFileHelper.reset(context);
			stopSelf();
			
		}else if(flag == 1){//专题换肤
			
			if(isSubjectCached()) {
				stopSelf();
			} else {
				try {
					// The content field is a JSON string whose apk member holds the download URL,
					// and a parse failure or missing key stops the service.
					String content = subjectInfo.getContent();
					JSONObject object = new JSONObject(content);
					String apk = object.getString("apk");
					
					downloadSubjectFile(apk);
				} catch (JSONException e) {
					e.printStackTrace();
					stopSelf();
				}
			}
		}else{
			stopSelf();
		}

		
	}
	
	private boolean isSubjectCached() {
		String filePath = ThemeFileHelper.getSkinPath(context);
		int subjectId = userPrefs.getSkinVersion();
		int cacheSubjectId = subjectInfo.getSubjectId();
		
		File downloadedFile = new File(filePath);
		// Both checks are needed, because a file alone may belong to an older subject and a
		// matching id alone may point at a deleted file.
		if(downloadedFile != null && downloadedFile.exists() && subjectId == cacheSubjectId) {
			return true;
		}
		
		return false;
	}

	private void downloadSubjectFile(String url) {
		
		if(TextUtils.isEmpty(url)){
			stopSelf();
			return;
		}

		String localFilePath = ThemeFileHelper.getSkinPath(context);

		// Unlike the empty-URL case, this path returns without stopSelf, so the service stays
		// running.
		if (TextUtils.isEmpty(localFilePath)) {
			return;
		}

		ApiClient.downloadSubjectFile(context, this, url, localFilePath);
	}

	
	@Override
	public IBinder onBind(Intent service) {

		return null;
	}
}
