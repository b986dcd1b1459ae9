/*
 * Shows a paged list of one shop's goods, whose id is read from the host activity's intent.
 * refreshData clears the list and asks for page 1, and onLoadMoreResult asks for pageIndex unless
 * the last page was reached. Each successful response records the page count and appends the
 * results to goods. requestNextPage then hands that same list to the adapter and reports the row
 * count to the base class.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.GoodAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommonGoodBean;
import cn.lanmeto.god.bean.GoodBean;
import cn.lanmeto.god.bean.PageResult;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodFragment extends BasePRListFragment implements ApiCallback {

    private GoodAdapter goodAdapter;
    /**
     * Accumulates the rows of every loaded page and is handed as-is to the adapter.
     */
    private List<GoodBean> goods;
    private long shopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goods = new ArrayList<GoodBean>();
        // A missing "shopid" extra gives 0.
        shopId = getActivity().getIntent().getLongExtra("shopid",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_good, null);
        initViews(view);
        // Loading starts while the view is being created, before it is returned.
        refreshData();
        return view;
    }

    private void initViews(View view) {
        initTitleBar(view);
        initListView(view, R.id.id_merchant_good_list, null);
        enableLoadMore();
        goodAdapter = new GoodAdapter(context,getActivity());
        setAdapter(goodAdapter);
    }

    private void initTitleBar(View view) {
        TitleBarView title = (TitleBarView) view.findViewById(R.id.id_shoplist_title);
        title.setTitle("\u5546\u54c1\u5217\u8868");
        title.initBackIcon(getActivity(), true);
    }

    @Override
    protected void refreshData() {
        showLoadingDialog();
        // The list is cleared before the request, so page 1 replaces all earlier rows.
        goods.clear();
        pageIndex = 1;
        ApiClient.getMerchantCommonGoods(context, this, shopId, pageIndex);
    }

    @Override
    protected void onLoadMoreResult(boolean lastPageReached) {
        // When lastPageReached is true, no request is sent.
        if (lastPageReached) {
            return;
        }
        showLoadingDialog();
        // Requests pageIndex as it stands, since this class never advances it.
        ApiClient.getMerchantCommonGoods(context, this, shopId, pageIndex);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object data) {
         if (!isAdded()) return;
        resetLoadingDialog();

        emptyText.setText(getString(R.string.load_nodata_norefresh));

        switch (action) {
            case API_GET_MERCHANT_COMMON_GOOD_FORM:

                // A null page leaves pageCount and the list unchanged, and it also skips the
                // adapter update and onLoadFinished.
                PageResult<CommonGoodBean> commonGoodBeanPageObjResponse = (PageResult<CommonGoodBean>)((PageObjResponse)data).getPage();

                if (commonGoodBeanPageObjResponse != null) {
                    pageCount = commonGoodBeanPageObjResponse.getTotalPages();
                    appendGoods(commonGoodBeanPageObjResponse.getResult());
                }
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object data) {
        resetLoadingDialog();
        if (!isAdded())return;
        // Failures report the current row count with the server message.
        onDataResult(goods.size(), message);
    }

    private void appendGoods(List<CommonGoodBean> serverGoods) {
        // A null result returns before the adapter is updated, so onLoadFinished is not called for
        // it.
        if (serverGoods == null) {
            return;
        }
        for (int i=0; i<serverGoods.size(); i++) {
            goods.add(serverGoods.get(i) );
        }

        // An empty but non-null page still refreshes the adapter and reports the row count.
        requestNextPage();
    }





    @Override
    protected void requestNextPage() {
            // Passes the same accumulated list each time, then reports its size, for example 20
            // after two full pages of 10.
            goodAdapter.setData(goods);
            onLoadFinished(goods.size());
    }

}
