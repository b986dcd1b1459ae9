/*
 * Holds a subjectId, its text content and an int flag, each with plain accessors; the ints default
 * to 0 until they are set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class SubjectInfo implements Serializable {

	private String content;
	private int flag;
	private int subjectId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
}
