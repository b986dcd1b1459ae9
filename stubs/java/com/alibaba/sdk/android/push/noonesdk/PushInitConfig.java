// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push.noonesdk): init settings,
// which the stand-in does not use.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;

public class PushInitConfig {

    public static class Builder {
        public Builder application(Application application) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appSecret(String appSecret) {
            return this;
        }

        public PushInitConfig build() {
            return new PushInitConfig();
        }
    }
}
