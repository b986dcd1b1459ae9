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

	/**
	 * 0: default skin; otherwise the flag of the theme downloaded by ChangeThemeService.
	 */
	public int getSkinStyle() {
		return PrefsStore.get("skin_style", Integer.class, 0);
	}

	public void setSkinStyle(int skinStyle) {
		PrefsStore.put("skin_style", skinStyle);
	}

	public int getSkinVersion() {
		return PrefsStore.get("skin_version", Integer.class, 0);
	}

	public void setSkinVersion(int skinVersion) {
		PrefsStore.put("skin_version", skinVersion);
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
}
