// Stand-in for the Baidu push SDK's PushManager, which cannot be had. There is no push service to
// resume, so the call does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void resumeWork(Context context) {
    }
}
