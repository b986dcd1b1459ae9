/*
 * Holds the signed-in user's state in two kinds of storage. Fields such as userId, nick name, rank
 * and credit live only in this object. They are lost on restart and on logout, when MyApplication
 * replaces the session. Values that must outlast a restart, such as city, mall, mobile, skin and
 * the comment setting, are read from and written to PrefsStore on every call. token and
 * chatClientId are cached in a field and loaded from prefs while it is null; reload nulls them so
 * the next read sees prefs again.
 */
package cn.lanmeto.god.app;

import android.content.Context;
import android.net.Uri;

import cn.lanmeto.god.bean.DotInfoBean;

import cn.lanmeto.god.utils.PrefsStore;

import java.io.Serializable;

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
    private long appGodId;
    private int appId = -1;
	private String nickName;
	private Boolean sex;
	private String userName;
	private String address;
	private String idCardNo;
	private long registerTime;
	private long birthday;
	private long consumeTime;
	private String wechatAccount;
	private String alipayAccount;
	private String vipRank;
	private String headImg;
	private String workArea;
	private String workLat;
	private String workLon;
	private String lifeArea;
	private String lifeLat;
	private String lifeLon;
	private String vipRankName;
	private String vipGrade;
	private long credit;
	private double ubee;
	private String ssoUid;
	private String fenvaTixUrl;
	private DotInfoBean dotInfo = new DotInfoBean();
	private Uri pendingUri;
	private boolean giftDialogShown;

    /**
     * The context is not used; the object starts empty and reads prefs on demand.
     */
    private UserSession(Context context) {
    }

    public static UserSession obtain(Context context) {
    	// Returns a new object only when MyApplication holds no session, as during startup and
    	// right after logout nulls it.
    	if (MyApplication.getSession() == null)
    		return new UserSession(context);
    	return MyApplication.getSession();
    }


    public String getToken() {
		if (token == null) {
			// null means not yet read; an empty stored token gives "", which stays cached until
			// reload or setToken.
			token = PrefsStore.get("token", String.class, "");
		}
		return token;
	}

	public void setImageHost(String imageHost) {
		this.imageHost = imageHost;
		// Written to prefs while this object keeps its own copy in the field.
		PrefsStore.put("image_host", imageHost);
	}
	public String getChatClientId() {
		if (chatClientId == null) {
			// MyApplication.getChatClient compares this id with its cached client's id to decide
			// whether to build a new client.
			chatClientId = PrefsStore.get("chat_clientid", String.class, "");
		}
		return chatClientId;
	}

	public void setChatClientId(String chatClientId) {
		this.chatClientId = chatClientId;
		PrefsStore.put("chat_clientid", chatClientId);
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
		// Default -1 when no mall is stored, while a missing city id reads as 0.
		return PrefsStore.get("mall_id", Long.class, -1L);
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

	public String getMallNickName() {
		return PrefsStore.get("mall_nick_name", String.class, "");
	}

	public String getServicePhone() {
		// Reads the key that setMallPhone writes, so the two names refer to one stored value.
		return PrefsStore.get("mall_phone", String.class, "");
	}

	public void setMallPhone(String mallPhone) {
		PrefsStore.put("mall_phone", mallPhone);
	}

	public String getMobile() {
		// logout stores "" here, so after signing out this returns "" rather than the old number.
		return PrefsStore.get("mobile", String.class, "");
	}

	public void setMobile(String mobile) {
		PrefsStore.put("mobile", mobile);
	}

	public int getUserId() {
		// -1 until set; like the other plain fields, it is not stored in prefs.
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Boolean getSex() {
		// Boxed, so it is null while the value was never set.
		return sex;
	}

	public void setSex(Boolean sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public long getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(long consumeTime) {
		this.consumeTime = consumeTime;
	}

	public String getWechatAccount() {
		return wechatAccount;
	}

	public void setWechatAccount(String wechatAccount) {
		this.wechatAccount = wechatAccount;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getVipRank() {
		return vipRank;
	}

	public void setVipRank(String vipRank) {
		this.vipRank = vipRank;
	}

	public String getVipRankName() {
		return vipRankName;
	}

	public void setVipRankName(String vipRankName) {
		this.vipRankName = vipRankName;
	}

	public String getVipGrade() {
		return vipGrade;
	}

	public void setVipGrade(String vipGrade) {
		this.vipGrade = vipGrade;
	}

	public long getCredit() {
		return credit;
	}

	public void setCredit(long credit) {
		this.credit = credit;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getWorkArea() {
		return workArea;
	}

	public void setWorkArea(String workArea) {
		this.workArea = workArea;
	}

	public String getWorkLat() {
		return workLat;
	}

	public void setWorkLat(String workLat) {
		this.workLat = workLat;
	}

	public String getWorkLon() {
		return workLon;
	}

	public void setWorkLon(String workLon) {
		this.workLon = workLon;
	}

	public String getLifeArea() {
		return lifeArea;
	}

	public void setLifeArea(String lifeArea) {
		this.lifeArea = lifeArea;
	}

	public String getLifeLat() {
		return lifeLat;
	}

	public void setLifeLat(String lifeLat) {
		this.lifeLat = lifeLat;
	}

	public String getLifeLon() {
		return lifeLon;
	}

	public void setLifeLon(String lifeLon) {
		this.lifeLon = lifeLon;
	}

	public double getUbee() {
		return ubee;
	}

	public void setUbee(double ubee) {
		this.ubee = ubee;
	}

	public String getSsoUid() {
		return ssoUid;
	}

	public void setSsoUid(String ssoUid) {
		this.ssoUid = ssoUid;
	}

	public String getFenvaTixUrl() {
		return fenvaTixUrl;
	}

	public void setFenvaTixUrl(String fenvaTixUrl) {
		this.fenvaTixUrl = fenvaTixUrl;
	}

	public DotInfoBean getDotInfo() {
		// Never null and has no setter; callers change the returned object in place, and a new
		// session starts with a fresh one.
		return dotInfo;
	}

	// The theme's style and version are kept in prefs, so a downloaded theme survives a restart.
	public int getSkinStyle() {
		return PrefsStore.get("skin_style", Integer.class, 0);
	}

	public void setSkinStyle(int skinStyle) {
		PrefsStore.put("skin_style", skinStyle);
	}

	public void setSkinVersion(int skinVersion) {
		PrefsStore.put("skin_version", skinVersion);
	}

	public int getSkinVersion() {
		// Both skin values default to 0 when nothing is stored.
		return PrefsStore.get("skin_version", Integer.class, 0);
	}

	public long getAppGodId() {
		return appGodId;
	}

	public void setAppGodId(long appGodId) {
		this.appGodId = appGodId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public Uri getPendingUri() {
		// Kept only in memory for the life of this session.
		return pendingUri;
	}

	public void setPendingUri(Uri pendingUri) {
		this.pendingUri = pendingUri;
	}

	/**
	 * Forgets the token and chat client id read from prefs, so the next get reads them again; the
	 * values read from the server stay.
	 */
	public void reload() {
		token = null;
		chatClientId = null;
	}

	/**
	 * The login answer's token, kept in prefs under "token" where getToken reads it.
	 */
	public void setToken(String token) {
		this.token = token;
		PrefsStore.put("token", token);
	}

	public boolean isGiftDialogShown() {
		// In memory only, so it resets to false with each new session or process.
		return giftDialogShown;
	}

	public void setGiftDialogShown(boolean giftDialogShown) {
		this.giftDialogShown = giftDialogShown;
	}

	public boolean isCommentAnonymous() {
		// false when nothing is stored.
		return PrefsStore.get("comment_anonymous", Boolean.class, false);
	}

	public void setCommentAnonymous(boolean commentAnonymous) {
		PrefsStore.put("comment_anonymous", commentAnonymous);
	}

	public void setCardVoucherTime(String cardVoucherTime) {
		// Stored as the given string under card_voucher_time.
		PrefsStore.put("card_voucher_time", cardVoucherTime);
	}

	public String getRatio() {
		// A string, "0.5" by default, kept only in memory.
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
}
