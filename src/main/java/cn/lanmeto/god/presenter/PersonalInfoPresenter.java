/*
 * Wraps the profile API calls. loadPersonalInfo copies the answer into UserSession before passing
 * it on unchanged, so the caller's callback already sees the new session values, and failures pass
 * straight through. uploadHeadPhoto reads the first picked file, puts its base64 text in the
 * stored profile bean's img and saves that bean.
 */
package cn.lanmeto.god.presenter;

import android.content.Context;
import android.util.Base64;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.PersonalInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.MetaDataUtils;
import cn.lanmeto.god.utils.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Loads the user's profile into UserSession and uploads a new head photo; the caller hears the
 * answer through its ApiCallback once the session is filled.
 */
public class PersonalInfoPresenter {

    private Context context;

    public PersonalInfoPresenter(Context context) {
        this.context = context;
    }

    public void loadPersonalInfo(final ApiCallback callback) {
        ApiClient.getPersonalInfo(context, new ApiCallback() {
            @Override
            public void onSuccess(ApiUrls.FormType action, Object result) {
                fillSession(((PageObjResponse<Object, PersonalInfoBean>) result).getBusinessObj());
                callback.onSuccess(action, result);
            }

            @Override
            public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
                callback.onFailure(action, code, msg, tag);
            }
        });
    }

    /**
     * The picked picture goes to the server as the profile's img, base64 encoded.
     */
    public void uploadHeadPhoto(List paths, ApiCallback callback) {
        PersonalInfoBean bean = MetaDataUtils.getPersonalInfoBean();
        try {
            // Only the first path is read; NO_WRAP keeps the whole picture on one line of base64
            // text.
            bean.img = Base64.encodeToString(Files.readAllBytes(new File((String) paths.get(0)).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read error never reaches the server; the callback gets code 3003 and the exception
            // text under the save form's type.
            callback.onFailure(ApiUrls.FormType.API_SP_SAVE_PERSONAL_INFO_FORM, 3003, e.toString(), null);
            return;
        }
        ApiClient.savePersonalInfoForm(context, callback, bean);
    }

    private void fillSession(PersonalInfoBean bean) {
        UserSession session = MyApplication.getSession();
        // The user id is the appGodId narrowed to an int.
        session.setUserId((int) bean.appGodId);
        session.setAppGodId(bean.appGodId);
        session.setAppId(bean.appId);
        // A missing grade stays null rather than becoming "null", and a missing ubee becomes 0.
        session.setVipGrade(bean.grade == null ? null : String.valueOf(bean.grade));
        session.setUbee(bean.ubee == null ? 0 : bean.ubee);
        session.setSsoUid(bean.ssoUid);
        session.setFenvaTixUrl(bean.fenvaTixUrl);
        session.setBirthday(bean.birthday);
        session.setConsumeTime(bean.consumeTime);
        session.setNickName(bean.nickName);
        session.setSex(bean.sex);
        session.setUserName(bean.name);
        session.setAddress(bean.address);
        session.setIdCardNo(bean.cardNo);
        session.setRegisterTime(bean.registerTime);
        session.setWechatAccount(bean.bindWXId);
        session.setAlipayAccount(bean.bindZFBId);
        // AvatarLoader reads this value, either a URL or base64 text.
        session.setHeadImg(bean.img);
        session.setWorkArea(bean.workArea);
        session.setWorkLat(bean.workLat);
        session.setWorkLon(bean.workLon);
        session.setLifeArea(bean.lifeArea);
        session.setLifeLat(bean.lifeLat);
        session.setLifeLon(bean.lifeLon);
        // Mobile, credit and rank name are only written when present, so an empty answer keeps the
        // values already in the session.
        if (!StringUtils2.isEmpty(bean.mobile)) {
            session.setMobile(bean.mobile);
        }
        if (!StringUtils2.isEmpty(bean.credit)) {
            // credit arrives as text and must hold a whole number; for example "120" is stored as
            // 120.
            session.setCredit(Long.parseLong(bean.credit));
        }
        if (!StringUtils2.isEmpty(bean.newRankName)) {
            session.setVipRankName(bean.newRankName);
        }
    }
}
