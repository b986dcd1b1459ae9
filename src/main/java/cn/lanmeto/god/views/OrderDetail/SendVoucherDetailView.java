/*
 * Lists what an order gave the buyer (points, electronic or exchange vouchers, and expense cards)
 * as rows that can link to a detail page. refreshUi calls loadDetails, which runs only for paid
 * orders of type 0, collects rows from the three builders in that order, and reveals the section
 * only if at least one row exists. Each row may carry an Intent, and tapping the row starts that
 * Intent.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ElectronicCoupleDetailActivity;
import cn.lanmeto.god.activity.ExchangeVoucherDetailWebActivity;
import cn.lanmeto.god.activity.ExpenseCardOnlineDetailWebActivity;
import cn.lanmeto.god.adapter.SendDetailAdapter;
import cn.lanmeto.god.bean.OrderSendDetail;
import cn.lanmeto.god.bean.VoucherBean;
import cn.lanmeto.god.bean.VoucherVosBean;
import cn.lanmeto.god.utils.MetaDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送明细
 *
 */
public class SendVoucherDetailView extends OrderDetailBaseView {
  /**
   * Container that stays at its layout visibility until loadDetails has at least one row to show.
   */
  private View rootLayout;

  private ListView detailList;

  @Override
  protected void getView() {
    rootLayout = this.findViewById(R.id.rootView);
    detailList = (ListView) this.findViewById(R.id.lv_send_detail);
  }

  @Override
  protected void refreshUi() {
    loadDetails();
  }

  public SendVoucherDetailView(Context context) {
    super(context);
  }

  public SendVoucherDetailView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Before status 3 the row shows the expected points (mall plus promotion); from status 3 on, it
   * shows the points actually given. Example: mall 100 and promotion 20 before status 3 gives
   * "120积分(活动奖励20)". The promotion suffix is appended in either case.
   */
  private void addScoreDetail(List<OrderSendDetail> detailList) {
    // 给的积分使用(正常订单积分+活动积分)
    int score = shopOrder.getMallScore() + shopOrder.getProScore();
    // 状态>=3时使用赠送积分
    if (shopOrder.getOrder().getStatus() >= 3) {
      score = shopOrder.getGiveScore();
    }
    if (score > 0) {
      String scoreTxt = score + "积分";
      if (shopOrder.getProScore() > 0) {
        scoreTxt += "(活动奖励" + shopOrder.getProScore() + ")";
      }
      OrderSendDetail detail = new OrderSendDetail();
      detail.setLeftStr("积分");
      detail.setRightStr(scoreTxt);
      detailList.add(detail);
    }
  }

  private void addVoucherDetails(List<OrderSendDetail> detailList) {
    // 电子券 兑换券赠送
    List<VoucherVosBean> voucheVos = shopOrder.getVoucherVos();
    if (voucheVos != null && voucheVos.size() > 0) {
      for (VoucherVosBean vouche : voucheVos) {
        long id = vouche.getId();
        short type = vouche.getType();
        String name = "";
        short status = (short) vouche.getStatus();
        // getPar() is unboxed without a null check, so every voucher must carry a par value.
        float price = vouche.getPar().floatValue();
        String title = null;
        OrderSendDetail detail = new OrderSendDetail();
        Intent intent = new Intent();
        // Type 1 shows the par value with its status text and opens the electronic voucher page;
        // any other type shows the voucher name and opens the exchange voucher page. Both pass the
        // voucher id as "id".
        if (type == 1) {// 1电子券，否则兑换券
          title = "电子券";
          name = String.format("¥%.2f %s", price, MetaDataUtils.getStatusText(status));
          intent.putExtra("id", id);
          intent.setClass(context, ElectronicCoupleDetailActivity.class);
        } else {
          title = "兑换券";
          name = String.format("%s %s", vouche.getVname(),
              MetaDataUtils.getStatusText(status));
          intent.putExtra("id", id);
          intent.setClass(context, ExchangeVoucherDetailWebActivity.class);
        }
        detail.setLeftStr(title);
        detail.setRightStr(name);
        detail.setIntent(intent);
        detailList.add(detail);
      }
    }
  }

  private void addExpenseCardDetails(List<OrderSendDetail> detailList) {
    List<VoucherBean> expense = shopOrder.getExpenseCardSendVo();
    if (expense != null && expense.size() > 0) {
      for (VoucherBean voucher : expense) {
        voucher.getStatus();
        double amount = voucher.getAmount();
        double balance = voucher.getBalance();
        int id = voucher.getId();
        OrderSendDetail detail = new OrderSendDetail();
        // Example: amount 10 and balance 3.5 give "¥10.00(余额¥3.50)".
        String txt = String.format("¥%.2f(余额¥%.2f)", amount, balance);
        detail.setLeftStr("优币");
        detail.setRightStr(txt);
        // Cards with id 0 get no Intent, so tapping their row does nothing.
        if (id != 0) {
          Intent intent = new Intent(context,
              ExpenseCardOnlineDetailWebActivity.class);
          // The int id is boxed as a Long so that it is stored as a long extra under "id",
          // matching the voucher rows.
          intent.putExtra("id", Long.valueOf(id));
          detail.setIntent(intent);
        }
        detailList.add(detail);
      }
    }
  }

  // 计算赠送列表
  private void loadDetails() {
    // Unpaid orders (payStatus 0 or below) and any order type other than 0 show no gift section.
    if (payStatus <= 0) {
      return;
    }

    if (orderType != 0) {
      return;
    }
    List<OrderSendDetail> detailList = new ArrayList<OrderSendDetail>();
    addScoreDetail(detailList);
    addVoucherDetails(detailList);
    addExpenseCardDetails(detailList);
    if (detailList.size() == 0) {
      return;
    }
    rootLayout.setVisibility(View.VISIBLE);

    final SendDetailAdapter adapter = new SendDetailAdapter(context);
    adapter.setData(detailList);
    this.detailList.setAdapter(adapter);
    this.detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        // The position is used directly as an index into the adapter's items.
        OrderSendDetail detail = (OrderSendDetail) adapter.getItems().get(position);
        if (detail.getIntent() != null) {
          context.startActivity(detail.getIntent());
        }
      }
    });
  }

  @Override
  protected int getInflateLayout() {
    return R.layout.include_order_senddetail;
  }
}
