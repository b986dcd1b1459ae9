/*
 * Holds one shop-level order for display and transfer. At its core are the main MallOrder, the
 * shop name and the goods detail lines. Around them sit refund flags, score and reward counters,
 * voucher, expense-card and coupon data, comment images and two nested order views. Every field is
 * read and written through plain accessors. The only computed value is getPayTypeNameWithDefault,
 * which puts a fixed label in place of an empty pay type name.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.utils.StringUtils2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品订单
 * 
 */
public class MallShopOrder  implements Serializable{

	/**
	 * Kept at 1L, so adding fields does not make earlier serialized orders unreadable; a field
	 * missing from older data is left at its Java default (null, 0 or false).
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主订单
	 */
	private MallOrder order;

	/**
	 * 商户名字
	 */
	private String shopName;

	/**
	 * 详情
	 */
	private List<MallGoodsDetails> details;
	
	/**
     * (仅生鲜订单)退款周期
     */
	private Short refundPeriod;
	
	/**
     * (仅生鲜订单)是否是退款中
     */
	private Boolean isRefunding;
	
	/**
     * (仅生鲜订单)是否已禁用
     */
	private Boolean isForbid;
	
	/**
     * 订单送给用户的积分
     */
    private int mallScore;

	/**
	 * BigDecimal keeps refund amounts exact in decimal; it stays null until setActualRefundMoney
	 * is called, so callers check for null before doing arithmetic.
	 */
	private BigDecimal actualRefundMoney;

    /**
     * 使用的买单卡卡券
     */
	private List<VoucherBean> expenseCardSendVo;

	public MallOrder getOrder() {
		return order;
	}

