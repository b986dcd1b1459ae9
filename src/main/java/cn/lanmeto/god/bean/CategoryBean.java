/*
 * Holds a category's id and cname. It also has a public child list of the same type, so categories
 * can nest into a tree.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {

	private Integer id;
	private String cname;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public List<CategoryBean> child;

}
