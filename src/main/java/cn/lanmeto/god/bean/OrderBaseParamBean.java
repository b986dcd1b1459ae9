/*
 * Collects the parameters of one order. These are the party, mall and shop ids, the order number
 * and status, prices, buy count, pay type and pay ids, allowances, credit cost, coordinates, a
 * list of OrderDetail in ds, two mobile numbers and a key. Fields are reached only through plain
 * getters and setters. toString renders every field except key into a single line.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class OrderBaseParamBean implements Serializable {

	/**
	 * Fixed at 1L, so added fields do not break reading older serialized parameters; missing
	 * fields take Java defaults.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;

	/**
	 * BigDecimal holds the order number exactly at any size, avoiding the rounding a double would
	 * bring.
	 */
	private BigDecimal orderNo;

	private Short status;

	private Long godId;

	private Long assistantId;

	private Long empireId;

	private Long mallId;

	private Long shopId;

	/**
	 * orderType, totalBuyNum and creditCost are primitive ints, so unset values read as 0; the
	 * other numeric fields are wrappers and stay null until set.
	 */
	private int orderType;

	/**
	 * Both prices are BigDecimal, so amounts stay exact in decimal; the allowance fields below
	 * follow the same rule.
	 */
	private BigDecimal originPrice;

	private BigDecimal payPrice;
	
	private int totalBuyNum;

	private Short payType;

	private String senderPayId;

	private String receiverPayId;

	private BigDecimal godAllowance;

	private BigDecimal astAllowance;
	
	private BigDecimal voucherAllowance;

	private Long allowanceId;
	
	private int creditCost;

	private String[] longLatitude;

	private List<OrderDetail> ds;

	private String astMobile;
	
	private String godMobile;
	
	private String key;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(BigDecimal orderNo) {
		this.orderNo = orderNo;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Long getGodId() {
		return godId;
	}

	public void setGodId(Long godId) {
		this.godId = godId;
	}

	public Long getAssistantId() {
		return assistantId;
	}

	public void setAssistantId(Long assistantId) {
		this.assistantId = assistantId;
	}

	public Long getEmpireId() {
		return empireId;
	}

	public void setEmpireId(Long empireId) {
		this.empireId = empireId;
	}

	public Long getMallId() {
		return mallId;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public BigDecimal getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(BigDecimal originPrice) {
		this.originPrice = originPrice;
	}

	public BigDecimal getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(BigDecimal payPrice) {
		this.payPrice = payPrice;
	}

	public Short getPayType() {
		return payType;
	}

	public void setPayType(Short payType) {
		this.payType = payType;
	}

	public String getSenderPayId() {
		return senderPayId;
	}

	public void setSenderPayId(String senderPayId) {
		this.senderPayId = senderPayId;
	}

	public String getReceiverPayId() {
		return receiverPayId;
	}

	public void setReceiverPayId(String receiverPayId) {
		this.receiverPayId = receiverPayId;
	}

	public BigDecimal getAstAllowance() {
		return astAllowance;
	}

	public void setAstAllowance(BigDecimal astAllowance) {
		this.astAllowance = astAllowance;
	}

	public Long getAllowanceId() {
		return allowanceId;
	}

	public void setAllowanceId(Long allowanceId) {
		this.allowanceId = allowanceId;
	}

	public BigDecimal getVoucherAllowance() {
		return voucherAllowance;
	}

	public void setVoucherAllowance(BigDecimal voucherAllowance) {
		this.voucherAllowance = voucherAllowance;
	}

	public String[] getLongLatitude() {
		return longLatitude;
	}

	/**
	 * Stores the caller's array itself, so later writes to that array show up in this bean and in
	 * toString; the getter likewise hands out the same array.
	 */
	public void setLongLatitude(String[] longLatitude) {
		this.longLatitude = longLatitude;
	}

	public List<OrderDetail> getDs() {
		return ds;
	}

	public void setDs(List<OrderDetail> ds) {
		this.ds = ds;
	}

	public String getAstMobile() {
		return astMobile;
	}

	public void setAstMobile(String astMobile) {
		this.astMobile = astMobile;
	}

	public String getGodMobile() {
		return godMobile;
	}

	public void setGodMobile(String godMobile) {
		this.godMobile = godMobile;
	}

	public BigDecimal getGodAllowance() {
		return godAllowance;
	}

	public void setGodAllowance(BigDecimal godAllowance) {
		this.godAllowance = godAllowance;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setCreditCost(int creditCost) {
		this.creditCost = creditCost;
	}
	
	public int getCreditCost() {
		return creditCost;
	}

	public int getTotalBuyNum() {
		return totalBuyNum;
	}
	
	public void setTotalBuyNum(int totalBuyNum) {
		this.totalBuyNum = totalBuyNum;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		// Builds one line of the form OrderBaseParamBean{id=..., ...}. String fields are wrapped
		// in single quotes, so a null senderPayId prints as senderPayId='null'. Other nulls print
		// as null. longLatitude goes through Arrays.toString and ds through the list's own
		// toString, which calls each element's toString. For example, id 7 and longLatitude
		// {"1","2"} give id=7 and longLatitude=[1, 2]. key is never printed.
		return "OrderBaseParamBean{" +
				"id=" + id +
				", orderNo=" + orderNo +
				", status=" + status +
				", godId=" + godId +
				", assistantId=" + assistantId +
				", empireId=" + empireId +
				", mallId=" + mallId +
				", shopId=" + shopId +
				", orderType=" + orderType +
				", originPrice=" + originPrice +
				", payPrice=" + payPrice +
				", totalBuyNum=" + totalBuyNum +
				", payType=" + payType +
				", senderPayId='" + senderPayId + '\'' +
				", receiverPayId='" + receiverPayId + '\'' +
				", godAllowance=" + godAllowance +
				", astAllowance=" + astAllowance +
				", voucherAllowance=" + voucherAllowance +
				", allowanceId=" + allowanceId +
				", creditCost=" + creditCost +
				", longLatitude=" + Arrays.toString(longLatitude) +
				", astMobile='" + astMobile + '\'' +
				", godMobile='" + godMobile + '\'' +
				", ds=" + ds +
				'}';
	}
}
