/*
 * Searches shops by keyword within the session's city and shows the results as a paged list. The
 * search button calls refreshData, which resets to page 1. loadMore sends the keyword and page to
 * ApiClient.searchShops. onSuccess adds the results to the adapter's list, and showMessage then
 * shows either the rows or a message in place of an empty list. Tapping a result hands its shop id
 * to ShopSearchActivity.setResultAndFinish and closes the activity.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ShopSearchActivity;
import cn.lanmeto.god.adapter.ShopSearchAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.ShopSearchBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import com.melnodex.utils.StringUtils;
import cn.lanmeto.god.views.SearchEditBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺搜索
 */
public class ShopSearchFragment extends
        BasePRListFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        ApiCallback {
    private ShopSearchAdapter searchAdapter; // 搜索adapter
    private SearchEditBox searchBox; // 搜索编辑框
    private Context context; // 上下文对象
    private long mallId; // 商场id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mallId = getActivity().getIntent().getLongExtra("mallid", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_shop_search, null);
        initViews(mainView);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is still empty here, so the input prompt appears in the empty view.
        showMessage("请输入店铺名称");
    }

    /**
     * 顶层控件布局
     *
     * @param mainView
     */
    private void initViews(View mainView) {
        initSearchBox(mainView);
        initListView(mainView, R.id.prl_shop_search_list, null);
        enableLoadMore();
        searchAdapter = new ShopSearchAdapter(context);
        setAdapter(searchAdapter);
        listView.getRefreshableView().setOnItemClickListener(this);
    }

    /**
     * 初始化搜索编辑框
     *
     * @param mainView
     */
    private void initSearchBox(View mainView) {
        searchBox = (SearchEditBox) mainView
                .findViewById(R.id.seb_shop_search_edit);
        mainView.findViewById(R.id.iv_shop_search_back).setOnClickListener(
                this);
        mainView.findViewById(R.id.iv_shop_search_go).setOnClickListener(this);
    }

    // ****************************编辑框区域***********************************************

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shop_search_back:
                // The keyboard is hidden before the activity closes.
                searchBox.hideKeyboard(getActivity());
                getActivity().finish();
                break;
            case R.id.iv_shop_search_go:
                // 搜索按钮
                searchBox.hideKeyboard(getActivity());
                refreshData();
                break;
            default:
                break;
        }
    }

    // ****************************加载耗时区域***********************************************
    @Override
    protected void refreshData() {
        // Clearing loadingMore makes appendResults clear the old results before adding page 1.
        loadingMore = false;
        pageIndex = 1;
        loadMore();
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        if (lastPageReached) {
            return;
        }
        showLoadingDialog();
        loadMore();
    }

    /**
     * 搜索
     */
    private void loadMore() {
        String keyword = searchBox.getText();
        long cityId = MyApplication.getSession().getCityId();
        Map<String, Object> map = new HashMap<String, Object>();
        // An empty keyword sends no "text" parameter but still runs the search.
        if (!StringUtils.isEmpty(keyword))
            map.put("text", keyword);
        // This request uses the key "page" for paging, and the city comes from the session.
        map.put("page", pageIndex);
        map.put("cityId", cityId);
        ApiClient.searchShops(getActivity(),
                this, map);
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiRequestByMyselfType,
                                       Object objResponse) {
        resetLoadingDialog();
        switch (apiRequestByMyselfType) {
            case API_SHOP_SEARCH_FORM: {
                appendResults((PageObjResponse<ShopSearchBean, Object>) objResponse);
                break;
            }

            default:
                break;
        }
        // Runs after every response. The message only shows when no rows came back; otherwise the
        // empty text is hidden.
        showMessage("无法查询到店铺");
    }

    @Override
    public void onFailure(ApiUrls.FormType apiRequestByMyselfType,
                                     int errorCode, String errorDescription,
                                     Object objResponse) {
        resetLoadingDialog();
        if (!isAdded()) {
            return;
        }
        // The error message only shows when the list is empty, so results already loaded stay
        // visible.
        showMessage(errorDescription);
    }

    /**
     * Sets empty-view visibility from the adapter count, refreshes the list and ends the pull or
     * load indicator.
     */
    protected void showMessage(String message) {
        if (searchAdapter.getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(message);
            showEmptyView();
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
        searchAdapter.notifyDataSetChanged();
        finishLoading();
    }

    @Override
    protected void requestNextPage() {
        onLoadFinished(searchAdapter.getCount());
    }

    /**
     * 追加搜索结果
     *
     * @param objResult
     */
    private void appendResults(PageObjResponse<ShopSearchBean, Object> objResult) {
        PageResult<ShopSearchBean> resultBean = objResult.getPage();
        // The page number comes from the server, so the next load-more continues after it.
        pageIndex = resultBean.getPageNo();
        // The adapter's own list is changed in place and then given back to it through setData.
        List<ShopSearchBean> shopBeans = searchAdapter.getData();
        if (!loadingMore) {
            shopBeans.clear();
        }

        List<ShopSearchBean> results = resultBean.getResult();
        // A null result list adds nothing but still keeps the cleared state for page 1.
        if (results != null) {
            shopBeans.addAll(results);
        }
        searchAdapter.setData(shopBeans);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions are one higher than the adapter's indices, so position 1 maps to bean 0.
        ShopSearchBean shopBean = searchAdapter.getBean(position - 1);
        ShopSearchActivity
                .setResultAndFinish(getActivity(), shopBean.getShopId());
        getActivity().finish();
    }
}
