/*
 * Holds one news item: its id, a uv string, a read flag and a title. The title has no setter, so
 * only field-level parsing fills it.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class UserNewsResult implements Serializable {

	private long id;
	private String uv;
	private boolean read;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUv() {
		return uv;
	}

	public void setUv(String uv) {
		this.uv = uv;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	private String title;

	public String getTitle() {
		return title;
	}
}
