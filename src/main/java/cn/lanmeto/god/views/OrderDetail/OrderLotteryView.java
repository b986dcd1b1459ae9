/*
 * Shows the lottery results tied to an order in a list. Unlike the other panels, it is driven by
 * loadLottery rather than bind, and its refreshUi and onClick do nothing. loadLottery copies the
 * order fields through the base class, then either hides the panel or requests the lottery
 * details. The response callback fills one reusable adapter, or hides the panel when the list is
 * empty or the request fails.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.adapter.LotteryAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.AfterPayLuckInfo;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.bean.response.PageObjResponse;

import java.util.List;

public class OrderLotteryView extends OrderDetailBaseView implements
        OnClickListener, ApiCallback {

    private View rootView;
    private ListView lotteryList;
    /**
     * Copied from the shop order on each load, and only the value 1 triggers a request.
     */
    private int lotteryStatus = 0;
    private LotteryAdapter lotteryAdapter;

    @Override
    protected void getView() {
        rootView = findViewById(R.id.rootView);
        lotteryList = (ListView) findViewById(R.id.lv_lottery_list);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void refreshUi() {
    }

    protected int getInflateLayout() {
        return R.layout.include_order_lottery_view;
    }

    public OrderLotteryView(Context context) {
        super(context);
    }

    public OrderLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadLottery(MallShopOrder shopOrder) {
        loadOrder(shopOrder);
        lotteryStatus = this.shopOrder.getAfterLuckStatus();
        if (lotteryStatus == 1) {
            // The reply arrives in onSuccess or onFailure under the lottery details form type.
            ApiClient.getLotteryDetails(context, this, order.getMallId(), order.getOrderNo());
        } else {
            this.setVisibility(View.GONE);
        }
    }

    private void showLotteries(List<AfterPayLuckInfo> lotteries) {
        if (lotteries == null || lotteries.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // The adapter is created and attached only on the first non-empty result; later results
        // just replace its data.
        if(lotteryAdapter == null){
        	lotteryAdapter = new LotteryAdapter(context);
        	lotteryList.setAdapter(lotteryAdapter);
        }
        lotteryAdapter.setData(shopOrder, lotteries);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object response) {
        switch (action) {
            case API_SP_GET_LOTTERY_DETAILS_FORM:
                PageObjResponse luckyList = (PageObjResponse) response;
                // The business object is cast, unchecked, to a list of lottery entries.
                List<AfterPayLuckInfo> lotteries = (List<AfterPayLuckInfo>) luckyList.getBusinessObj();
                showLotteries(lotteries);
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode,
                             String errorMessage, Object response) {
        switch (action) {
            case API_SP_GET_LOTTERY_DETAILS_FORM:
                this.setVisibility(View.GONE);
                break;
        }
    }

}
