// Stand-in for the Tencent location SDK's TencentLocationManager, which cannot be had. No device
// positioning: a request reports the location set through setLocation (error 0), or error 404
// when none was set, on the given looper.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    private static TencentLocationManager instance;
    private static TencentLocation location;

    /** Sets the location later requests report; null makes them fail. */
    public static void setLocation(TencentLocation location) {
        TencentLocationManager.location = location;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
            Looper looper) {
        final TencentLocation result = location;
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onLocationChanged(result, 0, "");
                } else {
                    listener.onLocationChanged(null, 404, "定位失败");
                }
            }
        });
        return 0;
    }

    /** Requests here are single and already posted, so there are no updates to stop. */
    public void removeUpdates(TencentLocationListener listener) {
    }
}
