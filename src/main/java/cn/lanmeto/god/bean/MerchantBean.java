/*
 * Describes one merchant shop. It holds the shop's identity, its place inside a mall (floor and
 * shop number), the mall link, credit settings, description, service phone, coordinates and a flag
 * for nearby shops. Three public lists hold reduction activities, vouchers and points offers.
 * Apart from those three lists, every field is private with a plain getter and setter.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives it from the class shape, and field or method
 * changes make older serialized merchants unreadable.
 */
public class MerchantBean implements Serializable {

	/**
	 * These three lists have no accessors; they are read and written directly as public fields and
	 * stay null until assigned.
	 */
	public List<ReducedBean> reducedActivity;//随机立减
	public List<VoucherBean> evoucher;//卡券
	public List<PointsBean> poins;//积分兑换
	/**
	 * Integer and Long wrappers leave unset values as null; unboxing such a null, for example into
	 * an int, throws NullPointerException.
	 */
	private Integer id;
	// 商户名称
	private String name;
	// 店铺号
	private String positonNo;
	// 楼层
	private String floor;
	// 商城id
	private Long mallId;
	//商户积分规则
	private Integer creditRule;
	//路径
	private String path;
	//商铺描述
	private String remarks;
	// 商铺客服电话号码
	private String servicePhone;
	// 商铺归属商场名称
	private String mallName;
	private Integer creditValue;
	/**
	 * ctime is a primitive long, so an unset value reads as 0 rather than null.
	 */
	private long ctime;
	//商户所属类别名称
	private String categoryName;
	private String crossPath;
	private CommentInfoVo commentInfoVo;
	//商户的经纬度
	private Double longitude;
	/**
	 * Longitude and latitude are set independently, and nothing here ensures that both or neither
	 * are present, so callers check each one for null.
	 */
	private Double latitude;
    //是否是周边商户 false：否 true：是
    private Boolean around;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPositonNo() {
		return positonNo;
	}

	public void setPositonNo(String positonNo) {
		this.positonNo = positonNo;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public Long getMallId() {
		return mallId;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public Integer getCreditRule() {
		return creditRule;
	}

	public void setCreditRule(Integer creditRule) {
		this.creditRule = creditRule;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getMallName() {
		return mallName;
	}

	public Integer getCreditValue() {
		return creditValue;
	}

	public void setCreditValue(Integer creditValue) {
		this.creditValue = creditValue;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCrossPath() {
		return crossPath;
	}

	public void setCrossPath(String crossPath) {
		this.crossPath = crossPath;
	}

	public CommentInfoVo getCommentInfoVo() {
		return commentInfoVo;
	}

	public void setCommentInfoVo(CommentInfoVo commentInfoVo) {
		this.commentInfoVo = commentInfoVo;
	}

	public Double getLongitude() {
		return longitude;
	}

    /**
     * A Boolean with three states: true, false, or null when never set, which the field comment
     * does not list.
     */
    public Boolean getAround() {
        return around;
    }

    public void setAround(Boolean around) {
        this.around = around;
    }

    public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
}
