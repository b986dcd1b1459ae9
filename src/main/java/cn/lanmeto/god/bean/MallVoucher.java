/*
 * Carries one voucher for listing and selection. It holds ids, names, face value text, the
 * validity window, a status sign, scope texts, and selection and fold state. Most fields are
 * public and also have accessors. par, isSelect, isSelected, exchangeImg, rangeText, pullDown and
 * useExplain are private and reachable only through methods. status, voucherFrozenOrderNo,
 * voucherFrozenMallId and dealId have no accessors at all.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming fields or methods changes it and makes earlier serialized vouchers unreadable.
 */
public class MallVoucher implements Serializable {
	//卡券ID
	public long id;
	//卡券促销ID
	public long promotionId;
	//卡券促销名称
	public String promotionName;
	//卡券名称
	public String vname;
	//页面显示的卡券面值
	private String par;
	//使用条件文案
	public String useLimit;
	//开始时间
	public long validStarttime;
	//结束时间
	public long validEndtime;
	//返回卡券状态
	public String sign;
	//是否选中
	private Boolean isSelect;
	//商户名称
	public String shopNames;
	//商场名称
	public String mallNames;
	//使用范围
	public String range;
	//说明
	public String tip;
	/**
	 * Read and written only as a public field; as an int it reads as 0 when unset.
	 */
	public int status;

	//卡券是否选择
	private boolean isSelected;
	//卡券兑换码
	private String exchangeImg;
	//卡券类型
	public int type;
	//卡券使用范围文案
	private String rangeText;
	//卡券是否折叠
	private Boolean pullDown;
	//卡券使用规则
	private String useExplain;
	//冻结订单号
	public String voucherFrozenOrderNo;
	//冻结商城Id
	public Long voucherFrozenMallId;
	//卡券编号
	public String dealId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(long promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getPar() {
		return par;
	}

	public void setPar(String par) {
		this.par = par;
	}

	public String getUseLimit() {
		return useLimit;
	}

	public void setUseLimit(String useLimit) {
		this.useLimit = useLimit;
	}

	/**
	 * validStarttime and validEndtime are plain longs that default to 0; nothing here checks that
	 * the start comes before the end.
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Turns an unset selection into false and stores that value. After the first call the field
	 * stays non-null until setIsSelect(null) is called again. Callers therefore get a Boolean that
	 * unboxes without a NullPointerException.
	 */
	public Boolean getIsSelect() {
		if (isSelect == null){
			isSelect = false;
		}
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getShopNames() {
		return shopNames;
	}

	public void setShopNames(String shopNames) {
		this.shopNames = shopNames;
	}

	public String getMallNames() {
		return mallNames;
	}

	public void setMallNames(String mallNames) {
		this.mallNames = mallNames;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * isSelect and isSelected are separate fields; this pair reads and writes only isSelected, and
	 * its setter is the overload below with the same name, taking a boolean.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void isSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getExchangeImg() {
		return exchangeImg;
	}

	public void setExchangeImg(String exchangeImg) {
		this.exchangeImg = exchangeImg;
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRangeText() {
		return rangeText;
	}

	public void setRangeText(String rangeText) {
		this.rangeText = rangeText;
	}


	/**
	 * Unlike getIsSelect, this returns the wrapper as stored, so it can be null and must be
	 * checked before unboxing.
	 */
	public Boolean getPullDown() {
		return pullDown;
	}

	public void setPullDown(Boolean pullDown) {
		this.pullDown = pullDown;
	}

	public String getUseExplain() {
		return useExplain;
	}

	public void setUseExplain(String useExplain) {
		this.useExplain = useExplain;
	}

}
