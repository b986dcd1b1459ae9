/*
 * Fixes three function entries, each pairing a display label with a numeric type and a drawable
 * resource id from R that serves as its icon.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.R;

/**
 * 功能入口：名称、类型和图标
 */
public enum FunctionEnum {
	PROMOTION("优惠促销", 0, R.drawable.yh), STOREMAP("商场地图", 1, R.drawable.map), MESSAGE("消息", 2, R.drawable.xx);

	private FunctionEnum() {
	}

	private String name;
	private Integer functionType;

	private Integer functionIcon;

	private FunctionEnum(String name, Integer functionType, Integer functionIcon) {
		this.name = name;
		this.functionType = functionType;
		this.functionIcon = functionIcon;
	}

	public String getName() {
		return name;
	}

	/**
	 * Each constant is a single shared instance, so a setter call changes what every later caller
	 * of the matching getter sees for that constant.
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
