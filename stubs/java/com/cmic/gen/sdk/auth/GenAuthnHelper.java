// Stand-in for the China Mobile one-click sign-in SDK's GenAuthnHelper. It never has a cellular
// number, so every request is answered with a failure (no "103000" result, no token).
package com.cmic.gen.sdk.auth;

import android.content.Context;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GenAuthnHelper {

    private static GenAuthnHelper instance;

    public static GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
    }

    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int requestCode) {
        listener.onGetTokenComplete(requestCode, failure());
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        listener.onGetTokenComplete(requestCode, failure());
    }

    public void quitAuthActivity() {
    }

    private static JSONObject failure() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200027");
            result.put("desc", "未开启移动数据网络, 无法获取本机号码");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
