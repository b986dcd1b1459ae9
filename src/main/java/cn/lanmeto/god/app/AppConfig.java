/*
 * Holds app-wide settings: version name, device id, app name from manifest meta-data, base URLs,
 * last location, three payment app ids and an update type. Most setters write the value through to
 * PrefsStore. Most getters load a field from prefs the first time it still holds its unset marker
 * (null, or -1 for numbers), so values survive restarts. obtain hands back the instance kept by
 * MyApplication, or a new one while none is stored there.
 */
package cn.lanmeto.god.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.lanmeto.god.utils.DeviceIdHelper;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.StringUtils2;

import java.io.Serializable;

public class AppConfig implements Serializable {
    private String appName;
    private String versionName;
    private int status = 0;
    private String appCode;
    private String mallBaseUrl, apiBaseUrl;
    private int retryCount = 0;

    private static String lastVersionNameKey = "sp.app.last.version.name";
    private static String versionNameKey = "sp.app.version.name";

    private double longitude, latitude;
    private String wechatAppId;
    private String alipayAppId;
    private String pinyipinAppId;
    private String extraInfo = "";
    private String channel;
    private String deviceId;

    private int updateType = -1;

    private AppConfig(Context context) {
        appCode = "tgod";
        initVersionName(context);
        initDeviceId(context);
        appName = StringUtils2.getMetaData(context, "APP_NAME");
        // -1 marks the coordinates as not yet loaded, so the first getLongitude or getLatitude
        // reads prefs; a stored value of exactly -1 is read from prefs again on each call.
        longitude = -1;
        latitude = -1;
    }

    private void initVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, versionName stays null and getVersionName later falls
            // back to the value in prefs, or "".
            this.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private void initDeviceId(Context context) {
        deviceId = DeviceIdHelper.getDeviceId2(context);
        Log.e("dev_deviceID:",deviceId);
    }

    public static AppConfig obtain(Context context) {
        // The new instance is not stored here; MyApplication.attachBaseContext keeps the one
        // returned, and later calls get that one.
        if (MyApplication.getAppConfig() == null)
            return new AppConfig(context);
        return MyApplication.getAppConfig();
    }

    public String getVersionName() {
        if (versionName == null) {
            versionName = PrefsStore.get(versionNameKey, String.class, "");
        }
        return versionName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getUpdateType(){
        if (updateType == -1) {
            // -1 means not yet read; with nothing stored, 0 is used and cached.
            updateType = PrefsStore.get("pref_update_type", Integer.class, 0);
        }
        return updateType;
    }

    public void setUpdateType(int updateType){
        this.updateType = updateType;
        PrefsStore.put("pref_update_type", updateType);
    }


    public String getAppCode() {
        return appCode;
    }

    /**
     * The platform the app reports itself as, like the requests' AppPlatform header.
     */
    public String getAppType() {
        return "android";
    }

    public String getAppName() {
        return appName;
    }


    public String getApiBaseUrl() {
        // Read from prefs once; at each launch MyApplication sets it from the manifest's
        // BASE_URL_API_KEY, which also overwrites the stored value.
        if (apiBaseUrl == null) {
            apiBaseUrl = PrefsStore.get("pref_base_url_api", String.class, "");
        }
        return apiBaseUrl;
    }

    public void setApiBaseUrl(String api) {
        apiBaseUrl = api;
        PrefsStore.put("pref_base_url_api", api);
    }

    public void setMallBaseUrl(String mall) {
        mallBaseUrl = mall;
        PrefsStore.put("pref_base_url_mall", mall);
    }

    public double getLongitude() {
        if (longitude == -1) {
            longitude = PrefsStore.get("locationLng", Double.class, 0.0d);
        }
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
        PrefsStore.put("locationLng", longitude);
    }
    public double getLatitude() {
        if (latitude == -1) {
            latitude = PrefsStore.get("locationLat", Double.class, 0.0d);
        }
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
        PrefsStore.put("locationLat", latitude);
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
        PrefsStore.put("wechat_appid", wechatAppId);
    }

    public String getWechatAppId() {
        // The payment app ids share one pattern: the setter stores both the field and prefs, and
        // the getter reads prefs only while the field is null, defaulting to "". SplashActivity
        // fills them from the pay id response.
        if (wechatAppId == null) {
            wechatAppId = PrefsStore.get("wechat_appid", String.class, "");
        }
        return wechatAppId;
    }
    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
        PrefsStore.put("alipay_appid", alipayAppId);
    }

    public String getAlipayAppId() {
        if (alipayAppId == null) {
            alipayAppId = PrefsStore.get("alipay_appid", String.class, "");
        }
        return alipayAppId;
    }
    public String getPinyipinAppId() {
        if (pinyipinAppId == null) {
            pinyipinAppId = PrefsStore.get("pinyipin_appid", String.class, "");
        }
        return pinyipinAppId;
    }

    public void setPinyipinAppId(String pinyipinAppId) {
        this.pinyipinAppId = pinyipinAppId;
        PrefsStore.put("pinyipin_appid", pinyipinAppId);
    }

    /** 1 keeps the desktop's "me" dot on whatever else it shows. */
    public int getDotMode() {
        // Read from prefs on every call and never cached; 0 when nothing is stored.
        return PrefsStore.get("dot_mode", Integer.class, 0);
    }

    public String getExtraInfo() {
        // extraInfo and channel live only in memory; they are not written to prefs and start as ""
        // and null on each launch.
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
