/*
 * Service that registers a circular geofence around each mall in MallEnum when it is created, then
 * listens for the fence broadcasts. GeoFenceClient fires a pending intent with the private action
 * string. The dynamically registered receiver unpacks the event and customId, and forwards event 1
 * as a GEOFENCE_IN message to the handler, which reads the mall id. onDestroy undoes the setup in
 * order: receiver, fences, then handler.
 */
package cn.lanmeto.god.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.lanmeto.god.bean.MallEnum;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class LocationGeoFenceService extends Service implements GeoFenceListener{

	private SharedPreferences preferences;

	private GeoFenceClient geoFenceClient;

	private GeoFenceHandler handler = new GeoFenceHandler();

	private List<GeoFence> fences = new ArrayList<GeoFence>();

	private BroadcastReceiver geoFenceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter also admits connectivity broadcasts, but they fail this action check and
			// are ignored.
			if (intent.getAction().equals(action)) {
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				String customId = bundle.getString("customId");
				bundle.getString("fenceid");

				int status = bundle.getInt("event");
				switch (status) {
				case 1:
					Message  message = Message.obtain();
					message.obj = customId;
					message.what = GeoFenceHandler.GEOFENCE_IN;
					handler.sendMessage(message);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		setupGeoFence();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		preferences = getSharedPreferences("notifyTime", Context.MODE_PRIVATE);
		// START_NOT_STICKY means the system does not recreate the service after killing it, so
		// fences come back only on an explicit restart.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered before the handler is nulled, so no late fence broadcast
		// can reach handler.sendMessage after that.
		unregisterFenceReceiver();
		if (null != geoFenceClient) {
			geoFenceClient.removeGeoFence();
		}
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	private void setupGeoFence() {

		geoFenceClient = new GeoFenceClient(getApplicationContext());
		geoFenceClient.setActivateAction(1);
		addMallFences();
		registerFenceReceiver();
		geoFenceClient.setGeoFenceListener(this);
		// The pending intent uses the same action the receiver filters on, which is how fence
		// events reach geoFenceReceiver.
		geoFenceClient.createPendingIntent(action);
	}

	/**
	 * 添加围栏
	 */
	private void addMallFences() {
		for (MallEnum mall : MallEnum.values()) {
			DPoint centerPoint = new DPoint(mall.getLatitude(), mall.getLongitude());
			// The radius is 500 metres, and the mall id as a string becomes the fence's customId
			// that comes back in the broadcast bundle.
			geoFenceClient.addGeoFence(centerPoint, 500, mall.getMallId() + "");
		}
	}

	private void registerFenceReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(action);
		registerReceiver(geoFenceReceiver, filter);
	}

	private static final String action = "action.geofence.round";

	private void unregisterFenceReceiver() {
		if (geoFenceReceiver != null)
			unregisterReceiver(geoFenceReceiver);
		// Nulling the field makes a second call skip unregisterReceiver, which throws for a
		// receiver that is not registered.
		geoFenceReceiver = null;

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onGeoFenceCreateFinished(List<GeoFence> fenceList, int errorCode,
			String customId) {
	}

	private class GeoFenceHandler extends Handler {

		private static final int GEOFENCE_IN = 2;

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GEOFENCE_IN){
				String customId = (String) msg.obj;
			}
		}
	}

}
