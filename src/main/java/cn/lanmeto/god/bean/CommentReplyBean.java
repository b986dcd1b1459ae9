/*
 * Serializable holder for one reply: the abId and abName strings, the reply content and an int
 * type. Each has a plain getter and setter.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class CommentReplyBean implements Serializable {

	private String abId;
	private String abName;
	private String content;
	private int type;

	public String getAbId() {
		return abId;
	}

	public void setAbId(String abId) {
		this.abId = abId;
	}

	public String getAbName() {
		return abName;
	}

	public void setAbName(String abName) {
		this.abName = abName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
