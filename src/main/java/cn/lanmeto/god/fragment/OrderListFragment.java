/*
 * Shows one status tab's paged order list, ten orders per page. newInstance sets the mall id,
 * mobile, status and comment helper through setters; status -2 means every status, and 101
 * switches to the to-be-commented endpoint. refreshData starts again at page 1 and
 * onLoadMoreResult fetches further pages from the same endpoint. Success and failure both end in
 * requestNextPage, which hands the shared orders list to the adapter and reports its size to the
 * base class. startCount and isVisibleToUser together delay the first load until the fragment is
 * both started and visible.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.OrderListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.views.comment.CommentInviteHelper;

import com.melnodex.utils.ShowMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends BasePRListFragment implements AdapterView.OnItemClickListener, ApiCallback {

    private List<MallShopOrder> orders;
    private OrderListAdapter orderAdapter;
    private Long mallId;
    private String mobile;
    /**
     * -2 means no status filter: loadMore sends an empty string for it and the adapter is told the
     * list covers all orders.
     */
    private Short status = -2;
    private CommentInviteHelper commentListener;
    /**
     * onStart reloads on every start while visible; setUserVisibleHint loads only when nothing has
     * loaded yet and onStart has already run.
     */
    private boolean isVisibleToUser = false;
    private int startCount = 0;
    private int loadCount = 0;

    public static OrderListFragment newInstance(Long mallId, String mobile, Short status,
                                                CommentInviteHelper commentListener) {
        OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.setMallId(mallId);
        orderListFragment.setMobile(mobile);
        orderListFragment.setStatus(status);
        orderListFragment.setCommentListener(commentListener);
        return orderListFragment;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public void setCommentListener(CommentInviteHelper commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // This one list object is given to the adapter and filled in place by appendPage.
        orders = new ArrayList<MallShopOrder>();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_list, container,
                false);
        bindViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The caller supplies commentListener, and this fragment releases it when destroyed.
        if (null != commentListener) {
            commentListener.release();
        }
        super.onDestroy();
    }

    private void bindViews(View root) {
        initListView(root, R.id.lv_account_list, null);
        boolean isAll = status == -2;
        orderAdapter = new OrderListAdapter(getActivity(), isAll);
        orderAdapter.setCommentHelper(commentListener);
        orderAdapter.setOrders(orders);
        setAdapter(orderAdapter);
        enableLoadMore();
        listView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ++startCount;
        // A hidden tab does not load on start and waits for setUserVisibleHint instead.
        if (isVisibleToUser) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Example: a tab shown after one onStart with no load yet has startCount 1 and loadCount
        // 0, so it loads once; later visibility changes do not reload.
        if (isVisibleToUser && loadCount == 0 && startCount != 0) {
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        ++loadCount;
        // Clearing loadingMore makes appendPage replace the list instead of appending to it.
        loadingMore = false;
        pageIndex = 1;
        listView.getRefreshableView().setSelection(0);
        // Status 101 loads the to-be-commented list instead of the order list
        if (status.shortValue() == 101) {
            isLastPageReached();
        } else {
            loadMore();
        }
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        // Nothing is requested once the last page is reached; otherwise the next page comes from
        // the endpoint that matches the status.
        if (lastPageReached) {
            return;
        }
        if (status.shortValue() == 101) {
            isLastPageReached();
        } else {
            loadMore();
        }
    }

    private void loadMore() {
        showLoadingDialog();
        emptyText.setVisibility(View.INVISIBLE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        // A null or 0 mall id leaves the mall filter out of the request.
        if (mallId != null && mallId != 0) {
            params.put("mallId", mallId);
        }
        params.put("appFrom", 0);
        Object param = status.shortValue() == -2 ? "" : status;
        params.put("status", param);
        // The page number starts at 1 from refreshData and is then taken from the server's reply
        // in appendPage.
        params.put("p.pageNo", pageIndex);
        params.put("p.pageSize", 10);

        ApiClient.getOrderList(context, this, params);
    }

    private void isLastPageReached() {
        showLoadingDialog();
        emptyText.setVisibility(View.INVISIBLE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The to-be-commented request sends only paging, with its own parameter names and no
        // mobile, mall or status.
        params.put("pageNo", pageIndex);
        params.put("pageSize", 10);
        ApiClient.getToBeCommentList(context, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object response) {
        if (!isAdded()) {
            return;
        }
        resetLoadingDialog();
        switch (action) {
            case API_SP_GET_ORDER_LIST_FORM:
                appendPage((PageObjResponse<MallShopOrder, Object>) response);
                requestNextPage();
                break;
            case API_SP_GET_TOBECOMMENT_LIST_FORM:
                appendPage((PageObjResponse<MallShopOrder, Object>) response);
                requestNextPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String errorMessage, Object data) {
        resetLoadingDialog();
        if (!isAdded()) {
            return;
        }
        ShowMessage.ShowToast(context, errorMessage);
        // The empty text switches to a network-error prompt, and requestNextPage still reports the
        // current list size.
        emptyText.setText(getString(R.string.network_error_refresh));
        requestNextPage();
    }

    /**
     * 把页面数据添加到容器中,并对页数,最大页码设置
     */
    public void appendPage(PageObjResponse<MallShopOrder, Object> response) {
        PageResult<MallShopOrder> page = response.getPage();
        // A reply without a page changes nothing; otherwise the server's page number and total
        // pages update the base class, e.g. page 2 of 5 sets pageIndex 2 and pageCount 5.
        if (page != null) {
            pageIndex = page.getPageNo();
            pageCount = page.getTotalPages();
            // A refresh clears the old orders first; loading more keeps them and appends the new
            // page.
            if (!loadingMore) {
                orders.clear();
            }
            List<MallShopOrder> result = page.getResult();
            orders.addAll(result);
        }
    }

    @Override
    protected void requestNextPage() {
        // The adapter gets the same list object again, and the base class gets the count to decide
        // how to show an empty or full list.
        orderAdapter.setOrders(orders);
        onLoadFinished(orders.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MallShopOrder mallShopOrder = (MallShopOrder) parent.getAdapter()
                .getItem(position);
        MallOrder order = mallShopOrder.getOrder();
        // An entry without an inner order shows a toast instead of opening the detail.
        if (null == order) {
            ShowMessage.showToast(getActivity(), "订单数据为空~");
            return;
        }
        orderAdapter.openOrderDetail(order.getOrderNo(), order.getMallId());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(String action) {
        // Only a cancelled comment triggers a reload from page 1.
        if (EventConstants.EventNames.COMMENT_CANCELED.equals(action)) {
            refreshData();
        }
    }

}
