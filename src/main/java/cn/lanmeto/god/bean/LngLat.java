/*
 * Holds one longitude and latitude pair. The constructor sets both, taking longitude first.
 */
package cn.lanmeto.god.bean;

/**
 * 经纬度坐标
 */
public class LngLat {

    private double longitude;
    private double latitude;

    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
