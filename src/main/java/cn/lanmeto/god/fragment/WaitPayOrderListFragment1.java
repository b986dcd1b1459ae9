/*
 * Shows the user's unpaid orders in two groups, a plain list of shop orders and one promotion view
 * per promotion found in the response, and lets the user pay for the orders checked under one
 * promotion together. Loading runs from onStart or setUserVisibleHint once the fragment is both
 * started and visible. handleOrderResponse splits the response into shopList and promOrderList,
 * and renderOrders turns these into adapter data and PromOrderView rows keyed by promotion id.
 * Checking a promotion unchecks the others, and updateTotals then fills orderNos and mallId for
 * the pay button. Paying creates a copy order, opens the payment page with the returned number and
 * finishes the activity.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.OrderDetailedActivity;
import cn.lanmeto.god.activity.PayChooseWebActivity;
import cn.lanmeto.god.adapter.OrderShopAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CopyOrderInfo;
import cn.lanmeto.god.bean.CopyOrderShop;
import cn.lanmeto.god.bean.PromOrderListBean;
import cn.lanmeto.god.bean.PromOrderListInfo;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.PromOrderView;

import com.melnodex.bean.PromReducesBean;
import com.melnodex.utils.PromReduceUtils;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshBase;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wait payment order listing fragment 1 (shows complex order(order that may have
 * prom items))
 */
