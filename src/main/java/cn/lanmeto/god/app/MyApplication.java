/*
 * Builds the shared singletons at startup and exposes them through static getters.
 * attachBaseContext runs first: it opens PrefsStore, sets instance, creates UserSession, AppConfig
 * and SystemInfo, and copies the manifest's base URLs into AppConfig. onCreate then stores the app
 * context, picks the environment from the API URL and sets up push notifications. The static
 * getters go through getInstance, so they need attachBaseContext to have run. The class also keeps
 * a list of open activities for finishAll, and handles logout by clearing stored login values and
 * replacing the session.
 */
package cn.lanmeto.god.app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.bean.SystemInfo;
import cn.lanmeto.god.helper.ChatHelper;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.AppHelper;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.StringUtils2;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.fenvatix.familyeducation.plugin.FenvatixAPI;
import com.melnodex.chat.ChatClient;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    private static MyApplication instance;
    private static Context appContext;
    public static Environment2 env = Environment2.DEBUG;//当前平台的环境：正式 FORMAL，测试 TEST，开发 DEBUG

    private UserSession session;
    /** This device's push id, once the push service has registered it. */
    public String clientId;
    private AppConfig appConfig;
    private SystemInfo systemInfo;
    private RefWatcher refWatcher = RefWatcher.DISABLED;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Prefs must be ready before the session and config are built, since their getters read
        // from it.
        PrefsStore.init(this, "app");
        // instance is set before obtain because UserSession.obtain and AppConfig.obtain call
        // getInstance; with instance still null they would throw.
        instance = this;
        session = UserSession.obtain(this);
        appConfig = AppConfig.obtain(this);
        systemInfo = SystemInfo.getInstance(this);

        String baseUrlMall = StringUtils2.getMetaData(this, "BASE_URL_MALL_KEY");
        String baseUrlApi = StringUtils2.getMetaData(this, "BASE_URL_API_KEY");
        // These run on every launch, so the manifest's URLs overwrite any value stored earlier.
        appConfig.setMallBaseUrl(baseUrlMall);
        appConfig.setApiBaseUrl(baseUrlApi);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initEnvironment, which reads meta-data through appContext.
        appContext = getApplicationContext();
        initEnvironment();
        initCloudKeys();
        initPush();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public enum Environment2 {//运行环境
        DEBUG, TEST, FORMAL
    }

    public static Context getAppContext() {
        return appContext;
    }

    private PatchPrefs patchPrefs;

    public static PatchPrefs getPatchPrefs() {
        // Built on first request and reused after.
        if (getInstance().patchPrefs == null) {
            getInstance().patchPrefs = new PatchPrefs(getInstance());
        }
        return getInstance().patchPrefs;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static UserSession getSession() {
        return getInstance().session;
    }

    public static AppConfig getAppConfig() {
        return getInstance().appConfig;
    }

    public static SystemInfo getSystemInfo() {
        return getInstance().systemInfo;
    }

    private ChatClient chatClient;

    public static ChatClient getChatClient() {
        // A new login brings a new chat client id
        String clientId = getSession().getChatClientId();
        // A cached client is reused only while its id matches the session's. After logout, for
        // example, the stored id is "", so the next call builds a new client with "".
        if (getInstance().chatClient == null || !getInstance().chatClient.getClientId().equals(clientId)) {
            getInstance().chatClient = new ChatClient(clientId);
        }
        return getInstance().chatClient;
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The context's application context must be this MyApplication, or the cast throws; the
        // watcher here is RefWatcher.DISABLED.
        return ((MyApplication) context.getApplicationContext()).refWatcher;
    }

    /**
     * Clears the stored token, mobile and chat client id and starts a fresh session, so no cached
     * user field survives; the partner plug-in signs out too.
     */
    public void logout() {
        PrefsStore.put("token", "");
        PrefsStore.put("mobile", "");
        PrefsStore.put("chat_clientid", "");
        // The session is nulled first because obtain returns the current session whenever one
        // exists; only then does it build a new one.
        session = null;
        session = UserSession.obtain(this);
        FenvatixAPI.newInstance(this).logout();
    }

    /** Reads the signed-in user's stored values (token, mobile, chosen mall) again; the values read from the server stay. */
    public void refreshUserInfo() {
        session.reload();
    }

    private static AppHelper appHelper = new AppHelper();

    public static AppHelper getAppHelper() {
        return appHelper;
    }

    /** The pull-down ad already shown, as JSON {"pull_refresh_ad_cityId:<city>": proId}. */
    public String getPullRefreshAdCache() {
        // Empty string when nothing is cached.
        return PrefsStore.get("pull_refresh_ad_cache", String.class, "").toString();
    }

    public void setPullRefreshAdCache(String cache) {
        PrefsStore.put("pull_refresh_ad_cache", cache);
    }

    public static ChatHelper getChatHelper() {
        // A new helper on each call; nothing is cached.
        return new ChatHelper();
    }

    /**
     * The push service's app key, sent with the login to bind the user's pushes.
     */
    public String getAppId() {
        return StringUtils2.getMetaData(this, "APUSH_APP_KEY");
    }

    private ArrayList<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

    public void finishAll() {
        for (int i = 0; i < activities.size(); i++) {
            // Every activity added must be a BaseActivity, or this cast throws ClassCastException.
            BaseActivity activity = (BaseActivity) activities.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void initEnvironment() {
        try {
            String baseUrl = StringUtils2.getMetaData(appContext, "BASE_URL_API_KEY");
            if (baseUrl.startsWith("http://t")) {
                env = Environment2.DEBUG;
            } else {
                env = Environment2.FORMAL;
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

    }

    private void initCloudKeys() {
        String LC_APP_ID = StringUtils2.getMetaData(this, "LC_APP_ID");
        String LC_APP_KEY = StringUtils2.getMetaData(this, "LC_APP_KEY");
    }

    private CloudPushService pushService;
    private void initPush(){
        // 8.0以上需要自定义channelId
        if (Build.VERSION.SDK_INT >= 26) {
            // 通知渠道的id
            String id = "2";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "notification channel";
            // 用户可以看到的通知渠道的描述
            String description = "notification description";
            // From API 26 on, a notification must belong to a channel; this one has id "2" and
            // high importance.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // 构建通知渠道
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription(description);
            // 配置通知渠道的属性
            notificationChannel.enableLights(true);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            notificationChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 初始化SDK基本配置
        final  String appKey = StringUtils2.getMetaData(this, "APUSH_APP_KEY");
        final  String appSecret = StringUtils2.getMetaData(this, "APUSH_APP_SECRET");
        // The push SDK is set up with the key and secret from manifest meta-data before register
        // is called. The register callbacks do nothing with the result, so clientId is not filled
        // here.
        PushServiceFactory.init(new PushInitConfig.Builder()
                .application(MyApplication.this)
                .appKey(appKey)
                .appSecret(appSecret).build());
        pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this,  new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });

    }
}
