/*
 * Sets up the checkout-counter web page for paying one order. onCreate reads order, price,
 * product, parking and shop fields from the host activity's intent extras. getUrl formats them
 * into the scan-life page URL, or into the parking URL when both parking number and parking id are
 * present. getExtraParams gives the base class the order number, mall id and price, and a
 * CLOSE_PAY_PAGE event finishes the activity.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.View;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PayChooseWebFragment extends CheckoutCounterFragment {
    private String orderNo;
    private String proId;
    private String proIdAlt;
    private long mallId;
    private String originPrice;
    private String parkNumber;
    private String parkId;
    private String isBShop;
    private String shopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getActivity().getIntent().getExtras();
        if (null != arguments) {
            orderNo = arguments.getString("orderno");
            mallId = arguments.getLong("mallid", 0);
            originPrice = arguments.getString("originprice");
            proId = arguments.getString("proid", "");
            // proId and proIdAlt both read the "proid" extra, so the two URL slots receive the
            // same value, "" when it is missing.
            proIdAlt = arguments.getString("proid", "");
            parkNumber = arguments.getString("parkNumber");
            parkId = arguments.getString("parkId");
            // isBShop is the string "false" when the intent has no bShopCode extra.
            isBShop = arguments.getString("bShopCode", "false");
            shopId = arguments.getString("shopId", "");
        }
    }

    @Override
    protected String getUrl() {
        String url = String.format(WebUrls.scanLifePageUrl, mallId, orderNo, originPrice, proId, isBShop, shopId, proIdAlt);
        // Parking details take precedence: with both present, the parking URL replaces the
        // default, which leaves out isBShop, shopId and proIdAlt.
        if (!StringUtils.isEmpty(parkNumber) && !StringUtils.isEmpty(parkId)) {
            url = String.format(WebUrls.parkScanLifePageUrl, mallId, orderNo, originPrice, proId, parkNumber, parkId);
        }
        return url;
    }

    @Override
    public void onEvent(String action) {
        // The base class handles every event first; closing the pay page then finishes the host
        // activity.
        super.onEvent(action);
        if (EventConstants.ActionConstants.CLOSE_PAY_PAGE.equals(action)) {
            getActivity().finish();
        }
    }

    @Override
    protected void initViews(View root) {
        titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.order_pay_select_title);
        titleBar.initBackIcon(getActivity(), true);
    }

    @Override
    protected Map<String, Object> getExtraParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderNo);
        params.put("mallId", mallId);
        params.put("price", originPrice);

        return params;
    }
}