	public void setOrder(MallOrder order) {
		this.order = order;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes details changes
	 * this order's list; every List getter in this class behaves the same way, and each list is
	 * null until its setter runs.
	 */
	public List<MallGoodsDetails> getDetails() {
		return details;
	}

	public void setDetails(List<MallGoodsDetails> details) {
		this.details = details;
	}

	public Short getRefundPeriod() {
		return refundPeriod;
	}

	public void setRefundPeriod(Short refundPeriod) {
		this.refundPeriod = refundPeriod;
	}

	/**
	 * Returns the wrapper as stored, so null means the flag was never set; unboxing that null into
	 * a boolean throws NullPointerException.
	 */
	public Boolean getIsRefunding() {
		return isRefunding;
	}
	
	/**
	 * Same three states as isRefunding: true, false, or null when never set.
	 */
	public Boolean getIsForbid() {
		return isForbid;
	}

	public void setIsForbid(Boolean isForbid) {
		this.isForbid = isForbid;
	}

	public void setIsRefunding(Boolean isRefunding) {
		this.isRefunding = isRefunding;
	}

	/**
	 * mallScore is an int, so an order whose score was never set reads as 0, not null.
	 */
	public int getMallScore() {
		return mallScore;
	}

	public void setMallScore(int mallScore) {
		this.mallScore = mallScore;
	}

	public void setActualRefundMoney(BigDecimal actualRefundMoney) {
		this.actualRefundMoney = actualRefundMoney;
	}

	public BigDecimal getActualRefundMoney() {
		return actualRefundMoney;
	}
	//用户使用商城红包信息
	private List<VoucherVosBean> voucherVos;

	public List<VoucherVosBean> getVoucherVos() {
		return voucherVos;
	}

	public void setVoucherVos(List<VoucherVosBean> voucherVos) {
		this.voucherVos = voucherVos;
	}

	//消费卡使用
	private List<String> expenseCards;

	public List<String> getExpenseCards() {
		return expenseCards;
	}

	public void setExpenseCards(List<String> expenseCards) {
		this.expenseCards = expenseCards;
	}

	/**
	 * proScore and the other int counters below (giveScore, timeScore, the afterLuck fields,
	 * commentStatus, productPathSum, reward) default to 0 when unset, so a real 0 cannot be told
	 * apart from a missing value.
	 */
	private int proScore;
	/**
	 * Null until set; unlike the int counters, an unset amount shows up as null rather than 0.
	 */
	private BigDecimal expenseAmount;

	public int getProScore() {
		return proScore;
	}

	public BigDecimal getExpenseAmount() {
		return expenseAmount;
	}

	public void setProScore(int proScore) {
		this.proScore = proScore;
	}

	public void setExpenseAmount(BigDecimal expenseAmount) {
		this.expenseAmount = expenseAmount;
	}
	
	private BigDecimal expenseAward;
	
	public BigDecimal getExpenseAward() {
		return expenseAward;
	}

	public void setExpenseAward(BigDecimal expenseAward) {
		this.expenseAward = expenseAward;
	}
	
	private int giveScore;

	public int getGiveScore() {
		return giveScore;
	}

	public void setGiveScore(int giveScore) {
		this.giveScore = giveScore;
	}

	private List<ExpensesBean> expenses;

	public List<ExpensesBean> getExpenses() {
		return expenses;
	}

	public void setExpenses(List<ExpensesBean> expenses) {
		this.expenses = expenses;
	}

	/**
	 * A primitive long that reads as 0 when never set; this class applies no unit or range check.
	 */
	private long expireTime;

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	private long expenseCardId;

	public long getExpenseCardId() {
		return expenseCardId;
	}

	public void setExpenseCardId(long expenseCardId) {
		this.expenseCardId = expenseCardId;
	}

	private int timeScore;
	
	public int getTimeScore() {
		return timeScore;
	}

	public void setTimeScore(int timeScore) {
		this.timeScore = timeScore;
	}

	private int afterLuckStatus;

	public int getAfterLuckStatus() {
		return afterLuckStatus;
	}

	public void setAfterLuckStatus(int afterLuckStatus) {
		this.afterLuckStatus = afterLuckStatus;
	}

	private int commentStatus;

	public int getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(int commentStatus) {
		this.commentStatus = commentStatus;
	}

	private int afterLuckPromotionId;

	public int getAfterLuckPromotionId() {
		return afterLuckPromotionId;
	}

	public void setAfterLuckPromotionId(int afterLuckPromotionId) {
		this.afterLuckPromotionId = afterLuckPromotionId;
	}

	private int afterLuckPromotionType;

	public int getAfterLuckPromotionType() {
		return afterLuckPromotionType;
	}

	public void setAfterLuckPromotionType(int afterLuckPromotionType) {
		this.afterLuckPromotionType = afterLuckPromotionType;
	}

	private int afterRemainLuckTimes;

	public int getAfterRemainLuckTimes() {
		return afterRemainLuckTimes;
	}

	public void setAfterRemainLuckTimes(int afterRemainLuckTimes) {
		this.afterRemainLuckTimes = afterRemainLuckTimes;
	}

	/**
	 * A primitive boolean with the isAllowSelfRefund accessor form; it defaults to false, so
	 * refund stays off unless a setter turns it on.
	 */
	private boolean allowSelfRefund;

	public boolean isAllowSelfRefund() {
		return allowSelfRefund;
	}

	public void setAllowSelfRefund(boolean allowSelfRefund) {
		this.allowSelfRefund = allowSelfRefund;
	}

	private String dealName;

	public String getDealName() {
		return dealName;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	/**
	 * Kept as text exactly as supplied; nothing here parses or checks its format.
	 */
	private String auditTime;

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	//支付类型
	private String payTypeName;

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	/**
	 * Returns the fixed label "待支付" when StringUtils2.isEmpty reports payTypeName as empty, and
	 * the stored name otherwise. For example, "微信" is returned unchanged while an empty name
	 * yields "待支付". getPayTypeName still returns the raw value, so code that must tell a missing
	 * name from a real one should call that instead.
	 */
	public String getPayTypeNameWithDefault() {
		if (StringUtils2.isEmpty(payTypeName)) {
			return "待支付";
		}
		return payTypeName;
	}

	public List<VoucherBean> getExpenseCardSendVo() {
		return expenseCardSendVo;
	}

	public void setExpenseCardSendVo(List<VoucherBean> expenseCardSendVo) {
		this.expenseCardSendVo = expenseCardSendVo;
	}

	private String astName;

	public String getAstName() {
		return astName;
	}

	public void setAstName(String astName) {
		this.astName = astName;
	}

	/**
	 * 商品评论相关
	 */
	private int productPathSum;//商品评论图片总数

	/**
	 * The count is stored apart from productPaths, and nothing here keeps it equal to
	 * productPaths.size(), so code that sets one should set the other as well.
	 */
	public int getProductPathSum() {
		return productPathSum;
	}

	public void setProductPathSum(int productPathSum) {
		this.productPathSum = productPathSum;
	}

	private List<String> productPaths;

	public List<String> getProductPaths() {
		return productPaths;
	}

	public void setProductPaths(List<String> productPaths) {
		this.productPaths = productPaths;
	}

	/**
	 * Nested view of the order, null until setDealOrderVo is called; expenseCardOrderVo below
	 * follows the same rule.
	 */
	private DealOrderVo dealOrderVo;

	public DealOrderVo getDealOrderVo() {
		return dealOrderVo;
	}

	public void setDealOrderVo(DealOrderVo dealOrderVo) {
		this.dealOrderVo = dealOrderVo;
	}

	private ExpenseCardOrderVo expenseCardOrderVo;

	public ExpenseCardOrderVo getExpenseCardOrderVo() {
		return expenseCardOrderVo;
	}

	public void setExpenseCardOrderVo(ExpenseCardOrderVo expenseCardOrderVo) {
		this.expenseCardOrderVo = expenseCardOrderVo;
	}

	private int reward;

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	private long rewardId;

	public long getRewardId() {
		return rewardId;
	}

	public void setRewardId(long rewardId) {
		this.rewardId = rewardId;
	}

	private String astImg;

	public String getAstImg() {
		return astImg;
	}

	public void setAstImg(String astImg) {
		this.astImg = astImg;
	}

	private String astNickName;

	public String getAstNickName() {
		return astNickName;
	}

	public void setAstNickName(String astNickName) {
		this.astNickName = astNickName;
	}

	/**
	 * Both coupon amounts are Strings, not BigDecimal, so callers parse them before any
	 * arithmetic; no format is checked when they are set.
	 */
	private String mallPaperCouponAmount;  //绑定在商城的现金券
	private String shopPaperCouponAmount;  //绑定在商户的现金券
	public String getMallPaperCouponAmount() {
		return mallPaperCouponAmount;
	}

	public void setMallPaperCouponAmount(String mallPaperCouponAmount) {
		this.mallPaperCouponAmount = mallPaperCouponAmount;
	}

	public String getShopPaperCouponAmount() {
		return shopPaperCouponAmount;
	}

	public void setShopPaperCouponAmount(String shopPaperCouponAmount) {
		this.shopPaperCouponAmount = shopPaperCouponAmount;
	}

	/**
	 * Stored as text like the coupon amounts above, and null until set.
	 */
	private String actualParkVoucherAmount;  // 车位优惠抵扣金额
	public String getActualParkVoucherAmount() {
		return actualParkVoucherAmount;
	}

	public void setActualParkVoucherAmount(String actualParkVoucherAmount) {
		this.actualParkVoucherAmount = actualParkVoucherAmount;
	}

}
