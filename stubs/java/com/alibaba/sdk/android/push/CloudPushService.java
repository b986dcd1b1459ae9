// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): registration always
// succeeds at once, and no message is ever pushed.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("success");
    }
}
