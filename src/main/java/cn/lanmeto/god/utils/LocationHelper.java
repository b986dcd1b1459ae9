/*
 * Asks the Tencent location SDK for one fresh fix, reports it to a callback, and copies latitude,
 * longitude, city and address into the shared AppConfig. Results arrive on the main looper. The
 * first requestLocation call needs a non-null callback, because onLocationChanged calls it without
 * a check; a later null keeps the earlier callback. stopLocation removes this listener from the
 * manager of the latest request.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import cn.lanmeto.god.app.AppConfig;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.LocationBean;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

public class LocationHelper implements TencentLocationListener {

	/**
	 * When false, handleLocation skips the AppConfig update; the callback is still called.
	 */
	private boolean autoUpdate = true;
	private boolean updating = false;
	private Context context;
	private TencentLocationManager locationManager;
	private LocationCallback callback;
	private AppConfig appStore = MyApplication.getAppConfig();

	public LocationHelper(Context context) {
		// The given context is ignored; the application context is used for the SDK manager.
		this.context = MyApplication.getAppContext();
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error,
			String reason) {
		Log.e("LocationHelper", "tencentLocation: " + tencentLocation
				+ ", error code: " + error + ", errMsg: " + reason);
		// Success needs both a location and error code 0. The callback runs before AppConfig is
		// updated, so during it the store still holds the previous values.
		if (tencentLocation != null && error == 0) {
			callback.onResult(LocationStatus.SUCCESS, tencentLocation, "");
			handleLocation(tencentLocation);
		} else {
			callback.onResult(LocationStatus.ERROR, null, reason);
		}
	}

	public TencentLocationManager requestLocation(LocationCallback callback) {
		if (callback != null)
			this.callback = callback;
		locationManager = TencentLocationManager.getInstance(context);
		locationManager.requestSingleFreshLocation(null, this,
				Looper.getMainLooper());
		return locationManager;
	}

	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	/**
	 * Each field is written only when it differs; doubles are compared with !=, so any change
	 * counts. The city name is stored as extraInfo and the address as channel; an empty stored
	 * value is replaced, e.g. stored channel "" and address "A Road" sets channel to "A Road".
	 */
	public static void updateStore(AppConfig appStore,
			LocationBean locationBean) {
		if (appStore.getLatitude() != locationBean.getLatitude())
			appStore.setLatitude(locationBean.getLatitude());
		if (appStore.getLongitude() != locationBean.getLongitude())
			appStore.setLongitude(locationBean.getLongitude());

		if (StringUtils3.isEmpty((appStore.getExtraInfo()))
				|| !appStore.getExtraInfo().equals(locationBean.getCityName())) {
			appStore.setExtraInfo(locationBean.getCityName());
		}
		if (StringUtils3.isEmpty((appStore.getChannel()))
				|| !appStore.getChannel().equals(locationBean.getAddressName())) {
			appStore.setChannel(locationBean.getAddressName());
		}
	}

	private void handleLocation(TencentLocation tencentLocation) {
		// Locking on the helper keeps two deliveries from interleaving their writes to AppConfig.
		synchronized (this) {
			if (!autoUpdate)
				return;

			LocationBean locationBean = toLocationBean(tencentLocation);
			updateStore(appStore, locationBean);
		}
	}

	/**
	 * Provider status changes are ignored.
	 */
	@Override
	public void onStatusUpdate(String arg0, int arg1, String arg2) {
	}

	/**
	 * Copies five fields; cityCode is kept in the bean though updateStore does not read it.
	 */
	public static LocationBean toLocationBean(TencentLocation tencentLocation) {
		LocationBean locationBean = new LocationBean();
		locationBean.setCityCode(tencentLocation.getCityCode());
		locationBean.setCityName(tencentLocation.getCity());
		locationBean.setLongitude(tencentLocation.getLongitude());
		locationBean.setLatitude(tencentLocation.getLatitude());
		locationBean.setAddressName(tencentLocation.getAddress());
		return locationBean;
	}

	public interface LocationCallback {
		/**
		 * 
		 * @param status
		 *            定位结果
		 * @param locationData
		 *            成功时为定位数据，失败时为null
		 * @param msg
		 *            成功时为空字符串，失败时为错误信息
		 */
		void onResult(LocationStatus status, TencentLocation locationData,
				String msg);
	}

	public static enum LocationStatus {
		SUCCESS, ERROR
	}
}
