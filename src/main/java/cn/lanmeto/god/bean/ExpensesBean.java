/*
 * Holds only a long id, which is zero until set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ExpensesBean implements Serializable {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
