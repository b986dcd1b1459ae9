/*
 * Carries a comment summary: the comment count, the key tags, a name, an overall score held as a
 * string, and the per-item scores. The fields are plain, with getters and setters and no checks.
 * Lists stay null if they are never set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

public class CommentScoreBean implements Serializable {

	private int commentCount;
	private List<TagBean> keytag;
	private String name;
	private String score;
	private List<ScoreItemBean> scoreItems;

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<TagBean> getKeytag() {
		return keytag;
	}

	public void setKeytag(List<TagBean> keytag) {
		this.keytag = keytag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<ScoreItemBean> getScoreItems() {
		return scoreItems;
	}

	public void setScoreItems(List<ScoreItemBean> scoreItems) {
		this.scoreItems = scoreItems;
	}
}
