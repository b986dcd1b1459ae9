/*
 * Renders the goods section of an order detail, choosing one of four displays from the order type
 * that the base view loaded. Types 2 and 4 show an expense card summary, type 1 shows a deal
 * order's goods list, type 3 shows just the shop name, and any other type shows the order's item
 * details with the shop name. The shop id and expense card order captured during refreshUi are
 * kept in fields, so that later taps routed through onClick can open the shop page or the card
 * detail page. Each display returns early without changing visibility when its data is missing.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ExpenseCardPurchaseDetailActivity;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.adapter.GoodsAdapter;
import cn.lanmeto.god.bean.ExpenseCardOrderVo;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.InScrollListView;

import com.melnodex.utils.StringUtils;

public class GoodsListView extends OrderDetailBaseView implements
        OnClickListener {
    private View rootView;
    private View goodsLayout;
    private View expenseCardGoodsLayout;
    private TextView shopNameText;
    private TextView cardNameText;
    private TextView promotionNameText;
    private InScrollListView goodsList;
    private GoodsAdapter goodsAdapter;
    private ExpenseCardOrderVo expenseCardOrder;
    /**
     * Filled from the parent order by showDetails or showShopOnly, the two displays that make the
     * shop name visible, and read by openShopDetail.
     */
    private long shopId;

    public GoodsListView(Context context) {
        super(context);
    }

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void getView() {
        rootView = findViewById(R.id.root_view);
        goodsLayout = findViewById(R.id.layout_goods);
        expenseCardGoodsLayout = findViewById(R.id.layout_expense_card_goods);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        cardNameText = (TextView) findViewById(R.id.tv_card_name);
        promotionNameText = (TextView) findViewById(R.id.tv_promotion_name);
        goodsList = (InScrollListView) findViewById(R.id.lv_goods_list);
        // The listeners are attached once here, and onClick then decides by view id, so both views
        // must keep the ids it switches on.
        shopNameText.setOnClickListener(this);
        expenseCardGoodsLayout.setOnClickListener(this);
    }

    @Override
    protected void refreshUi() {
        // Types 2 and 4 share the card display. For example, orderType 3 goes to showShopOnly, and
        // an unlisted value such as 0 falls through to showDetails.
        if (orderType == 2
                || orderType == 4) {
            showExpenseCard();
        } else {
            if (orderType == 1) {
                showDealGoods();
            } else if (orderType == 3) {
                showShopOnly();
            } else {
                showDetails();
            }
        }
    }

    private void showExpenseCard() {
        // Kept in a field because openCardDetail reads it later on a tap; with no card order,
        // nothing is shown.
        expenseCardOrder = shopOrder.getExpenseCardOrderVo();
        if (expenseCardOrder == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        expenseCardGoodsLayout.setVisibility(View.VISIBLE);
        if (expenseCardOrder != null) {
            cardNameText.setText(expenseCardOrder.getExpenseCardTypeName());
            // The promotion line appears only when the card order carries a non-empty promotion
            // name.
            if (!StringUtils.isEmpty(expenseCardOrder.getPromotionName())) {
                promotionNameText.setVisibility(View.VISIBLE);
                promotionNameText.setText(expenseCardOrder.getPromotionName());
            }
        }
    }

    private void showDealGoods() {
        if (shopOrder.getDealOrderVo() == null)
            return;
        rootView.setVisibility(View.VISIBLE);
        goodsLayout.setVisibility(View.VISIBLE);
        // The adapter receives the whole shop order as well as the deal order that is set on it
        // next.
        goodsAdapter = new GoodsAdapter(shopOrder, context);
        goodsAdapter.setDealOrder(shopOrder.getDealOrderVo());
        goodsList.setAdapter(goodsAdapter);
    }

    private void showDetails() {
        // A null list and an empty list are treated alike, and the section stays as it was
        // inflated.
        if (shopOrder.getDetails() == null || shopOrder.getDetails().size() == 0) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        goodsLayout.setVisibility(View.VISIBLE);
        goodsAdapter = new GoodsAdapter(shopOrder, context);
        shopNameText.setVisibility(View.VISIBLE);
        // The shop id comes from the parent order, while the displayed name comes from the shop
        // order.
        shopId = order.getShopId();
        shopNameText.setText(shopOrder.getShopName());
        goodsAdapter.setDetails(shopOrder.getDetails());
        goodsList.setAdapter(goodsAdapter);

    }

    private void showShopOnly() {
        // A shop id of 0 or an empty shop name counts as no shop, and nothing is shown.
        if (order.getShopId() == 0 || StringUtils.isEmpty(shopOrder.getShopName()))
            return;
        rootView.setVisibility(View.VISIBLE);
        goodsLayout.setVisibility(View.VISIBLE);
        shopNameText.setVisibility(View.VISIBLE);
        shopId = order.getShopId();
        shopNameText.setText(shopOrder.getShopName());
    }

    private void openShopDetail() {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        // The target screen reads the id under the key shopid.
        intent.putExtra("shopid", shopId);
        context.startActivity(intent);
    }

    private void openCardDetail() {
        // Does nothing until showExpenseCard has stored a card order that has a card type id.
        if (expenseCardOrder == null || expenseCardOrder.getCardTypeId() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ExpenseCardPurchaseDetailActivity.class);
        intent.putExtra("title", "优币详情");
        // The card type id is appended to the base detail URL, and the screen loads that link
        // under a fixed title.
        intent.putExtra("linkUrl", WebUrls.expenseCardDetailUrl + expenseCardOrder.getCardTypeId());
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.layout_expense_card_goods:
                openCardDetail();
                break;
            case R.id.tv_shop_name:
                openShopDetail();
                break;
        }
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.include_goods_details_view;
    }
}
