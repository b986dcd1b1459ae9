// Stand-in for the Tencent location SDK's TencentLocation, which cannot be had: a fixed fix that a
// test builds and hands to TencentLocationManager.setLocation.
package com.tencent.map.geolocation;

public class TencentLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String address;

    public TencentLocation(double latitude, double longitude, String city, String cityCode, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }
}
