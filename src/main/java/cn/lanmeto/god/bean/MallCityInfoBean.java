package cn.lanmeto.god.bean;

/**
 * City a mall lies in, without the 市 suffix.
 */
public class MallCityInfoBean {

	private String city;

	public String getCity() {
		return city;
	}
}
