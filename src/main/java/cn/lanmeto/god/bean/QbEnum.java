/*
 * Lists function entries, pairing each display name with a functionType and a drawable resource id
 * from R. functionType runs 0 to 5 in declaration order, matching ordinal(), so reordering the
 * constants would break that match.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.R;

public enum QbEnum {
	HYK("会员卡(积分)", 0, R.drawable.hyk), BJK("优币", 1, R.drawable.bjk), TGQ("团购券", 2,
			R.drawable.tgq), DZQ("电子券", 3, R.drawable.dzq), DHQ("兑换券", 4, R.drawable.djq), SM(
					"扫一扫", 5, R.drawable.sm);
	private String name;
	private Integer functionType;
	private Integer functionIcon;

	private QbEnum() {
	}

	private QbEnum(String name, Integer functionType, Integer functionIcon) {
		this.name = name;
		this.functionType = functionType;
		this.functionIcon = functionIcon;
	}

	public String getName() {
		return name;
	}

	/**
	 * Setters mutate a shared constant, affecting every user of it.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public Integer getFunctionType() {
		return functionType;
	}

	public void setFunctionType(Integer functionType) {
		this.functionType = functionType;
	}

	public Integer getFunctionIcon() {
		return functionIcon;
	}

	public void setFunctionIcon(Integer functionIcon) {
		this.functionIcon = functionIcon;
	}

}
