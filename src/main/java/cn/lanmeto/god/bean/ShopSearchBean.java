package cn.lanmeto.god.bean;

/**
 * A shop found by the shop search.
 */
public class ShopSearchBean {

	private long shopId;

	public long getShopId() {
		return shopId;
	}
}
