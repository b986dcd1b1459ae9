/*
 * Carries a single action string for an event. It stays null until set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class EventMessage implements Serializable {

	private String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
