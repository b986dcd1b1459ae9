/*
 * Extends CommentItemBean with the tags offered, the tags already tagged, an anonymous flag and a
 * name. The name has a getter but no setter, so within this class it can only be set through field
 * access.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

public class CommentInitBean extends CommentItemBean implements Serializable {

	private List<TagBean> tags;
	private List<TagBean> tagged;
	private boolean anonymous;
	private String name;

	public List<TagBean> getTags() {
		return tags;
	}

	public void setTags(List<TagBean> tags) {
		this.tags = tags;
	}

	public List<TagBean> getTagged() {
		return tagged;
	}

	public void setTagged(List<TagBean> tagged) {
		this.tagged = tagged;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public String getName() {
		return name;
	}
}
