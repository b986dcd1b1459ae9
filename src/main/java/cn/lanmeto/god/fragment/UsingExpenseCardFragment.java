/*
 * Shows an order's expense cards and reports how much of them the order may deduct. Once the view
 * is created, it requests the card list for the order's mall and order number; a non-empty reply
 * selects every card, sums their balances and caps the deduction at the pay price. The checkbox
 * switches card use on and off, and each change goes to ExpenseCardCallback as selected ids plus
 * an amount, or as null and zero. orderInfo and callback must be set before the view is created,
 * because the request and every result path read them.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.SelectExpenseCardActivity;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.ExpCardBean;
import cn.lanmeto.god.bean.OrderInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsingExpenseCardFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiCallback {

    private View rootView;
    private TextView haveText, usedText;
    private LinearLayout checkArea;
    private RelativeLayout gotoArea;
    private CheckBox checkBox;

    /**
     * Sum of the balances of all cards, rebuilt from zero in selectAllCards.
     */
    private BigDecimal totalBalance = new BigDecimal(0);

    private List<ExpCardBean> cardList;
    private OrderInfoBean orderInfo;

    /**
     * payPrice stays null until the first updateSelection, which falls back to the order's pay
     * price. deductAmount is the lesser of payPrice and totalBalance.
     */
    private BigDecimal payPrice = null, deductAmount = new BigDecimal(0);
    private List<Long> selectedCardIds;

    private boolean hasCards;
    private ExpenseCardCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The block starts hidden and becomes visible only once the card list returns at least one
        // card.
        rootView = inflater.inflate(R.layout.widget_using_expensecard, null);
        rootView.setVisibility(View.GONE);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadExpenseCards();
    }

    private void initViews(View view) {
        checkArea = (LinearLayout) view.findViewById(R.id.id_expensecard_checkarea);
        checkBox = (CheckBox) view.findViewById(R.id.id_expensecard_check);
        haveText = (TextView) view.findViewById(R.id.id_expensecard_have);
        usedText = (TextView) view.findViewById(R.id.id_expensecard_used);
        gotoArea = (RelativeLayout) view.findViewById(R.id.id_expensecard_goto);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * 加载“消费卡”列表
     */
    private void loadExpenseCards() {
        Map<String, Object> params = new HashMap<>();
        params.put("mallId", orderInfo.getMallId());
        params.put("orderNo", orderInfo.getOrderNo());

        // Cleared before each request and set again only after a non-empty list arrives.
        hasCards = false;
        ApiClient.getExpenseCardList(context, this, params);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        switch (action) {
            case API_ORDER_EXPENSECARD_LIST_FORM:
                rootView.setVisibility(View.VISIBLE);

                PageObjResponse response = (PageObjResponse) result;
                List<ExpCardBean> cards = (List<ExpCardBean>) response.getBusinessObj();

                // A missing or empty list hides the block and reports a zero deduction, returning
                // before hasCards or cardList are set.
                if (cards == null || cards.size() == 0) {
                    rootView.setVisibility(View.GONE);
                    callback.onCardsSelected(null, new BigDecimal(0));
                    return;
                }
                hasCards = true;
                cardList = cards;
                String format = context.getString(R.string.order_expensecard_have);
                String text = String.format(format, cardList.size());
                haveText.setText(text);

                selectAllCards();
                break;
        }

    }

    @Override
    public void onFailure(ApiUrls.FormType action, int status, String errorMsg, Object result) {
        rootView.setVisibility(View.GONE);
        callback.onCardsFailed(false, errorMsg);
        callback.onCardsSelected(null, new BigDecimal(0));
    }

    /**
     * The amount argument is read only for the text shown when the box is checked; the callback
     * gets the deductAmount field, so the null passed on unchecking is never read. Returns early
     * when not attached or when there are no cards.
     */
    private void refreshDeduction(BigDecimal amount) {
        if (!isAdded()) return;
        if (cardList == null || cardList.size() == 0) return;

        rootView.setVisibility(View.VISIBLE);
        if (checkBox.isChecked()) {
            String format = context.getString(R.string.money_common_21);
            String s = String.format(format, amount.floatValue());
            usedText.setText(s);
            usedText.setTextColor(getResources().getColor(R.color.text_content_color_red));
            callback.onCardsSelected(selectedCardIds, deductAmount);
        } else {
            usedText.setText(R.string.string_not_used);
            usedText.setTextColor(getResources().getColor(R.color.text_content_color_black_7a));
            callback.onCardsSelected(null, new BigDecimal(0));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        trackEvent("_选择优币勾");
        // Clickability follows the checkbox. When it is unchecked, the box and both areas stop
        // taking clicks and the listener moves to the root view, so any tap goes to onClick and
        // opens the card picker.
        checkBox.setClickable(isChecked);
        checkArea.setClickable(isChecked);
        gotoArea.setClickable(isChecked);
        if (isChecked) {
            gotoArea.setOnClickListener(this);
            checkArea.setOnClickListener(this);
            refreshDeduction(deductAmount);
        } else {
            rootView.setOnClickListener(this);
            refreshDeduction(null);
        }
    }

    /**
     * Marks every card selected and rebuilds totalBalance and the id list from scratch. It then
     * passes the card count as allOrNot, which checks the box for any non-empty list.
     */
    private void selectAllCards() {
        totalBalance = new BigDecimal(0);
        if (selectedCardIds == null) {
            selectedCardIds = new ArrayList<Long>();
        } else {
            selectedCardIds.clear();
        }
        for (ExpCardBean bean : cardList) {
            bean.isSelected(true);
            addCardBalance(bean.getBalance());
            selectedCardIds.add(bean.getId());
        }
        updateSelection(payPrice == null ? orderInfo.getPayPrice() : payPrice, selectedCardIds.size());
    }

    /**
     * Null or empty balances count as zero, so balances of 12.5, empty and 7 total 19.5. Other
     * non-numeric text makes the BigDecimal constructor throw NumberFormatException.
     */
    private void addCardBalance(String price) {
        if (price == null || price.equals("")) {
            price = "0";
        }
        BigDecimal b = new BigDecimal(price);
        totalBalance = totalBalance.add(b);
    }


    /**
     * An allOrNot of -1 leaves the checkbox as it is, 0 unchecks it and any other value checks it.
     * The deduction is the smaller of price and total balance: price 50 with balance 80 deducts
     * 50, and price 100 with balance 30 deducts 30.
     */
    private void updateSelection(BigDecimal price, int allOrNot) {
        payPrice = price;
        deductAmount = price.compareTo(totalBalance) == 1 ? totalBalance : price;
        if (allOrNot != -1) {
            // setChecked fires onCheckedChanged only when the state actually changes, and that
            // handler calls refreshDeduction before the call below.
            checkBox.setChecked(allOrNot == 0 ? false : true);
        }
        refreshDeduction(deductAmount);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_expensecard_checkarea) {
            checkBox.setChecked(!checkBox.isChecked());
            return;
        }
        // Reached from the goto area or the root view. payPrice is rounded up to two decimals for
        // the picker, so 12.341 becomes 12.35; it is set only after a card list has loaded.
        BigDecimal p = payPrice.setScale(2, RoundingMode.UP);
        Intent intent = new Intent(getActivity(), SelectExpenseCardActivity.class);
        intent.putExtra("expense_list", JSONArray.toJSONString(cardList));
        intent.putExtra("orderNo", orderInfo.getOrderNo().toString());
        intent.putExtra("mallId", orderInfo.getMallId().toString());
        intent.putExtra("originprice", p.toString());
        // An unchecked box sends an empty JSON array instead of the selected ids.
        intent.putExtra("selectedid", checkBox.isChecked() ? JSONArray.toJSONString(selectedCardIds) : "[]");
        // Started through the hosting activity with request code 1, so the result goes to the
        // activity rather than to this fragment.
        getActivity().startActivityForResult(intent, 1);
    }


    /**
     * onCardsSelected receives null ids with zero whenever nothing is deducted.
     */
    public interface ExpenseCardCallback {
        void onCardsSelected(List<Long> ids, BigDecimal balance);

        void onCardsFailed(boolean hasCard, String errorMsg);
    }
}
