package cn.lanmeto.god.bean;

/**
 * A reduce promotion an order can join; promotionId -1 stands for paying alone.
 */
public class PromReducesBean {

	private long id;
	private String name;
	private Long promotionId;
	private boolean selected;

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(Long promotionId) {
		this.promotionId = promotionId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
