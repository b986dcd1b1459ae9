/*
 * Carries one coupon as shown to a user: identifiers, name, face value, strategy type, validity
 * window, shop and mall names, range, status, a sign string and the owning promotion. The face
 * value is a BigDecimal, so amounts keep exact decimal digits, while start and end times are raw
 * longs with no unit conversion here. Each field is set and read on its own, and nothing checks
 * that the end time follows the start.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class VoucherVosBean implements Serializable {
	
	/**
	 * id
	 */
	private Long id;

	/**
	 * 优惠券名字
	 */
	private String vname;

	/**
	 * 使用限制 
	 */
	private String useLimit;

	/**
	 * 优惠券面值
	 */
	private BigDecimal par;

	/**
	 * 优惠券所属的券策略类型
	 */
	private Short type;
	
	/**
	 * 优惠券有效开始时间
	 */
	private long validStarttime;
	
	/**
	 * 商户名
	 */
	private String shopNames;
	
	/**
	 * 优惠券有效结束时间
	 */
	private long validEndtime;
	/**
	 * 使用范围 0 无效 1包含某些商场
	 */
	private String range;
	
	/**
	 * 用户商圈券id
	 */
	private String dealId;
	/**
	 * 优惠券状态信息
	 */
	private int status;
	
	/**
	 * A free-form string with no format enforced by this class.
	 */
	private String sign;
		
	/**
	 * Kept apart from shopNames; neither string is split or validated here.
	 */
	private String mallNames;
	

	
	
	/**
	 *  优惠券所属的活动ID
	 */
	private Long promotionId;
	
	
	/**
	 *  优惠券所属的活动名称
	 */
	private String promotionName;

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive long, unlike the boxed id and
	 * promotionId, which return null.
	 */
	public long getValidStarttime() {
		return validStarttime;
	}

	public void setValidStarttime(long validStarttime) {
		this.validStarttime = validStarttime;
	}

	public long getValidEndtime() {
		return validEndtime;
	}

	public void setValidEndtime(long validEndtime) {
		this.validEndtime = validEndtime;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns a boxed Long that is null until set, so unboxing it into a long would throw a
	 * NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public Long getPromotionId() {
		return promotionId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public String getVname() {
		return vname;
	}

	/**
	 * Compare amounts with compareTo, because BigDecimal.equals also compares scale, so 5.0 and
	 * 5.00 are not equal under equals.
	 */
	public BigDecimal getPar() {
		return par;
	}

	public String getUseLimit() {
		return useLimit;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * The boxed Short may be null, and comparing it with == against a short literal unboxes it and
	 * throws when it is.
	 */
	public Short getType() {
		return type;
	}

	public String getShopNames() {
		return shopNames;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPromotionId(Long promotionId) {
		this.promotionId = promotionId;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public void setPar(BigDecimal par) {
		this.par = par;
	}

	public void setUseLimit(String useLimit) {
		this.useLimit = useLimit;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public void setShopNames(String shopNames) {
		this.shopNames = shopNames;
	}

	public void setMallNames(String mallNames) {
		this.mallNames = mallNames;
	}

	public String getMallNames() {
		return mallNames;
	}
	
}
