package cn.lanmeto.god.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Per-shop receive limits. The ints read as 0 when unset, and shopNames stays null until set.
 */
public class ShopReceiveLimit implements Serializable {

	private static final long serialVersionUID = 1L;
	private int shopDays;
	private int shopMaxPar;
	private List<String> shopNames;
	/**
	 * @return the shopDays
	 */
	public int getShopDays() {
		return shopDays;
	}
	/**
	 * @param shopDays the shopDays to set
	 */
	public void setShopDays(int shopDays) {
		this.shopDays = shopDays;
	}
	/**
	 * @return the shopMaxPar
	 */
	public int getShopMaxPar() {
		return shopMaxPar;
	}
	/**
	 * @param shopMaxPar the shopMaxPar to set
	 */
	public void setShopMaxPar(int shopMaxPar) {
		this.shopMaxPar = shopMaxPar;
	}
	/**
	 * @return the shopNames
	 */
	public List<String> getShopNames() {
		return shopNames;
	}
	/**
	 * @param shopNames the shopNames to set
	 */
	public void setShopNames(List<String> shopNames) {
		this.shopNames = shopNames;
	}

}
