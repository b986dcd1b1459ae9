package cn.lanmeto.god.bean;

import com.melnodex.bean.PromReducesBean;

import java.util.List;
import java.util.Map;

/**
 * Holds the flat list together with two maps keyed by String. Nothing here makes orderMap and
 * promMap share the same keys, so a lookup in either may return null.
 */
public class PromOrderListInfo {

	private List<CopyOrderShop> list;
	private Map<String, List<CopyOrderShop>> orderMap;
	private Map<String, PromReducesBean> promMap;

	/**
	 * @return the list
	 */
	public List<CopyOrderShop> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<CopyOrderShop> list) {
		this.list = list;
	}

	/**
	 * @return the orderMap
	 */
	public Map<String, List<CopyOrderShop>> getOrderMap() {
		return orderMap;
	}

	/**
	 * @param orderMap
	 *            the orderMap to set
	 */
	public void setOrderMap(Map<String, List<CopyOrderShop>> orderMap) {
		this.orderMap = orderMap;
	}

	/**
	 * @return the promMap
	 */
	public Map<String, PromReducesBean> getPromMap() {
		return promMap;
	}

	/**
	 * @param promMap
	 *            the promMap to set
	 */
	public void setPromMap(Map<String, PromReducesBean> promMap) {
		this.promMap = promMap;
	}

}
