/*
 * Displays a paged list of vouchers the user has picked up, filtered by a voucher type, and opens
 * a voucher's detail web page when a row is tapped. refreshData clears the adapter's list, resets
 * pageIndex to 1 and calls loadMore, which asks ApiClient for a page of 10 rows; the reply comes
 * back to this same object through onSuccess or onFailure. onSuccess copies the server's page
 * number and total pages into pageIndex and pageCount, appends the rows, then reports the row
 * count through requestNextPage. The adapter's own list is the only store of loaded rows, and the
 * adapter calls back onLoadingStateChanged to drive the loading dialog.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ExchangeVoucherDetailWebActivity;
import cn.lanmeto.god.adapter.BaseVoucherAdapter;
import cn.lanmeto.god.adapter.VoucherListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.ExpenseCardListener;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeVoucherListFragment extends BasePRListFragment implements AdapterView.OnItemClickListener, ApiCallback, ExpenseCardListener.ExpenseCardCallback {

    private BaseVoucherAdapter<MallVoucher> adapter;

    /**
     * Sent as the "type" request argument on every page and given to the adapter once in initView,
     * so a value set after the view is built changes the requests but not the adapter.
     */
    private int voucherType = 1;

    public void setVoucherType(int voucherType){
        this.voucherType = voucherType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_huodong_yilingqu_list, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page loads only once the view exists, because refreshData reads the adapter
        // that initView creates.
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView(View root){
        initListView(root, R.id.lv_yilingqu_quan, null);
        enableLoadMore();

        adapter = new VoucherListAdapter(getActivity());
        adapter.setCallback(this);
        adapter.setType(voucherType);
        setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected void refreshData() {
        showLoadingDialog();
        adapter.getList().clear();
        pageIndex = 1;
        loadMore();
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        // 加载下一页
        if (lastPageReached) {
            return;
        }
        loadMore();
    }

    private void loadMore() {
        Map<String, Object> args = new HashMap<>();
        args.put("pageNo", String.valueOf(pageIndex));
        args.put("pageSize", 10);
        args.put("type", voucherType);

        // When the fragment is not attached, getActivity() would return null, so no request is
        // sent.
        if (!isAdded()) return;
        ApiClient.getPickedUpVouchers(getActivity(), this, args);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        if (!isAdded()) return;
        resetLoadingDialog();
        switch (action){
            case GET_ALL_PICKED_UP_VOUCHER_FORM:
                PageObjResponse<MallVoucher, Object> response = (PageObjResponse) result;
                if (response.getPage() != null){
                    pageIndex = Integer.valueOf(response.getPage().getPageNo());
                    pageCount = Integer.valueOf(response.getPage().getTotalPages());
                    appendVouchers(response.getPage().getResult());
                }
                break;
        }
        // Runs for every action that gets past the isAdded check, including a missing page, so the
        // base class gets onLoadFinished with the current row count each time.
        requestNextPage();
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String errorMsg, Object extData) {
        resetLoadingDialog();
        if (!isAdded()) return;
        // The count is the adapter's current total, so it includes the pages loaded before the
        // failure.
        onDataResult(adapter.getList().size(), errorMsg);
    }

    @Override
    protected void requestNextPage() {
        onLoadFinished(adapter.getList().size());
    }


    protected void appendVouchers(List<MallVoucher> result) {
        // A null page result leaves the list unchanged rather than failing inside addAll.
        if (result == null) return;
        adapter.getList().addAll(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up through the parent's adapter at the clicked position and cast to
        // MallVoucher; a null item is ignored by openVoucherDetail.
        MallVoucher item = (MallVoucher) parent.getAdapter().getItem(position);
        openVoucherDetail(item);

    }

    protected void openVoucherDetail(MallVoucher item){
        if (item == null) return;
        Intent intent = new Intent(getActivity(), ExchangeVoucherDetailWebActivity.class);
        intent.putExtra("id", item.getId());
        getActivity().startActivity(intent);
        TCAgent.onEvent(context, "兑换券", "兑换券_点击兑换券列表");
    }

    @Override
    public void onLoadingStateChanged(int type) {
        // Zero hides the dialog; any other state value resets it instead.
        if (type == 0){
            hideLoadingDialog();
        } else{
            resetLoadingDialog();
        }
    }
}
