/*
 * Shows the order's product rows in a list that is sized to show every row at once instead of
 * scrolling. onCreateView inflates the layout, then setupList fills an adapter with ten fixed
 * sample rows and calls adjustListHeight. adjustListHeight measures each row and sets the list
 * height to their sum. The list is disabled, so its rows take no clicks.
 */
package cn.lanmeto.god.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.PayProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单商品列表
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PayProductListFragment extends Fragment {

	//商品列表
	private ListView listView;
	//商品列表适配器
	private PayProductAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_payorder_list, container, false);
		setupList(view);
		return view;
	}

	private void setupList(View view) {
		// The rows are built before the adapter exists and are handed to it with setData.
		ArrayList<Map<String, String>> orderItems = buildOrderItems();
		listView = (ListView) view.findViewById(R.id.id_order_payorder_list);
		listView.setEnabled(false);
		
		adapter = new PayProductAdapter(getActivity());
		adapter.setData(orderItems);
		listView.setAdapter(adapter);
		adjustListHeight();
	}
	
	/**
	 * 生成固定的示例商品数据
	 */
	private ArrayList<Map<String, String>> buildOrderItems() {
		ArrayList<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		// Each row gets the same three keys, with the index appended; row 3, for example, gets
		// name "adada/3", num "1*0.3" and price "0.03".
		for (int i = 0; i < 10; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", "adada/" + i);
			map.put("num", "1*0." + i);
			map.put("price", "0.0" + i);
			datas.add(map);
		}
		return datas;
	}


	/**
	 * 计算listview高度
	 */
	public void adjustListHeight() {
		// Needs adapter and listView to be set, so call it only after setupList. Passing null as
		// the convertView makes the adapter inflate a fresh row for measuring.
		int totalHeight = 0;

	    // 获取Adapter的条目数
	    int count = adapter.getCount();
	    for (int i = 0; i < count; i++) {
	        View listItem = adapter.getView(i, null,listView); // listItem表示每一行
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 总高度
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows, hence count - 1. For ten rows of 40px with a 2px
	    // divider, the height is 400 + 9 × 2 = 418px. The cast on the next line needs the parent
	    // layout to give the list margin layout params, and the margins are raw pixels.
	    params.height = totalHeight + (listView.getDividerHeight() * (count - 1));
	    ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

	    // listView.getDividerHeight()获取子项间分隔符占用的高度
	    // params.height最后得到整个ListView完整显示需要的高度
	    listView.setLayoutParams(params);
	}
}
