/*
 * Shows the user's electronic vouchers in a paged list and opens a detail screen when one is
 * tapped. refreshData empties the list, sets pageIndex to 1 and requests a page. Each successful
 * reply takes the page number and page count from the server, appends that page's vouchers, then
 * hands the shared list to the adapter and reports its size to the base class. onLoadMoreResult
 * requests again with the current pageIndex unless the base reports the last page. The voucher
 * type reaches the adapter when the view is created and goes out with every request, so it should
 * be set before then.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ElectronicCoupleDetailActivity;
import cn.lanmeto.god.adapter.BaseVoucherAdapter;
import cn.lanmeto.god.adapter.VoucherListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.ExpenseCardListener;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：电子券列表
 */
public class ElectronicCardListFragment extends BasePRListFragment implements AdapterView.OnItemClickListener,
        ApiCallback, ExpenseCardListener.ExpenseCardCallback {

    /**
     * Created in setupListView; subclasses see it only as the base adapter type.
     */
    protected BaseVoucherAdapter voucherAdapter;
    /**
     * Holds every loaded page in order; only refreshData empties it.
     */
    protected List<MallVoucher> vouchers = new ArrayList<>();
    protected Context context;
    /**
     * Sent as the "type" request parameter and passed to the adapter; defaults to 1.
     */
    protected int voucherType = 1;
    protected View anchorView;

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for openVoucherDetail, which starts activities through it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huodong_yilingqu_list, container, false);
        setupListView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts once the view exists, so every time the view is created the list
        // reloads from page one.
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoadingStateChanged(int oldState) {
        // An old state of 0 hides the loading dialog; any other value resets it.
        if (oldState == 0) {
            hideLoadingDialog();
        } else {
            resetLoadingDialog();
        }
    }

    /*=======================================以下为内部方法==========================================*/

    private void setupListView(View view) {
        anchorView = view.findViewById(R.id.anchor);
        // Binds the base class's listView, so it must run before the adapter and the click
        // listener are attached.
        initListView(view, R.id.lv_yilingqu_quan, null);
        enableLoadMore();
        voucherAdapter = new VoucherListAdapter(getActivity());
        // The adapter reports card events back to this fragment through the ExpenseCardCallback
        // interface.
        voucherAdapter.setCallback(this);
        listView.setOnItemClickListener(this);//设置点击事件
        voucherAdapter.setType(voucherType);
        voucherAdapter.setList(vouchers);
        this.setAdapter(voucherAdapter);
    }

    @Override
    protected void refreshData() {
        showLoadingDialog();
        // The list is emptied before the request so the first page replaces the old data instead
        // of being added to it.
        vouchers.clear();
        pageIndex = 1;
        loadMore();
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        if (lastPageReached) return;
        loadMore();
    }

    private void loadMore() {
        Map<String, Object> params = new HashMap<>();
        // pageNo goes as a string and the page size is fixed at "10"; type and sign go as
        // integers.
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        params.put("type", voucherType);
        params.put("sign", 1);
        // The reply comes back to this fragment's onSuccess or onFailure.
        ApiClient.requestTicketVoucherList(getActivity(), this, params);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long l) {
        MallVoucher mallVoucher = (MallVoucher) adapterView.getAdapter().getItem(position);
        openVoucherDetail(mallVoucher);
    }

    // 跳转到电子券详情
    protected void openVoucherDetail(MallVoucher mallVoucher) {
        // A null item opens nothing.
        if (mallVoucher == null) return;
        Intent intent = new Intent(context, ElectronicCoupleDetailActivity.class);
        intent.putExtra("id", mallVoucher.getId());
        context.startActivity(intent);
        // An analytics event is recorded after the detail screen is launched.
        TCAgent.onEvent(context, "电子券页", "电子券页_点击电子券");

    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object response) {
        // Replies that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!isAdded()) return;
        resetLoadingDialog();

        if (action == ApiUrls.FormType.GET_ALL_TICKET_VOUCHER_FORM) {
            PageObjResponse pageObjResponse = (PageObjResponse) response;
            // A reply without a page leaves the list as it was but still goes through
            // requestNextPage below.
            if (null != pageObjResponse.getPage()) {
                pageIndex = Integer.valueOf(pageObjResponse.getPage().getPageNo());
                pageCount = Integer.valueOf(pageObjResponse.getPage().getTotalPages());
                appendVouchers(pageObjResponse.getPage().getResult());
            }
        }

        // Runs after every successful action, not only the list request.
        requestNextPage();
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String desc, Object response) {
        // The dialog is reset even when the fragment is detached; only then does the isAdded check
        // stop further work.
        resetLoadingDialog();
        if (!isAdded()) return;
        onDataResult(vouchers.size(), desc);
    }

    protected void appendVouchers(List<MallVoucher> newVouchers) {
        // A null page adds nothing.
        if (newVouchers != null) vouchers.addAll(newVouchers);
    }

    @Override
    protected void requestNextPage() {
        // The adapter gets the accumulated list, and the base class gets its total size.
        voucherAdapter.setList(vouchers);
        onLoadFinished(vouchers.size());
    }

}
