/*
 * Mutable, serializable record of one order. It holds identifiers for the order, mall, shop and
 * related parties, integer status, pay-type and order-type codes, and many text fields for times,
 * amounts, payment references and remarks. Every time and money value is kept as a String, so
 * nothing is parsed, rounded or compared here, and malformed input is stored unchanged. MallOrder2
 * carries nearly the same data with numeric times and BigDecimal amounts, and neither class
 * converts to the other.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * Neither equals nor hashCode is overridden, so two orders with identical fields are still
 * unequal, unlike FilterBean.
 */
public class MallOrder implements Serializable {

	/**
	 * Kept fixed at 1. Changing a field's type without changing this id makes previously
	 * serialized orders fail to load.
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
	 * These ten text fields have no format enforced; each is stored and returned verbatim and
	 * stays null until set.
	 */
	private String payTime;
	private String payDoneTime;
	private String thirdSerialNumber;
	private String voucherAllowance;
	private String allowanceId;
	private String creditCost;
	private String refundTime;
	private String refundConfirmTime;
	private String ctime;
	private String mtime;
	/**
	 * 订单号
	 */
	private String orderNo;
	/**
	 * 原价 
	 */
	private String originPrice;
	/**
	 * 支付金额
	 */
	private String payPrice;
	/**
	 * 神灯补贴
	 */
	private String godAllowance;
	/**
	 * 导购员补贴
	 */
	private String astAllowance;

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
	 * 促销id
	 */
	private String promotionId ;
	
	/**
	 * 说明
	 */
	private String remark ;
	
	/**
	 * 订单类型
	 */
	private int orderType ;

	/**
	 * orderType, status and payType are plain ints defaulting to 0, and this class gives no
	 * meaning to any code value.
	 */
	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * id, godId, assistantId, empireId, mallId and shopId are primitive longs, so an unset id
	 * reads as 0 rather than null.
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

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayDoneTime() {
		return payDoneTime;
	}

	public void setPayDoneTime(String payDoneTime) {
		this.payDoneTime = payDoneTime;
	}

	public String getThirdSerialNumber() {
		return thirdSerialNumber;
	}

	public void setThirdSerialNumber(String thirdSerialNumber) {
		this.thirdSerialNumber = thirdSerialNumber;
	}

	public String getVoucherAllowance() {
		return voucherAllowance;
	}

	public void setVoucherAllowance(String voucherAllowance) {
		this.voucherAllowance = voucherAllowance;
	}

	public String getAllowanceId() {
		return allowanceId;
	}

	public void setAllowanceId(String allowanceId) {
		this.allowanceId = allowanceId;
	}

	public String getCreditCost() {
		return creditCost;
	}

	public void setCreditCost(String creditCost) {
		this.creditCost = creditCost;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public String getRefundConfirmTime() {
		return refundConfirmTime;
	}

	public void setRefundConfirmTime(String refundConfirmTime) {
		this.refundConfirmTime = refundConfirmTime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Prices and allowances are text, so comparing or summing them first requires parsing; "10.0"
	 * and "10.00" are different strings here.
	 */
	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public String getGodAllowance() {
		return godAllowance;
	}

	public void setGodAllowance(String godAllowance) {
		this.godAllowance = godAllowance;
	}

	public String getAstAllowance() {
		return astAllowance;
	}

	public void setAstAllowance(String astAllowance) {
		this.astAllowance = astAllowance;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this order's coordinates; the
	 * setter likewise keeps the caller's array rather than a copy.
	 */
	public String[] getLongLatitude() {
		return longLatitude;
	}

	public void setLongLatitude(String[] longLatitude) {
		this.longLatitude = longLatitude;
	}

	/**
	 * refundPeriod is a boxed Short, so an unset value reads as null, and unboxing it into a short
	 * then throws NullPointerException.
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

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	/**
	 * The remark is free text, with no length or content limit enforced here.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
