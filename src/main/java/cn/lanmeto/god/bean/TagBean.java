/*
 * Holds a tag's id, name and a selection state, with plain accessors for id and name.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class TagBean implements Serializable {

	private long id;
	private String name;
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The setter is an isSelected(boolean) overload, not setSelected, so code that sets this flag
	 * must call it by that name.
	 */
	public void isSelected(boolean selected) {
		this.selected = selected;
	}
}
