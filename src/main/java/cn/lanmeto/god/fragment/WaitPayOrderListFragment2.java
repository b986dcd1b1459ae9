/*
 * Shows unpaid orders filtered by a promotion tag bar and lets the user pay for a selection under
 * the chosen promotion. A full load first fetches the promotion list. With no promotions it falls
 * back to id -1 (single payment) and requests those orders directly; otherwise it puts a
 * single-payment tag first and hands the list to the tag view, which reports picks through
 * onTagSelected. Order lists are cached per promotion id until the next full load. Adapter
 * selection changes and the select-all row recompute the check-all box and the totals, which also
 * fill orderNos, mallId and totalAmount for submitOrder.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.PayChooseWebActivity;
import cn.lanmeto.god.adapter.WaitOrderAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.WaitOrderItemBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.EmptyViews;
import cn.lanmeto.god.views.PromotionTagView;

import com.melnodex.bean.PromReducesBean;
import com.melnodex.utils.PromReduceUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wait payment order listing fragment 2 (orders filtered by promotion tag)
 */
public class WaitPayOrderListFragment2 extends BaseFragment implements
        View.OnClickListener, WaitOrderAdapter.SelectionListener,
        ApiCallback, PromotionTagView.OnTagSelectedListener,
        PullToRefreshBase.OnRefreshListener {
    private Context activity;
    private LinearLayout payButton;
    private TextView selectedCountText;
    private TextView totalPayPrice;
    private TextView reducePrice;
    private TextView totalOriginPrice;
    private ListView orderListView;
    private CheckBox checkAllBox;
    private WaitOrderAdapter adapter;
    private PullToRefreshScrollView refreshScrollView;
    private PromotionTagView promTagView;
    private LinearLayout payView;
    private String[] orderNos;
    private long mallId;
    /**
     * -1 means single payment, which is both the default and the fallback; any other value is a
     * real promotion id.
     */
    private long promId = -1;
    /**
     * The origin total before reduction, as a string; set by updateTotals and passed to the
     * payment page.
     */
    private String totalAmount;
    private LinearLayout checkAllLayout;
    /**
     * Promotion list from the server; applyPromList inserts the single-payment entry at index 0.
     */
    private List<PromReducesBean> promList;
    /**
     * Order lists keyed by promotion id, so switching back to a tag does not send a new request;
     * cleared on every full load.
     */
    private Map<Long, List<WaitOrderItemBean>> orderCache = new HashMap<Long, List<WaitOrderItemBean>>();
    /**
     * The promotion used for reduction and threshold text; null in the no-promotion fallback.
     */
    private PromReducesBean selectedProm;
    private boolean userVisible = false;
    private int startCount = 0;
    private int loadCount = 0;

    public static WaitPayOrderListFragment2 newInstance() {
        return new WaitPayOrderListFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_wait_pay_order_list2, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        findViews(view);
        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        ++startCount;
        if (userVisible) {
            loadWaitOrders();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Same gating as the plain fragment: the first load happens when the fragment is both
        // started and visible, whichever comes last.
        if (isVisibleToUser && loadCount == 0 && startCount != 0) {
            loadWaitOrders();
        }
    }

    private void findViews(View view) {
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        promTagView = (PromotionTagView) view.findViewById(R.id.promTagView);
        orderListView = (ListView) view.findViewById(R.id.lv_common_order);
        payView = (LinearLayout) view.findViewById(R.id.ll_pay_view);
        totalPayPrice = (TextView) view.findViewById(R.id.tv_total_pay_price);
        totalOriginPrice = (TextView) view.findViewById(R.id.tv_total_origin_price);
        reducePrice = (TextView) view.findViewById(R.id.tv_reduce_price);
        payButton = (LinearLayout) view.findViewById(R.id.ll_pay_btn);
        selectedCountText = (TextView) view.findViewById(R.id.tvSelectedCount);
        checkAllBox = (CheckBox) view.findViewById(R.id.cb_check);
        checkAllLayout = (LinearLayout) view.findViewById(R.id.ll_check_all);
    }

    private void setupListeners() {
        refreshScrollView.getRefreshableView();
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);

        adapter = new WaitOrderAdapter(getActivity());
        adapter.setSelectionListener(this);
        orderListView.setAdapter(adapter);
        payButton.setOnClickListener(this);
        checkAllLayout.setOnClickListener(this);
        promTagView.setPromSelectedListener(this);

        setEmptyView();
    }

    /**
     * 设置列表的空数据视图
     */
    private void setEmptyView() {
        View emptyView = EmptyViews.createEmptyView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(params);
        ImageView emptyImage = (ImageView)emptyView.findViewById(R.id.emptyDataImage);
        emptyImage.setBackgroundResource(R.drawable.no_data_animtaion);

        // The empty view is added next to the list in the same parent, because
        // ListView.setEmptyView only toggles visibility and does not add the view itself.
        ViewGroup parent = (ViewGroup) orderListView.getParent();
        parent.addView(emptyView);
        orderListView.setEmptyView(emptyView);
    }

    private void loadWaitOrders() {
        showLoadingDialog();
        ++loadCount;
        // Cleared so that a refresh fetches every promotion's orders again instead of reusing
        // stale lists.
        orderCache.clear();
        // Only the promotion list is requested here; orders are requested after it arrives,
        // through applyPromList or a tag selection.
        ApiClient.getWaitOrderPromList(context, this);
    }

    /**
     * load order for specific prom
     *
     * @param promId promotion id, -1 for single payment
     */
    private void loadOrdersForProm(long promId) {
        showLoadingDialog();
        // The response is cached under the value of the promId field when it arrives, not under
        // this argument.
        ApiClient.getWaitOrderList(context, promId, this);
    }

    private void submitOrder() {
        showLoadingDialog();
        ApiClient.createCopyOrder(context, this, mallId, orderNos);
    }

    /**
     * Builds the tag for paying orders one at a time: id -1, marked selected.
     */
    private PromReducesBean createSinglePayProm() {
        PromReducesBean singlePayProm = new PromReducesBean();
        singlePayProm.setSelected(true);
        singlePayProm.setName("单独支付");
        singlePayProm.setPromotionId(-1L);
        return singlePayProm;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadWaitOrders();
    }

    private void handleOrders(List<WaitOrderItemBean> orders) {
        // The adapter data is set first, because updateCheckAll, resetTotals and updateTotals all
        // read it back. The reset comes before the update so that in single-payment mode, where
        // updateTotals returns at once, the totals stay at zero.
        setAdapterData(orders);
        updateCheckAll();
        resetTotals();
        updateTotals();
    }

    private void applyPromList() {
        // A null or empty list, including the failure path, gives single payment with the tag bar
        // hidden.
        if (promList == null || promList.size() == 0) {
            promTagView.setVisibility(View.GONE);
            // Without promotions the selection falls back to single payment (-1).
            promId = -1;
            selectedProm = null;
            loadOrdersForProm(promId);
            return;
        }
        promTagView.setVisibility(View.VISIBLE);
        promList.add(0, createSinglePayProm());
        promTagView.setData(promList);
        promTagView.updateTags();
    }

    private void setAdapterData(List<WaitOrderItemBean> orders) {
        // The second argument tells the adapter whether a real promotion, not single payment, is
        // selected.
        adapter.setData(orders, hasPromSelected());
    }

    private boolean hasPromSelected() {
        return promId != -1;
    }

    private void cacheOrders(List<WaitOrderItemBean> orders) {
        orderCache.put(promId, orders);
    }

    @Override
    public void onTagSelected(PromReducesBean promBean) {
        promId = promBean.getPromotionId();
        selectedProm = promBean;
        // A cached list is shown at once; only a cache miss sends a request.
        List<WaitOrderItemBean> orders = orderCache.get(promId);
        if (orders != null) {
            handleOrders(orders);
            return;
        }
        loadOrdersForProm(promId);
    }

    @Override
    public void onSelectionChanged() {
        updateCheckAll();
        updateTotals();
    }

    private void updateCheckAll() {
        List<WaitOrderItemBean> orders = adapter.getData();
        // With no orders, the check-all box is left in its current state.
        if (orders == null || orders.size() == 0) {
            return;
        }
        // Checked only if every order is selected. Example: three orders with two selected leave
        // the box unchecked.
        boolean checkAllState = true;
        for (WaitOrderItemBean order : orders) {
            if (order.isSelect()) {
                continue;
            }
            checkAllState = false;
            break;
        }
        checkAllBox.setChecked(checkAllState);
    }

    private void updateTotals() {
        // Single payment computes no totals; resetTotals has already hidden the pay bar in that
        // mode.
        if (promId == -1) {
            return;
        }
        BigDecimal totalOriginPrice = new BigDecimal("0.00");

        List<WaitOrderItemBean> orderList = getSelectedOrders();
        orderNos = new String[orderList.size()];
        for (int i = 0; i < orderList.size(); ++i) {
            WaitOrderItemBean orderItem = orderList.get(i);
            String orderNo = orderItem.getOrderNo();
            // Overwritten on each pass, so the last selected order's mid is the one submitted.
            mallId = orderItem.getMid();
            orderNos[i] = orderNo;
            String orderAmount = orderItem.getOrginAmount();
            totalOriginPrice = totalOriginPrice
                    .add(new BigDecimal(orderAmount));
        }
        // Stored before the reduction is applied; this is the amount the payment page receives.
        totalAmount = totalOriginPrice.toString();
        // Element 0 of the pair from getReduceAmount is the reduction. Element 1 is read but not
        // shown in this fragment.
        BigDecimal reduceValue = PromReduceUtils
                .getReduceAmount(totalOriginPrice, selectedProm)[0];
        BigDecimal reducePer = PromReduceUtils
                .getReduceAmount(totalOriginPrice, selectedProm)[1];
        BigDecimal actualValue = totalOriginPrice.subtract(reduceValue);
        // set bottom text
        this.totalPayPrice.setText(actualValue.toString());
        this.selectedCountText.setText(orderNos.length + "");

        final String promCondition = PromReduceUtils.getPromCondition(selectedProm);
        // The threshold string must parse as a number. Example: with a threshold of 200, a total
        // of 150.50 shows 49.50 still to go plus the promotion's allowance text, while a total of
        // 250 shows the total and its reduction.
        if (totalOriginPrice.compareTo(new BigDecimal(promCondition)) >= 0) {
            this.totalOriginPrice.setText("总额¥" + totalOriginPrice.toString() + "，");
            this.reducePrice.setText("立减¥" + reduceValue.toString());
        } else {
            BigDecimal remainingVal = new BigDecimal(promCondition).subtract(totalOriginPrice);
            this.totalOriginPrice.setText("还差¥" + remainingVal.toString() + "，");
            this.reducePrice.setText("可减¥" + PromReduceUtils.getBottomAllowance(selectedProm));
        }

    }

    private void resetTotals() {
        totalPayPrice.setText("0.00");
        totalOriginPrice.setText("0.00");
        reducePrice.setText("0.00");
        selectedCountText.setText("0");

        boolean hasPromSelected = hasPromSelected();
        List<WaitOrderItemBean> orders = adapter.getData();
        boolean hasOrders = orders != null && orders.size() != 0;
        // The pay bar appears only when orders are shown under a real promotion.
        if (hasOrders && hasPromSelected) {
            payView.setVisibility(View.VISIBLE);
        } else {
            payView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list, which is empty when the adapter has no data, so callers never receive
     * null.
     */
    private List<WaitOrderItemBean> getSelectedOrders() {
        List<WaitOrderItemBean> selected = new ArrayList<WaitOrderItemBean>();
        List<WaitOrderItemBean> orders = adapter.getData();
        if (orders == null) {
            return selected;
        }
        for (WaitOrderItemBean order : orders) {
            if (order.isSelect()) {
                selected.add(order);
            }
        }
        return selected;
    }

    private void selectAll(boolean checked) {
        List<WaitOrderItemBean> orders = adapter.getData();
        if (orders == null) {
            return;
        }
        for (WaitOrderItemBean order : orders) {
            if (order.isSelect() == checked) {
                continue;
            }
            order.setSelect(checked);
        }
        // The data is set again with the current promotion flag, then the adapter is notified so
        // the check marks redraw.
        adapter.setData(orders, hasPromSelected());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_check_all:
            // The box is toggled first, and its new state is then applied to every order before
            // the totals are recomputed.
            checkAllBox.setChecked(!checkAllBox.isChecked());
            selectAll(checkAllBox.isChecked());
            updateTotals();
            break;
        case R.id.ll_pay_btn:
            // Submitting is refused while no order numbers have been collected by updateTotals.
            if (orderNos == null || orderNos.length == 0) {
                ShowMessage.ShowToast(context, "请选择订单");
                return;
            }
            payButton.setClickable(false);
            submitOrder();
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        // Every action's data is cast to the same response type; the business object is cast per
        // case below.
        PageObjResponse<Object, ?> response = (PageObjResponse<Object, ?>) data;
        switch (action) {
        case API_WAIT_ORDER_PROM_LIST_FORM:
            promList = (List<PromReducesBean>) response.getBusinessObj();
            applyPromList();
            break;
        case API_WAIT_ORDER_LIST_FORM:
            refreshScrollView.onRefreshComplete();
            List<WaitOrderItemBean> orderItemList = (List<WaitOrderItemBean>)response.getBusinessObj();
            // cache orders
            cacheOrders(orderItemList);
            handleOrders(orderItemList);
            break;
        case API_CREATE_COPY_ORDER_FORM:
            // create copy order successfully
            String copyOrderNo = (String) response.getBusinessObj();
            // The button is re-enabled here because this path returns before the one below.
            if (copyOrderNo == null) {
                ShowMessage.ShowToast(activity, "无法返回订单号");
                payButton.setClickable(true);
                return;
            }
            // The promotion id is passed only when a real promotion is selected; otherwise an
            // empty string is sent.
            String proId = "";
            if (promId != -1 && selectedProm != null) {
                proId = promId + "";
            }
            // Opens the payment page with the origin total and the new copy order number, then
            // finishes the activity.
            Intent intent2Pay=PayChooseWebActivity.buildBaseIntent(context,mallId,totalAmount,copyOrderNo,"",proId);
            context.startActivity(intent2Pay);
            payButton.setClickable(true);
            getActivity().finish();
            break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg,
            Object errorData) {
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
        case API_WAIT_ORDER_PROM_LIST_FORM:
            // there is no prom fetched, just load all orders
            promList = null;
            applyPromList();
            break;
        case API_WAIT_ORDER_LIST_FORM:
            refreshScrollView.onRefreshComplete();
            ShowMessage.ShowToast(context, msg);
            // Null data makes updateCheckAll return early and resetTotals hide the pay bar, while
            // the list shows its empty view.
            handleOrders(null);
            break;
        case API_CREATE_COPY_ORDER_FORM:
            payButton.setClickable(true);
            ShowMessage.ShowToast(context, msg);
            break;
        }
    }
}
