/*
 * Lists expense cards and lets the user pick some to pay against an order price, or shows cards
 * fetched from the server along with their tips. In mode 0 the cards, the preselected ids and the
 * original price come as extras from the host intent. In any other mode the list is fetched
 * through ApiClient and arrives in onSuccess. Setup, taps and selectAll all end in
 * updateSelectionSummary, which refreshes the summary row and the select-all button of the host
 * SelectExpenseCardActivity. confirmSelection returns the chosen ids to the caller. setMode must
 * be called before the view is created, because initViews reads mode.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.SelectExpenseCardActivity;
import cn.lanmeto.god.adapter.ExpenseCardAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ExpCardBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.ExpenseCardListener;

import com.alibaba.fastjson.JSONArray;
import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectExpenseCardFragment extends BaseFragment implements AdapterView.OnItemClickListener, ApiCallback
	, ExpenseCardListener.ExpenseCardCallback {

	private List<ExpCardBean> expenseCards;
	private ListView expenseListView;
	private TextView descView;
	private TextView infoView;
	private TextView moneyView;
	private LinearLayout infoLayout;
	/**
	 * The price that the selected balances are capped against; it is set only in mode 0.
	 */
	private BigDecimal originalPrice;
	private ExpenseCardAdapter expenseCardAdapter;

	/*0:从传入的列表中选择    其他:展示从服务器请求的列表 */
	private int mode = 0;

	public void setMode(int mode) {
		this.mode = mode;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_select_expensecard, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		descView = (TextView) view.findViewById(R.id.tv_desc);
		infoView = (TextView) view.findViewById(R.id.tv_select_expensecard_info);
		moneyView = (TextView) view.findViewById(R.id.tv_select_expensecard_money);
		infoLayout = (LinearLayout) view.findViewById(R.id.ll_select_expensecard_info);

		List<Long> selectIds;
		Intent intent = getActivity().getIntent();

		if (mode == 0) {
			String jsonCards = intent.getStringExtra("expense_list");
			// A null parse result is replaced by an empty list below.
			expenseCards = JSONArray.parseArray(jsonCards, ExpCardBean.class);

			String selectJson = intent.getStringExtra("selectedid");
			selectIds = JSONArray.parseArray(selectJson, Long.class);

			String originpriceStr = intent.getStringExtra("originprice");
			// An empty or missing price counts as 0.
			originpriceStr = StringUtils.isEmpty(originpriceStr) ? "0" : originpriceStr;
			originalPrice = new BigDecimal(originpriceStr);

			if (expenseCards == null) {
				expenseCards = new ArrayList<>();
			}

			if (selectIds == null) {
				selectIds = new ArrayList<>();
			}

			descView.setVisibility(View.GONE);
		} else {
			// Starts empty; cards from the server are handed to the adapter in onSuccess.
			expenseCards = new ArrayList<>();
			selectIds = new ArrayList<>();

			descView.setVisibility(View.VISIBLE);

			requestExpenseCards();
		}

		expenseListView = (ListView) view.findViewById(R.id.id_expensecard_List);
		expenseCardAdapter = new ExpenseCardAdapter(getActivity());
		expenseCardAdapter.setCallback(this);
		// The adapter's mode is the inverse flag: fragment mode 0 gives adapter mode 1, and any
		// other mode gives 0.
		expenseCardAdapter.setMode(mode == 0 ? 1 : 0);
		expenseCardAdapter.setData(expenseCards, selectIds);

		expenseListView.setAdapter(expenseCardAdapter);
		expenseListView.setOnItemClickListener(this);

		updateSelectionSummary();
	}

	/*刷新选择统计和全选/取消全选按钮*/
	private void updateSelectionSummary() {
		SelectExpenseCardActivity activity = ((SelectExpenseCardActivity) getActivity());
		if (expenseCards == null) {
			// -1 tells the activity there is no card list to count.
			activity.updateSelectAllButton(-1);
			infoLayout.setVisibility(View.GONE);

			return;
		}

		int selectSize = 0;
		BigDecimal totalBalance = new BigDecimal(0);

		for (ExpCardBean card : expenseCards) {
			if (!card.isSelected()) {
				continue;
			}

			selectSize++;

			// A card without a balance adds 0 to the total.
			String balance = card.getBalance() == null ? "0" : card.getBalance();
			totalBalance = totalBalance.add(new BigDecimal(balance));
		}

		infoLayout.setVisibility(selectSize == 0 ? View.GONE : View.VISIBLE);

		if (selectSize != 0) {
			// The amount shown is the smaller of price and total balance. With cards of 30 and 40
			// the total is 70; a price of 50 shows 50.00, while a price of 100 shows 70.00.
			BigDecimal consume = originalPrice.compareTo(totalBalance) == 1 ? totalBalance : originalPrice;
			// Both amounts are rounded half-up to two decimals, so 12.345 becomes 12.35.
			String money = consume.setScale(2, RoundingMode.HALF_UP).toString();
			String total = totalBalance.setScale(2, RoundingMode.HALF_UP).toString();
			String info = getActivity().getString(R.string.expensecard_select_info, selectSize, total);

			infoView.setText(info);
			moneyView.setText("￥" + money.toString());
		}

		// The activity receives the selected count, which is 0 when nothing is picked.
		activity.updateSelectAllButton(selectSize);
	}

	private void requestExpenseCards() {
		showLoadingDialog();

		Map<String, Object> params = new HashMap<>();
		// The mall id and order number are read as string extras.
		params.put("mallId", getActivity().getIntent().getStringExtra("mallId"));
		params.put("orderNo", getActivity().getIntent().getStringExtra("orderNo"));

		ApiClient.getExpenseCardList(context, this, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExpCardBean card = (ExpCardBean) expenseCardAdapter.getItem(position);

		if (mode == 0) {
			// Only mode 0 toggles selection; in other modes a tap shows the card's tip, or a
			// default text when the card has none.
			card.isSelected(!card.isSelected());
			expenseCardAdapter.notifyDataSetChanged();
		} else {
			String tip = card.getTip();
			tip = StringUtils.isEmpty(tip) ? "不可用" : tip;
			ShowMessage.ShowToast(context, tip);
		}

		updateSelectionSummary();
	}

	/*返回选中的优币id并关闭页面*/
	public void confirmSelection() {
		List<Integer> selectIds = new ArrayList<>();
		for (ExpCardBean card : expenseCards) {
			if (card.isSelected()) {
				// Ids are narrowed to int before they are sent back.
				selectIds.add((int) card.getId());
			}
		}
		TCAgent.onEvent(getActivity(), "优币列表页",
			"优币列表页_选择优币");
		Intent intent = new Intent();
		intent.putExtra("selectedid", JSONArray.toJSONString(selectIds));
		// Result code 103 carries the ids as a JSON array such as [3,7] under "selectedid", the
		// same key that mode 0 reads its preselection from.
		getActivity().setResult(103, intent);
		getActivity().finish();
	}

	@Override
	public void onSuccess(ApiUrls.FormType action, Object data) {
		if (!isAdded()) { return; }

		resetLoadingDialog();

		PageObjResponse response = (PageObjResponse) data;
		List<ExpCardBean> cards = (List<ExpCardBean>) response.getBusinessObj();

		// An empty reply leaves the list empty.
		if (cards == null || cards.size() == 0) {
			return;
		}

		// Server cards have no preselection, so null is passed for the selected ids.
		expenseCardAdapter.setData(cards, null);
		expenseCardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(ApiUrls.FormType action, int errCode, String errMsg, Object data) {
		if (!isAdded()) { return; }

		resetLoadingDialog();
		ShowMessage.ShowToast(context, errMsg);
	}

	public boolean selectAll(boolean isSelectAll) {
		for (ExpCardBean card : expenseCards) {
			card.isSelected(isSelectAll);
		}
		expenseCardAdapter.notifyDataSetChanged();
		updateSelectionSummary();

		// Returns the opposite of what was applied, ready to serve as the button's next action:
		// selecting all returns false.
		return !isSelectAll;
	}

	@Override
	public void onLoadingStateChanged(int totalCards) {
		// A count of zero hides the dialog; any other count goes through resetLoadingDialog.
		if (totalCards == 0) {
			hideLoadingDialog();
		} else {
			resetLoadingDialog();
		}
	}
}
