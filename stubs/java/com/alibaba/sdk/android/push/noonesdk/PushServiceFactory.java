// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push.noonesdk): hands out the
// stand-in CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    public static void init(PushInitConfig config) {
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
