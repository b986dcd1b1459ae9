package cn.lanmeto.god.bean;

/**
 * Theme (subject) the app should show.
 */
public class SubjectInfo {

	private int subjectId;
	private int flag;
	private String content;

	public int getSubjectId() {
		return subjectId;
	}

	public int getFlag() {
		return flag;
	}

	public String getContent() {
		return content;
	}
}
