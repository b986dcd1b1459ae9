/*
 * Holds an int type, protected so that subclasses can read it directly.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class GoodBean implements Serializable {

	protected int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
