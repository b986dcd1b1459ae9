/*
 * Describes a user's points standing: phone, current points, points still needed for the next
 * level, level name and number, and two flags. No value is derived here, so restPoint is stored as
 * given rather than computed from point.
 */
package cn.lanmeto.god.bean;

public class VipRankBean {

	private String phone;
	private int point;// 平台积分
	private int restPoint;// 距离下一等级的积分
	private String rankName;// 积分等级名称
	private int rank;
	private boolean require;
	private boolean isNew;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getRestPoint() {
		return restPoint;
	}

	public void setRestPoint(int restPoint) {
		this.restPoint = restPoint;
	}

	public String getRankName() {
		return rankName;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isRequire() {
		return require;
	}

	public void setRequire(boolean require) {
		this.require = require;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * The getter isNew and the setter setNew make JavaBeans introspection see this property under
	 * the name new.
	 */
	public void setNew(boolean aNew) {
		isNew = aNew;
	}
}
