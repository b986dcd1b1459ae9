/*
 * One city node in the usage-range tree: a city name plus the UseRangSecondBean entries below it,
 * with the list null until setSecond is called.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

public class UseRangeOneBean implements Serializable {

	private String cityName; // 城市名字

	private List<UseRangSecondBean> second;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<UseRangSecondBean> getSecond() {
		return second;
	}

	public void setSecond(List<UseRangSecondBean> second) {
		this.second = second;
	}

}
