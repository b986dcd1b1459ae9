/*
 * Reports a push notification click: a start with a nonzero push_id extra sends it to the server,
 * and the service stops when the call ends.
 */
package cn.lanmeto.god.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.http.ApiUrls.FormType;

public class UpLoadPushClickedService extends Service  implements ApiCallback{

	private  Context context;
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			int pushId = intent.getIntExtra("push_id", 0);
			// A missing extra reads as 0, so 0 is treated as no push and the start is stopped at
			// once.
			if(pushId != 0){
				reportPushClick(pushId);
				return START_NOT_STICKY;
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
	
	private void reportPushClick(int pushId){
		ApiClient.reportPushHit(context, this, pushId);
	}
	

	@Override
	public IBinder onBind(Intent service) {
		return null;
	}

	@Override
	public void onSuccess(FormType action, Object response) {
		switch (action) {
		case API_SP_PUSH_HIT_FORM:
			stopSelf();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFailure(FormType action, int type, String respMsg,
			Object stateFlag) {
		// Any failure stops the service, whereas success stops it only for the push-hit form.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
}
