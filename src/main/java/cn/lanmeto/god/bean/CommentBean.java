/*
 * Extends CommentItemBean with one comment's id, mtime, author nickname, score, score items, tag
 * ids and the list of user ids who liked it. addZan keeps that list and the inherited like count
 * moving together.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentBean extends CommentItemBean implements Serializable {

	private long commentId;
	private long mtime;
	private String nickName;
	private String score;
	private List<ScoreItemBean> scoreItem;
	private List<Integer> tags;
	private List<String> zan;

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public long getMtime() {
		return mtime;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<ScoreItemBean> getScoreItem() {
		return scoreItem;
	}

	public void setScoreItem(List<ScoreItemBean> scoreItem) {
		this.scoreItem = scoreItem;
	}

	public List<Integer> getTags() {
		return tags;
	}

	public void setTags(List<Integer> tags) {
		this.tags = tags;
	}

	public List<String> getZan() {
		return zan;
	}

	public void setZan(List<String> zan) {
		this.zan = zan;
	}

	/**
	 * 当前用户点赞：记入点赞人并加一
	 */
	public void addZan(String uid) {
		// Creates the list on first use, so liking a bean whose zan was never set does not throw.
		if (zan == null) {
			zan = new ArrayList<String>();
		}
		zan.add(uid);
		// Increments the inherited count instead of reading zan.size(). The same uid added twice
		// is counted twice.
		setZanCount(getZanCount() + 1);
	}
}
