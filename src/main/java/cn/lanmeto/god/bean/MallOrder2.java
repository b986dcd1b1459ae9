/*
 * Serializable order record with the same identifiers and integer codes as MallOrder, but with
 * times held as Long or long numbers and money held as BigDecimal. It lacks MallOrder's promotion
 * id and remark. Getters and setters are grouped differently from the field order, but each of the
 * thirty fields has exactly one of each. Neither equals nor hashCode is overridden, so equality is
 * identity.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MallOrder2 implements Serializable {

	/**
	 * Shares the value 1 with MallOrder, but the class name is part of the serialized form, so an
	 * instance of one never deserializes as the other.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 订单id 
	 */
	private long id;
	/**
	 * 订单状态
	 */
	private int status;
	/**
	 * 神灯id
	 */
	private long godId;
	/**
	 * 导购员id 
	 */
	private long assistantId;
	/**
	 * 愿景id
	 */
	private long empireId;
	
	/**
	 * 商场id
	 */
	private long mallId;
	/**
	 * 商户id
	 */
	private long shopId;
	/**
	 * 购买总数
	 */
	private int totalBuyNum;
	/**
	 * 支付方式  
	 */
	private int payType;
	/**
	 * 支付方付款单号
	 */
	private String senderPayId;
	/**
	 * 支付方收款单号
	 */
	private String receiverPayId;    	
	/**
	 * The third-party serial number stays text here even though the times became numeric.
	 */
	private String thirdSerialNumber;
	
	/**
	 * payTime, payDoneTime and allowanceId are boxed Long, so unset means null. refundTime,
	 * refundConfirmTime, ctime and mtime are primitive and read as 0 when unset. Callers must test
	 * null for the first group and 0 for the second.
	 */
	private Long payTime;
	private Long payDoneTime;
	private Long allowanceId;
	
	private long refundTime;
	private long refundConfirmTime;
	/**
	 * 创建时间
	 */
	private long ctime;

	/**
	 * 更新时间
	 */
	private long mtime;
	
	/**
	 * 订单号
	 */
	private String orderNo;
	
	/**
	 * 原价 
	 */
	private BigDecimal originPrice;
	/**
	 * 支付金额
	 */
	private BigDecimal payPrice;
	/**
	 * 神灯补贴
	 */
	private BigDecimal godAllowance;
	/**
	 * 导购员补贴
	 */
	private BigDecimal astAllowance;
	/**
	 * 消费券金额
	 */
	private BigDecimal voucherAllowance;
	/**
	 * 创信币消耗数量
	 */
	private BigDecimal creditCost;

	/**
	 * 商场纬度和经度 
	 */
	private String[] longLatitude;

	/**
	 * 退款周期
	 */
	private Short refundPeriod;

	/**
	 * 商户名字
	 */
	private String shopName ;
	
	/**
	 * 订单类型
	 */
	private int orderType ;

	/**
	 * The id fields are primitive longs, so a missing id reads as 0 rather than null.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getGodId() {
		return godId;
	}

	public void setGodId(long godId) {
		this.godId = godId;
	}

	public long getAssistantId() {
		return assistantId;
	}

	public void setAssistantId(long assistantId) {
		this.assistantId = assistantId;
	}

	public long getEmpireId() {
		return empireId;
	}

	public void setEmpireId(long empireId) {
		this.empireId = empireId;
	}

	public long getMallId() {
		return mallId;
	}

	public void setMallId(long mallId) {
		this.mallId = mallId;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public int getTotalBuyNum() {
		return totalBuyNum;
	}

	public void setTotalBuyNum(int totalBuyNum) {
		this.totalBuyNum = totalBuyNum;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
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

	public String getThirdSerialNumber() {
		return thirdSerialNumber;
	}

	public void setThirdSerialNumber(String thirdSerialNumber) {
		this.thirdSerialNumber = thirdSerialNumber;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Returns the stored array itself, not a copy, and the setter keeps the caller's array, so
	 * both sides share one array.
	 */
	public String[] getLongLatitude() {
		return longLatitude;
	}

	public void setLongLatitude(String[] longLatitude) {
		this.longLatitude = longLatitude;
	}

	/**
	 * refundPeriod is a boxed Short that reads as null when unset, and unboxing it then throws
	 * NullPointerException.
	 */
	public Short getRefundPeriod() {
		return refundPeriod;
	}

	public void setRefundPeriod(Short refundPeriod) {
		this.refundPeriod = refundPeriod;
	}

	public String getShopName() {
		return shopName;
	}

	/**
	 * BigDecimal equality depends on scale: new BigDecimal("10.0").equals(new BigDecimal("10.00"))
	 * is false while compareTo returns 0, so compare amounts with compareTo.
	 */
	public BigDecimal getOriginPrice() {
		return originPrice;
	}

	public BigDecimal getPayPrice() {
		return payPrice;
	}

	public Long getPayTime() {
		return payTime;
	}

	public Long getPayDoneTime() {
		return payDoneTime;
	}

	public BigDecimal getGodAllowance() {
		return godAllowance;
	}

	public BigDecimal getAstAllowance() {
		return astAllowance;
	}

	public BigDecimal getVoucherAllowance() {
		return voucherAllowance;
	}

	public BigDecimal getCreditCost() {
		return creditCost;
	}

	public Long getAllowanceId() {
		return allowanceId;
	}

	public long getRefundTime() {
		return refundTime;
	}

	public long getRefundConfirmTime() {
		return refundConfirmTime;
	}

	public long getCtime() {
		return ctime;
	}

	public long getMtime() {
		return mtime;
	}

	/**
	 * orderType defaults to 0, and no code value is given a meaning in this class.
	 */
	public int getOrderType() {
		return orderType;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * The BigDecimal setters accept null and nothing substitutes zero, so an unset amount reaches
	 * any later arithmetic as null.
	 */
	public void setOriginPrice(BigDecimal originPrice) {
		this.originPrice = originPrice;
	}

	public void setPayPrice(BigDecimal payPrice) {
		this.payPrice = payPrice;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}

	public void setPayDoneTime(Long payDoneTime) {
		this.payDoneTime = payDoneTime;
	}

	public void setGodAllowance(BigDecimal godAllowance) {
		this.godAllowance = godAllowance;
	}

	public void setAstAllowance(BigDecimal astAllowance) {
		this.astAllowance = astAllowance;
	}

	public void setVoucherAllowance(BigDecimal voucherAllowance) {
		this.voucherAllowance = voucherAllowance;
	}

	public void setCreditCost(BigDecimal creditCost) {
		this.creditCost = creditCost;
	}

	public void setAllowanceId(Long allowanceId) {
		this.allowanceId = allowanceId;
	}

	public void setRefundTime(long refundTime) {
		this.refundTime = refundTime;
	}

	public void setRefundConfirmTime(long refundConfirmTime) {
		this.refundConfirmTime = refundConfirmTime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
