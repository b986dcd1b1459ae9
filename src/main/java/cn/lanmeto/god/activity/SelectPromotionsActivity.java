/*
 * Shows promotions passed in as JSON and returns the one the user taps. The intent supplies the
 * list, the id of the currently selected promotion and the order's original price, and all three
 * are handed to PromotionsAdapter. A tap sets result code 101 with the promotion's reduce type and
 * id, then finishes. The adapter's callback reports loading state, which this activity shows as a
 * loading dialog.
 */
package cn.lanmeto.god.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.PromotionsAdapter;
import cn.lanmeto.god.bean.PromotionsBean;
import cn.lanmeto.god.views.ExpenseCardListener;
import cn.lanmeto.god.views.TitleBarView;

import com.alibaba.fastjson.JSONArray;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.List;

/**
 * 选择优惠活动页面
 */
public class SelectPromotionsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ExpenseCardListener.ExpenseCardCallback {
	private ListView listView;
	private PromotionsAdapter adapter;
	// 欲显示/选择的优惠活动列表
	private List<PromotionsBean> promotions;
	// 当前被选中的优惠活动id
	private long selectedId;
	// 本单原价
	private String originPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_voucher);

		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		String json = getIntent().getStringExtra("promotions_list");
		// fastjson parses the string into PromotionsBean items. The selectedid extra defaults to 0
		// when it is absent.
		promotions = JSONArray
				.parseArray(json, PromotionsBean.class);
		selectedId = getIntent().getLongExtra("selectedid", 0);
		originPrice = getIntent().getStringExtra("originprice");
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		initTitleBar();
		initList();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_selectpromot_titlebar);
		titleBar.setTitle("选择优惠活动");
		titleBar.initBackIcon(this, true);
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		listView = (ListView) findViewById(R.id.selectpromotList);
		adapter = new PromotionsAdapter(this);

		adapter.setCallback(this);
		// originPrice becomes a BigDecimal here, so it must be a decimal string such as 12.50. A
		// null or malformed value makes the constructor throw.
		adapter.setData(promotions, selectedId, new BigDecimal(originPrice));

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "满减活动列表页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "满减活动列表页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this, "满减活动列表页", "满减活动列表页_返回");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();// 返回的数据
		PromotionsBean voucherDetailBean = (PromotionsBean) adapter
				.getItem(position);
		// The reduce type is unboxed to an int for the israndompromotions extra. The caller reads
		// it together with the selectedid extra from result 101.
		it.putExtra("israndompromotions", voucherDetailBean.getReduceType()
				.intValue());
		it.putExtra("selectedid", voucherDetailBean.getPromotionId());
		setResult(101, it);
		TCAgent.onEvent(this, "满减活动列表页", "满减活动列表页_选择满减活动");
		finish();
	}

	@Override
	public void onLoadingStateChanged(int state) {
		// State 0 shows the loading dialog, and any other value dismisses it.
		if (state == 0) {
			showLoadingDialog();
		} else {
			dismissProgressDialog();
		}
	}

}
