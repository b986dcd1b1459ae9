package cn.lanmeto.god.bean;

/**
 * A mall in the home mall picker; distance is filled in by the screen.
 */
public class HomeMallInfoBean {

	private long id;
	private String name;
	private String nickName;
	private String phone;
	private long cityId;
	private Double latitude;
	private Double longitude;
	private float distance;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhone() {
		return phone;
	}

	public long getCityId() {
		return cityId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
}
