/*
 * Lists entries, each with a display name, a functionType running 1 to 3 (ordinal plus one) and a
 * drawable id from R.
 */
package cn.lanmeto.god.bean;

import cn.lanmeto.god.R;

public enum SettingEnum {

	/**
	 * EMPTY1 and EMPTY2 have an empty name and a null icon, so getFunctionIcon returns null for
	 * them and unboxing it to int throws NullPointerException.
	 */
	SETTING("设置", 1,  R.drawable.sz), EMPTY1("", 2, null), EMPTY2("", 3, null);
	private String name;
	private Integer functionType;
	private Integer functionIcon;

	private SettingEnum() {
	}

	private SettingEnum(String name, Integer functionType, Integer functionIcon) {
		this.name = name;
		this.functionType = functionType;
		this.functionIcon = functionIcon;
	}

	public String getName() {
		return name;
	}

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
