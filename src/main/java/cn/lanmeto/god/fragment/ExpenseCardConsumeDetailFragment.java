/*
 * Lists the consumption records of one expense card page by page, taking the card id from the
 * fragment arguments. onCreate stores the activity as context and reads the id, onCreateView
 * builds the title bar and the list, and onViewCreated starts the first load. Each request sends
 * the card id with pageNo and a page size of 10; onSuccess copies the returned page number and
 * total pages into pageIndex and pageCount and appends the rows. The list field is shared with the
 * adapter, so clearing or appending to it changes what the adapter shows, and requestNextPage
 * hands it over again before it reports the row count.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.ConsumptionAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ConsumptionListOfExpCardBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpenseCardConsumeDetailFragment extends BasePRListFragment implements ApiCallback {

    private Bundle bundle;
    private long cardId;
    private List<ConsumptionListOfExpCardBean> list = new ArrayList<>();
    private ConsumptionAdapter adapter;

    public static ExpenseCardConsumeDetailFragment newInstance(Bundle bundle){
        ExpenseCardConsumeDetailFragment fragment = new ExpenseCardConsumeDetailFragment();
        // The bundle stays as the arguments, so a fragment that the system recreates reads the same
        // card id in onCreate.
        fragment.setArguments(bundle);
        return fragment;
    }

    public void readArguments(Bundle bundle){
        this.bundle = bundle;
        // A bundle without an "id" entry gives a card id of 0, and that value is sent unchanged in
        // every request.
        cardId = this.bundle.getLong("id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadMore passes context, so requests depend on onCreate having run.
        context = getActivity();
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_public_pulltorefresh, container, false);
        initTitleBar(root);
        initList(root);
        return root;
    }

    private void initList(View root){
        initListView(root, R.id.lv_list, null);
        enableLoadMore();

        adapter = new ConsumptionAdapter(context);
        adapter.setList(list);
        setAdapter(adapter);
    }

    private void initTitleBar(View root){
        TitleBarView titleBarView = (TitleBarView) root.findViewById(R.id.lv_list_title);
        titleBarView.setTitle(R.string.expensecard_detail_title);
        titleBarView.initBackIcon(getActivity(), true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoadingDialog();
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void refreshData() {
        showLoadingDialog();
        // Clearing the shared list also empties the adapter's data before page 1 is requested.
        list.clear();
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
        Map<String, Object> map = new HashMap<>();
        map.put("expenseCardId", cardId);
        map.put("pageNo", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        ApiClient.getExpenseCardConsumptionList(context, this, map);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        // Results that arrive after the fragment is detached are dropped without touching the
        // dialog or the list.
        if (isDetached()) return;
        resetLoadingDialog();
        switch (action){
            case API_GET_EXPENSECARD_CONSUMPTION_LIST_FORM:
                handlePage((PageObjResponse) result);
                break;
        }
        requestNextPage();
    }

    private void handlePage(PageObjResponse<ConsumptionListOfExpCardBean, Object> response){
        // A null page shows a toast and leaves pageIndex, pageCount and the list as they were;
        // onSuccess still calls requestNextPage afterwards.
        if (response.getPage() == null) {
            ShowMessage.ShowToast(context, "返回数据为空~~");
            return;
        }
        pageIndex = response.getPage().getPageNo();
        pageCount = response.getPage().getTotalPages();
        list.addAll(response.getPage().getResult());
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String errorMsg, Object extData) {
        if (isDetached()) return;
        resetLoadingDialog();
        // Reports the rows loaded so far together with the server's message.
        onDataResult(list.size(), errorMsg);
    }

    @Override
    protected void requestNextPage() {
        // Setting the same list again keeps the adapter on this fragment's list before the base
        // class is told the new count.
        adapter.setList(list);
        onLoadFinished(list.size());
    }
}
