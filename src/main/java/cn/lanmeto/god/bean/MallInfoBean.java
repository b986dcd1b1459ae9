/*
 * Holds one mall's id, name, optional coordinates, a distance and a selection flag, and orders
 * malls by that distance so a sorted list runs nearest first.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class MallInfoBean implements Serializable, Comparable<MallInfoBean> {

	private int id;
	private String name;
	private Double latitude;
	private Double longitude;
	/**
	 * Primitive, so it stays 0.0 until setDistance runs, and a mall whose distance was never set
	 * sorts ahead of every positive distance.
	 */
	private double distance;
	private boolean selected;

	public MallInfoBean() {
	}

	public MallInfoBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 按距离由近到远排序
	 */
	@Override
	public int compareTo(MallInfoBean another) {
		// Double.compare gives 1.2 against 3.5 a negative result, so the first mall sorts earlier;
		// NaN is placed after every number.
		return Double.compare(distance, another.distance);
	}
}
