/*
 * Describes where a coupon applies as a small tree: a range code, two display names and a
 * pull-down flag at this level, then a list of UseRangeOneBean city entries that each hold their
 * own second-level list.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

public class UseRangeBean implements Serializable {

	private int range; // 使用范围 0 无效 1商场
	private String text; //商场名字大写 
	private String rangeText; //小写的商场名字
	/**
	 * A boxed Boolean that is null until set, so unboxing getPullDown() into a boolean would then
	 * throw a NullPointerException.
	 */
	private Boolean pullDown; // 是否展开
	private List<UseRangeOneBean> oneLevel;

	public String getRangeText() {
		return rangeText;
	}

	public void setRangeText(String rangeText) {
		this.rangeText = rangeText;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Boolean getPullDown() {
		return pullDown;
	}

	public void setPullDown(Boolean pullDown) {
		this.pullDown = pullDown;
	}

	public int getRange() {
		return range;
	}

	public List<UseRangeOneBean> getOneLevel() {
		return oneLevel;
	}

	public void setOneLevel(List<UseRangeOneBean> oneLevel) {
		this.oneLevel = oneLevel;
	}

	public void setRange(int range) {
		this.range = range;
	}

}
