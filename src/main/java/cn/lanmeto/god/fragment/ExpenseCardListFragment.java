/*
 * Shows a paged list of the user's expense cards of one type and opens an offline or online detail
 * screen for a tapped card. refreshData empties cards, sets pageIndex to 1 and calls loadMore; the
 * reply arrives in onSuccess, where handlePage stores the server's page number and page count and
 * passes the rows to appendCards, a hook that subclasses can override. The cards list is handed to
 * the adapter, which reads from it, and the adapter reports loading changes back through
 * onLoadingStateChanged. When a detail screen opened here returns result code 3, the whole list
 * reloads from page 1.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ExpenseCardOfflineDetailWebActivity;
import cn.lanmeto.god.activity.ExpenseCardOnlineDetailWebActivity;
import cn.lanmeto.god.adapter.BaseVoucherAdapter;
import cn.lanmeto.god.adapter.ExpenseCardListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ExpCardBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.ExpenseCardListener;

import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpenseCardListFragment extends BasePRListFragment implements AdapterView.OnItemClickListener, ApiCallback, ExpenseCardListener.ExpenseCardCallback {

    /**
     * Sent as the "type" argument of every request and given to the adapter in initView, so it
     * must be set before the view is created for the two to agree.
     */
    protected int type = 1;
    protected List<ExpCardBean> cards = new ArrayList<>();

    protected BaseVoucherAdapter adapter;

    private View anchorView;

    public static ExpenseCardListFragment newInstance(){
        return new ExpenseCardListFragment();
    }

    public void setType(int type){
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_expenscard_list, container, false);
        initView(root);
        return root;
    }

    private void initView(View root){
        anchorView = root.findViewById(R.id.anchor);
        initListView(root, R.id.lv_expensecard, null);
        enableLoadMore();

        adapter = new ExpenseCardListAdapter(getActivity());
        adapter.setCallback(this);
        adapter.setList(cards);
        adapter.setType(type);
        setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingDialog();
        refreshData();
    }

    @Override
    public void refreshData() {
        showLoadingDialog();
        cards.clear();
        pageIndex = 1;
        loadMore();
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        // 加载下一页
        if (lastPageReached) {
            return;
        }
        // Each further page shows the loading dialog again, and onSuccess or onFailure resets it.
        showLoadingDialog();
        loadMore();
    }

    private void loadMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        map.put("type", type);
        map.put("sign", 1);
        ApiClient.getExpenseCardList(context, this, map);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        if (!isAdded()) return;
        resetLoadingDialog();
        switch (action){
            case API_SP_GET_EXPENSECARD_LIST_FORM:
                handlePage((PageObjResponse) result);
                break;
        }
        requestNextPage();
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String errorMsg, Object extData) {
        resetLoadingDialog();
        if (!isAdded()) return;
        onDataResult(cards.size(), errorMsg);
    }

    private void handlePage(PageObjResponse<ExpCardBean, Object> response){
        if (response.getPage() == null){
            ShowMessage.ShowToast(context, "无法返回数据~~");
            return;
        }
        pageIndex = response.getPage().getPageNo();
        pageCount = response.getPage().getTotalPages();
        appendCards(response.getPage().getResult());
    }


    @Override
    protected void requestNextPage() {
        // Re-attaching cards before onLoadFinished keeps the adapter reading the list that this
        // fragment appends to.
        adapter.setList(cards);
        onLoadFinished(cards.size());
    }

    /**
     * Subclasses override this to change how a page's rows are added; here every row of the page
     * is appended to cards.
     */
    protected void appendCards(List<ExpCardBean> result) {
        cards.addAll(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpCardBean item = (ExpCardBean) parent.getAdapter().getItem(position);
        openCardDetail(item);
    }

    protected void openCardDetail(ExpCardBean item){
        if (item == null) return;
        Intent intent ;
        // For example, a card with cardType 1 opens the offline detail activity, while 0, 2 or any
        // other value opens the online one.
        if (item.getCardType() == 1){        //线下支付
            intent = new Intent(getActivity(), ExpenseCardOfflineDetailWebActivity.class);
        } else{                             //线上支付
            intent = new Intent(getActivity(), ExpenseCardOnlineDetailWebActivity.class);
        }
        intent.putExtra("id", item.getId());
        // Request code 1 ties the returned result to the check in onActivityResult below.
        startActivityForResult(intent, 1);
        TCAgent.onEvent(context, "优币页", "便捷卡页_点击优币列表");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            // Only result code 3 for request 1 reloads the list; any other result leaves it as it
            // is.
            if (resultCode == 3){
                refreshData();
            }
        }
    }

    @Override
    public void onLoadingStateChanged(int type) {
        // Zero hides the loading dialog and any other value resets it.
        if (type == 0){
            hideLoadingDialog();
        } else{
            resetLoadingDialog();
        }
    }
}
