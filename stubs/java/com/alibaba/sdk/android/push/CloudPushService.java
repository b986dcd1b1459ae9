// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): registration always
// succeeds at once, and no message is ever pushed.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    /** The account the app last bound to this device's pushes. */
    public static String boundAccount;

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return "stub-push-device";
    }

    public void bindAccount(String account, CommonCallback callback) {
        boundAccount = account;
        callback.onSuccess("success");
    }
}
