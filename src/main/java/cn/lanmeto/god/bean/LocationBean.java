/*
 * Stores the fields of one location result as plain values. cityCode has a setter but no getter,
 * so within this class it is written but never read.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * 一次定位的结果：经纬度、城市和地址
 */
public class LocationBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String cityCode;
	private String cityName;
	/**
	 * Primitive doubles default to 0.0, so an unset position reads as 0, 0.
	 */
	private double longitude;
	private double latitude;
	private String addressName;

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
}
