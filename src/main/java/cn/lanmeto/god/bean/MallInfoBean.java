package cn.lanmeto.god.bean;

/**
 * A mall of the city list; distance and selected are filled in by the screens from the location.
 */
public class MallInfoBean {

	private int id;
	private String name;
	private Double latitude;
	private Double longitude;
	private double distance;
	private boolean selected;

	public MallInfoBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
