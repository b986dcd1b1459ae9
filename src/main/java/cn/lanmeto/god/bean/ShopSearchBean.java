/*
 * Holds a shop id and a name; name has no setter, so only field-level parsing fills it.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ShopSearchBean implements Serializable {

	private long shopId;
	private String name;

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}
}
