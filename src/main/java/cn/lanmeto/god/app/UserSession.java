package cn.lanmeto.god.app;

import android.content.Context;

import cn.lanmeto.god.utils.PrefsStore;

import java.io.Serializable;

/**
 * Login session state. String fields are loaded from prefs on first use; a null field means not
 * read yet.
 */
public class UserSession implements Serializable {
	private String chatClientId;
    private String token;
	private long lastTime = -1;
	private long lastSyncTime = -1;
	private long offset = -1;
	private Integer state = -1;
	private long syncCount = -1;
	private long duration = -1;
	private String ratio ="0.5";
	private boolean verified = false;
	private boolean locked = false;
    private String imageHost;

    private int userId = -1;
    private int level = -1;

    private UserSession(Context context) {
    }

    /**
     * Same pattern as AppConfig.obtain: reuses the app-held session, or builds one while that is
     * still null.
     */
    public static UserSession obtain(Context context) {
    	if (MyApplication.getSession() == null)
    		return new UserSession(context);
    	return MyApplication.getSession();
    }


    public String getToken() {
		// Read from prefs once, "" if absent. Later prefs changes are not seen, since the field is
		// never reset here.
		if (token == null) {
			token = PrefsStore.get("token", String.class, "");
		}
		return token;
	}

	public void setImageHost(String imageHost) {
		this.imageHost = imageHost;
		PrefsStore.put("image_host", imageHost);
	}
	public String getChatClientId() {
		if (chatClientId == null) {
			chatClientId = PrefsStore.get("chat_clientid", String.class, "");
		}
		return chatClientId;
	}

	// The chosen city and mall are kept in prefs, so they survive a restart.
	public long getCityId() {
		return PrefsStore.get("city_id", Long.class, 0L);
	}

	public void setCityId(long cityId) {
		PrefsStore.put("city_id", cityId);
	}

	public String getCityName() {
		return PrefsStore.get("city_name", String.class, "");
	}

	public void setCityName(String cityName) {
		PrefsStore.put("city_name", cityName);
	}

	public long getMallId() {
		return PrefsStore.get("mall_id", Long.class, 0L);
	}

	public void setMallId(long mallId) {
		PrefsStore.put("mall_id", mallId);
	}

	public String getMallName() {
		return PrefsStore.get("mall_name", String.class, "");
	}

	public void setMallName(String mallName) {
		PrefsStore.put("mall_name", mallName);
	}

	public void setMallNickName(String mallNickName) {
		PrefsStore.put("mall_nick_name", mallNickName);
	}

	public String getDisplayName() {
		return PrefsStore.get("mall_nick_name", String.class, "");
	}

	public String getServicePhone() {
		return PrefsStore.get("mall_phone", String.class, "");
	}

	public void setMallPhone(String mallPhone) {
		PrefsStore.put("mall_phone", mallPhone);
	}

	public String getMobile() {
		return PrefsStore.get("mobile", String.class, "");
	}

	public void setMobile(String mobile) {
		PrefsStore.put("mobile", mobile);
	}
}
