package cn.lanmeto.god.bean;

/**
 * A message in the user's news list; uv is the in-app link it opens.
 */
public class UserNewsResult {

	private long id;
	private String uv;
	private boolean read;

	public long getId() {
		return id;
	}

	public String getUv() {
		return uv;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
