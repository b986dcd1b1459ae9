/*
 * Holds one comment: its id, score items, image paths, text, replies and a like count, and serves
 * as the base for submission beans. imgs and httpImgs are separate alternatives per the field
 * notes. Only addImg changes a list in place, creating imgs on first use.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class CommentItemBean implements Serializable {

	/**
	 * 主键
	 */
	private Long id;

	/**
	 * 评分
	 */
	private List<ScoreItemBean> commentItems;

	/**
	 * 配图
	 */
	private List<String> imgs;
	
	/**
	 * 评论内容
	 */
	private String content;
	
	/**
	 * 评论回复
	 */
	private List<CommentReplyBean> commentReplyVo;

	/**
	 * 赞的数量
	 */
	private int zanCount;
	
	/**
	 * 网络路径，跟imgs二选一
	 */
	private List<String> httpImgs;

	public CommentItemBean() {
		super();
	}
	
	/**
	 * id is a boxed Long but this returns long, so calling it before an id is set throws
	 * NullPointerException from auto-unboxing.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public List<ScoreItemBean> getCommentItems() {
		return commentItems;
	}

	public void setCommentItems(List<ScoreItemBean> commentItems) {
		this.commentItems = commentItems;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	
	/**
	 * Creates the list on first use, so images can be appended without calling setImgs first.
	 */
	public void addImg(String img) {
		if(imgs == null){
			imgs = new ArrayList<>();
		}
		imgs.add(img);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<CommentReplyBean> getCommentReplyVo() {
		return commentReplyVo;
	}

	public void setCommentReplyVo(List<CommentReplyBean> commentReplyVo) {
		this.commentReplyVo = commentReplyVo;
	}

	public int getZanCount() {
		return zanCount;
	}

	public List<String> getHttpImgs() {
		return httpImgs;
	}

	public void setHttpImgs(List<String> httpImgs) {
		this.httpImgs = httpImgs;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

}
