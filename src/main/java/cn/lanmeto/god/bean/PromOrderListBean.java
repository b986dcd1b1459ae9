package cn.lanmeto.god.bean;

import com.melnodex.bean.PromReducesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs one promotion's data with the CopyOrderShop entries grouped under it. Both fields stay
 * null until set.
 */
public class PromOrderListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private PromReducesBean promInfo;
	private List<CopyOrderShop> togetherOrderShopList;

	/**
	 * @return the promInfo
	 */
	public PromReducesBean getPromInfo() {
		return promInfo;
	}

	/**
	 * @param promInfo
	 *            the promInfo to set
	 */
	public void setPromInfo(PromReducesBean promInfo) {
		this.promInfo = promInfo;
	}

	/**
	 * @return the togetherOrderShopList
	 */
	public List<CopyOrderShop> getTogetherOrderShopList() {
		return togetherOrderShopList;
	}

	/**
	 * @param togetherOrderShopList
	 *            the togetherOrderShopList to set
	 */
	public void setTogetherOrderShopList(List<CopyOrderShop> togetherOrderShopList) {
		this.togetherOrderShopList = togetherOrderShopList;
	}

}
