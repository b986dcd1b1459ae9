/*
 * Holds a single city string, which is null until set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class MallCityInfoBean implements Serializable {

	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
