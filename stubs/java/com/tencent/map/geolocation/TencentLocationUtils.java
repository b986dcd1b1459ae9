// Stand-in for the Tencent location SDK's TencentLocationUtils, which cannot be had. The distance is
// local work and is computed for real: great-circle distance in metres (haversine, earth radius 6378137 m).
package com.tencent.map.geolocation;

public class TencentLocationUtils {

    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
    }
}