public class WaitPayOrderListFragment1 extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback,
        PromOrderView.PromCheckListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Captured in onCreate and used only for the toast shown when the copy-order response has no
     * order number.
     */
    private Context activity;
    private LinearLayout payButtonLayout;
    private TextView reducePrice;
    private TextView totalPayPrice;
    private TextView totalOriginPrice;
    private ListView orderListView;
    private LinearLayout orderListContainer;
    private LinearLayout payView;
    private TextView selectedCountText;
    private OrderShopAdapter adapter;
    /**
     * Rebuilt on every render, keyed by promotion id, so onPromChecked can find the checked view
     * and reach every other view.
     */
    private Map<Long, PromOrderView> promOrderViews = new HashMap<Long, PromOrderView>();
    private List<PromOrderListBean> promOrderList = new ArrayList<PromOrderListBean>();
    private List<CopyOrderShop> shopList = new ArrayList<CopyOrderShop>();
    /**
     * Order numbers checked under the last promotion touched; renderOrders sets it to null, and
     * the pay button refuses to submit while it is null or empty.
     */
    private String[] orderNos;
    /**
     * Overwritten by each order in the updateTotals loop, so it ends up holding the mid of the
     * last selected order.
     */
    private long mallId;
    private PullToRefreshScrollView refreshScrollView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * userVisible, startCount and loadCount together decide whether onStart or setUserVisibleHint
     * starts the first load.
     */
    private boolean userVisible = false;
    private int startCount = 0;
    private int loadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_wait_pay_order_list1, container, false);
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
            loadOrders();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A visibility hint that arrives before the first onStart loads nothing; onStart then sees
        // userVisible and loads. Once loadCount is non-zero, later hints do not reload.
        if (isVisibleToUser && loadCount == 0 && startCount != 0) {
            loadOrders();
        }
    }

    private void findViews(View view) {
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        orderListView = (ListView) view.findViewById(R.id.lv_common_order);
        orderListContainer = (LinearLayout) view.findViewById(R.id.ll_order_list_container);
        payView = (LinearLayout) view.findViewById(R.id.ll_pay_view);
        totalPayPrice = (TextView) view.findViewById(R.id.tv_total_pay_price);
        totalOriginPrice = (TextView) view.findViewById(R.id.tv_total_origin_price);
        reducePrice = (TextView) view.findViewById(R.id.tv_reduce_price);
        payButtonLayout = (LinearLayout) view.findViewById(R.id.ll_pay_btn);
        selectedCountText = (TextView) view.findViewById(R.id.tvSelectedCount);
        emptyView = view.findViewById(R.id.emptyView);
        emptyImage = (ImageView)view.findViewById(R.id.emptyDataImage);
        emptyImage.setBackgroundResource(R.drawable.no_data_animtaion);
        emptyText = (TextView)view.findViewById(R.id.emptyDataText);
    }

    private void setupListeners() {
        refreshScrollView.getRefreshableView();
        // Only a pull from the top triggers onRefresh.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);

        adapter = new OrderShopAdapter(getActivity(), false);
        orderListView.setAdapter(adapter);
        orderListView.setOnItemClickListener(this);
        payButtonLayout.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadOrders() {
        showLoadingDialog();
        // Counted before the request is sent, so a visibility change while the request is running
        // does not start a second first load.
        ++loadCount;
        ApiClient.getWaitPayOrders(context, this);
    }

    /**
     * 提交订单
     */
    private void requestCopyOrder() {
        showLoadingDialog();
        // Sends the mallId and orderNos left by the most recent updateTotals call.
        ApiClient.createCopyOrder(context, this, mallId, orderNos);
    }

    @Override
    public void onPromChecked(long promId, boolean isChecked) {
        // The other promotions are unchecked first, so that only the checked promotion's orders
        // remain selected when the totals are read from it.
        uncheckOthers(promId, isChecked);
        updateTotals(promId, isChecked);
    }

    /**
     * 显示店铺订单信息
     */
    private void renderOrders() {
        // Cleared so that a selection made on the previous data cannot be paid after a reload.
        orderNos = null;
        adapter.setData(shopList);

        orderListContainer.removeAllViews();
        promOrderViews.clear();
        resetPrices();
        // The pay bar is shown only when at least one promotion group exists; plain shop orders
        // alone cannot be paid here.
        payView.setVisibility(promOrderList.size() > 0 ? View.VISIBLE : View.GONE);
        for (PromOrderListBean entity : promOrderList) {
            PromOrderView promOrderView = new PromOrderView(getActivity(), entity);
            promOrderView.setmListener(this);
            orderListContainer.addView(promOrderView);
            // The key is the promotion id that handleOrderResponse parsed from the response map
            // key.
            promOrderViews.put(entity.getPromInfo().getId(), promOrderView);
        }
    }

    private void resetPrices() {
        // 重置价格
        totalPayPrice.setText("0.00");
        totalOriginPrice.setText("0.00");
        reducePrice.setText("0.00");
        selectedCountText.setText("0");
    }

    private void updateTotals(long promId, boolean isChecked) {
        // This local shadows the field of the same name; the TextView fields are reached through
        // this below.
        BigDecimal totalOriginPrice = new BigDecimal("0.00");
        PromOrderView promOrderView = promOrderViews.get(promId);
        PromReducesBean promBean = promOrderView.getTogetherOrderInfo()
                .getPromInfo();

        List<CopyOrderShop> orderList = promOrderView.getAllSelectedOrder();
        orderNos = new String[orderList.size()];
        for (int i = 0; i < orderList.size(); ++i) {
            CopyOrderInfo orderItem = orderList.get(i).getOrderInfo();
            String orderNo = orderItem.getOrderNo();
            mallId = orderItem.getMid();
            orderNos[i] = orderNo;
            String orderAmount = orderItem.getOriginAmount();
            // Summed with BigDecimal at scale 2. Example: origin amounts "100.00" and "50.50" give
            // 150.50.
            totalOriginPrice = totalOriginPrice
                    .add(new BigDecimal(orderAmount));
        }
        // getReduceAmount returns a pair: element 0 is subtracted from the total, and element 1 is
        // shown by the promotion view next to it.
        BigDecimal reduceValue = PromReduceUtils
                .getReduceAmount(totalOriginPrice, promBean)[0];
        BigDecimal reducePer = PromReduceUtils
                .getReduceAmount(totalOriginPrice, promBean)[1];
        // Example: a total of 150.50 with a reduction of 20.00 shows 130.50 as the amount to pay.
        BigDecimal actualValue = totalOriginPrice.subtract(reduceValue);
        promOrderView.showReduceAmount(reducePer.toString(), reduceValue.toString());
        // set bottom text
        this.totalPayPrice.setText(actualValue.toString());
        this.totalOriginPrice.setText(totalOriginPrice.toString());
        this.reducePrice.setText(reduceValue.toString());
        selectedCountText.setText(orderNos.length + "");
    }

    private void uncheckOthers(long promId, boolean isChecked) {
        Iterator<Map.Entry<Long, PromOrderView>> iter = promOrderViews.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, PromOrderView> entry = iter.next();
            long key = entry.getKey();
            PromOrderView val = entry.getValue();
            // Every view except the one just toggled is set unchecked; the toggled view keeps its
            // own state.
            if (key != promId) {// 不是当前项
                val.setAllIsChecked(false);
            }
        }
    }

    private void handleOrderResponse(PageObjResponse<Object, PromOrderListInfo> response) {
        // Both lists are cleared and the empty view is shown before any early return, so a null,
        // empty or failed response renders as an empty page.
        shopList.clear();
        promOrderList.clear();
        emptyView.setVisibility(View.VISIBLE);
        if(response == null){
            return;
        }
        PromOrderListInfo businessObj = response.getBusinessObj();
        if (businessObj == null ||(businessObj.getList() == null && businessObj.getOrderMap() == null)) {
            return;
        }
        List<CopyOrderShop> copyShopList = businessObj.getList();
        Map<String, List<CopyOrderShop>> map = businessObj.getOrderMap();
        // either part of the response may be missing
        boolean hasShops = copyShopList != null && copyShopList.size() > 0;
        boolean hasPromOrders = map != null && map.size() > 0;
        if (!hasShops && !hasPromOrders) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        // The response's list is used directly as the new shopList.
        if (hasShops)
            shopList = copyShopList;
        if (hasPromOrders) {
            Map<String, PromReducesBean> promMap = businessObj.getPromMap();
            Iterator<Map.Entry<String, List<CopyOrderShop>>> iter = map.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<CopyOrderShop>> entry = iter.next();
                String proKey = entry.getKey();
                List<CopyOrderShop> proShopValue = entry.getValue();

                // A promotion group is built only when promMap also has an entry for the key;
                // orders under unknown keys are dropped. Groups follow the map's iteration order.
                PromReducesBean promBean = promMap.get(proKey);
                if (promBean != null) {
                    PromOrderListBean promEntity = new PromOrderListBean();
                    // The map key becomes the promotion id, so it must be a numeric string or
                    // Long.valueOf throws NumberFormatException.
                    promBean.setId(Long.valueOf(proKey));
                    promEntity.setPromInfo(promBean);
                    promEntity.setTogetherOrderShopList(proShopValue);
                    promOrderList.add(promEntity);
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pay_btn) {
            if(orderNos == null || orderNos.length == 0){
                ShowMessage.ShowToast(context,"请选择订单");
                return;
            }
            // The button is disabled until either response to the copy order arrives, so repeated
            // taps cannot submit the same orders twice.
            payButtonLayout.setClickable(false);
            requestCopyOrder();
        }
    }

    @Override
    public void onSuccess(final ApiUrls.FormType action, Object data) {
        // Results that arrive after the fragment is detached are ignored, since the views and
        // getActivity() may no longer be usable.
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_GET_WAIT_PAY_ORDER_FORM:
                refreshScrollView.onRefreshComplete();
                // The response is cast without checks; a null response is handled by
                // handleOrderResponse.
                handleOrderResponse((PageObjResponse) data);
                renderOrders();
                break;
            case API_CREATE_COPY_ORDER_FORM:
                payButtonLayout.setClickable(true);

                PageObjResponse<Object, String> objResponse=(PageObjResponse<Object, String>) data;
                String copyOrderNo=objResponse.getBusinessObj();

                if(copyOrderNo==null){
                    ShowMessage.ShowToast(activity,"无法返回订单号");
                    return;
                }

                // The amount passed on is the text of the origin-total view, which is the sum
                // before the reduction. The page is then closed.
                PayChooseWebActivity.start(context,0,mallId,totalOriginPrice.getText().toString(),copyOrderNo);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onFailure(final ApiUrls.FormType action, int code,
            String msg, Object errorData) {
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_GET_WAIT_PAY_ORDER_FORM:
                ShowMessage.ShowToast(context, msg);
                refreshScrollView.onRefreshComplete();
                // A failed load is shown as an empty page: null clears both lists, and
                // renderOrders removes every promotion view and resets the totals.
                handleOrderResponse(null);
                renderOrders();
                break;
            case API_CREATE_COPY_ORDER_FORM:
                payButtonLayout.setClickable(true);
                ShowMessage.ShowToast(context, msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Opens the order detail page with the order number and mall id of the tapped shop order.
        CopyOrderShop item = adapter.getShopItem(position);
        CopyOrderInfo copyOrderInfo = item.getOrderInfo();
        Intent intent = new Intent(context, OrderDetailedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderno", copyOrderInfo.getOrderNo());
        bundle.putLong("mallid", copyOrderInfo.getMid());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
