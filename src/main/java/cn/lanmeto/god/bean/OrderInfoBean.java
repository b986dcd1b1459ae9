/*
 * Serializable carrier for one order: the parties (godId, assistantId, empireId, mallId, shopId
 * and two mobile numbers), the money (originPrice, payPrice and three allowance amounts), the line
 * items in ds, and values such as status, orderType and expenseIds. Each member is a plain field
 * with a getter and setter, except that setOriginPrice rounds its argument to two decimal places
 * and getTotalPrice reads that same field. No method checks that the amounts agree with each other
 * or with ds.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderInfoBean implements Serializable{

	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Held as BigDecimal, so it can carry more digits than a long holds; compare with compareTo,
	 * because equals also compares scale (100 and 100.0 differ under equals).
	 */
	private BigDecimal orderNo;

	/**
	 * Boxed Short, so an unset status reads null rather than 0.
	 */
	private Short status;
	private List<Long> expenseIds;

	private Long godId;
	private Long assistantId;
	private Long empireId;
	private Long mallId;
	private Long shopId;
	private String shopName;

	private BigDecimal originPrice;
	private BigDecimal payPrice;
	private Short payType;

	// 发货人数字支付账号
	private String senderPayId;
	// 收货人数字账户
	private String receiverPayId;

	private Long id;
	// 申请的余额抵用金抵用的金额
	private BigDecimal astAllowance;
	// 申请的余额抵用金id
	private Long allowanceId;
	// 申请的优惠券金额
	private BigDecimal voucherAllowance;
	/**
	 * Primitive, so it reads 0 until set; nothing keeps it in step with the quantities in ds.
	 */
	private int totalBuyNum ;
	// 经纬度
	private String[] longLatitude;
	// 商品明细
	private List<OrderDetail> ds;
	
	// 小助手手机号
	private String astMobile;
	// 全民大神手机号
	private String godMobile;

	private BigDecimal godAllowance;
	/**
	 * Primitive int defaulting to 0, so an unset type cannot be told apart from type 0.
	 */
	private int orderType;

	private int creditCost;
	private String key;
    private String remark;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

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

	/**
	 * Stores the argument, then replaces it with a copy at scale 2 rounded half up: 12.345 becomes
	 * 12.35 and 12.344 becomes 12.34. A null argument is assigned first and then makes setScale
	 * throw NullPointerException, leaving null stored. payPrice and the allowance setters keep
	 * their argument's scale unchanged.
	 */
	public void setOriginPrice(BigDecimal originPrice) {
		this.originPrice = originPrice;
		this.originPrice = this.originPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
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

	/**
	 * Returns the same rounded originPrice object, not a sum over ds or a price net of allowances;
	 * null until setOriginPrice has been called.
	 */
	public BigDecimal getTotalPrice() {
		return originPrice;
	}

	public BigDecimal getVoucherAllowance() {
		return this.voucherAllowance;
	}
	public void setVoucherAllowance(BigDecimal voucherAllowance) {
		this.voucherAllowance=voucherAllowance;
	}

    public String[] getLongLatitude() {
        return longLatitude;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through this bean.
     */
    public void setLongLatitude(String[] longLatitude) {
        this.longLatitude = longLatitude;
    }

    public List<OrderDetail> getDs() {
        return ds;
    }

    /**
     * Keeps the caller's list reference; adding to or removing from that list changes this bean's
     * details too.
     */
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
	public int getCreditCost(){
		return creditCost;
	}
	public int getTotalBuyNum() {
		return totalBuyNum;
	}

	public void setTotalBuyNum(int totalBuyNum) {
		this.totalBuyNum = totalBuyNum;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setExpenseIds(List<Long> expenseIds) {
		this.expenseIds = expenseIds;
		
	}
	public List<Long> getExpenseIds(){
		return expenseIds;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
