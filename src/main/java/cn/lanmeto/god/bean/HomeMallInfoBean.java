/*
 * Describes one mall: city id, id, name, nickname, phone, coordinates and a distance. The distance
 * is not computed here. It is set from outside and is what compareTo uses, so sorting a list of
 * these puts the smallest distance first.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class HomeMallInfoBean implements Serializable, Comparable<HomeMallInfoBean> {

	private long cityId;
	private long id;
	/**
	 * Boxed Double, so a mall without coordinates can hold null, and unboxing it then throws.
	 */
	private Double latitude;
	private Double longitude;
	private String name;
	private String nickName;
	private String phone;
	private float distance;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * 按距离由近到远排序
	 */
	@Override
	public int compareTo(HomeMallInfoBean another) {
		// Float.compare orders NaN after every number, so a mall whose distance is NaN sorts last.
		return Float.compare(distance, another.distance);
	}
}
