/*
 * Shows an order's payment section: the amount paid, the latest status time, the shop assistant
 * with reward options, and a list of deduction and payment rows. The base view inflates the layout
 * from getInflateLayout, getView binds the widgets and registers this view as their click
 * listener, and refreshUi fills them from the shared order, shopOrder, payStatus and payType
 * state. showReward caches reward and rewardId, which onClick later reads, so the assistant click
 * only sends reward details after a refresh has run.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.OrderProgressActivity;
import cn.lanmeto.god.activity.RewardAssistantWebActivity;
import cn.lanmeto.god.adapter.PayDetailAdapter;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.utils.MetaDataUtils;
import cn.lanmeto.god.utils.OrderClipboardHelper;
import cn.lanmeto.god.utils.OrderStatusConstants;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.views.CircleImageView;
import cn.lanmeto.god.views.InScrollListView;

import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 支付详情
 *
 */
public class PayDetailView extends OrderDetailBaseView implements View.OnClickListener {

  /** 实付 */
  private TextView realPayText;
  /** 支付明细 */
  private InScrollListView payDetailList;
  /** 贴心管家名字 */
  private TextView assistantNameText;
  /** 贴心管家头像 */
  private CircleImageView assistantHeadImage;
  /** 最新交易详情 */
  private TextView tradeTimeText;
  /** 支付进度 */
  private TextView payProgressText;
  /** 打赏标签 */
  private TextView rewardText;

  /** 优分期标签 */
  private TextView ufenqiLabelText;

  /** 贴心管家 */
  private View assistantLayout;
  // 用于打赏
  private int reward;
  /**
   * Reward id from the shop order; it is passed to the reward page only when nonzero and reward is
   * 1.
   */
  private long rewardId;
  /**
   * Created in the constructors together with displayConfig so that showAssistant can load the
   * assistant's avatar.
   */
  private ImageLoader imageLoader;
  private BitmapDisplayConfig displayConfig;

  @Override
  protected void getView() {
    realPayText = (TextView) this.findViewById(R.id.id_orderdetail_realpay);
    payDetailList = (InScrollListView) this.findViewById(R.id.lv_payDetail);
    assistantNameText = (TextView) this.findViewById(R.id.tv_assistant_name);
    assistantHeadImage = (CircleImageView) this.findViewById(R.id.assistant_head_image);
    tradeTimeText = (TextView) this.findViewById(R.id.tv_trade_time);
    payProgressText = (TextView) this.findViewById(R.id.tv_pay_progress);
    rewardText = (TextView) this.findViewById(R.id.tv_reward);
    ufenqiLabelText = (TextView) this.findViewById(R.id.tvUfenqiLabel);

    assistantLayout = this.findViewById(R.id.assistantLayout);
    // The assistant layout, the progress label and the instalment label all route to onClick,
    // which tells them apart by view id.
    assistantLayout.setOnClickListener(this);

    /**
     * 支付进度
     */
    payProgressText.setOnClickListener(this);
    ufenqiLabelText.setOnClickListener(this);

  }

  // 页面显示数据
  @Override
  protected void refreshUi() {

    /**
     * 支付确认明细
     */
    realPayText.setText(String.format(Locale.getDefault(),"%.2f",Float.valueOf(order.getOriginPrice())));
    // 支付进度
    payProgressText.setVisibility(View.VISIBLE);
    // The status time is a string of epoch milliseconds; Long.valueOf throws if it is not numeric,
    // so only the empty case is guarded.
    String status = MetaDataUtils.getStatusTime(order.getStatus(),order);
    // Looks up the display name for the status code; a missing entry gives null, which the
    // concatenation below prints as "null".
    String statusTxt = OrderStatusConstants.statusNames.get(order.getStatus());
    if (!StringUtils.isEmpty(status)) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
      tradeTimeText.setText(statusTxt + ": " + dateFormat.format(new Date(Long.valueOf(status))));
    }

    // 贴心管家
    showAssistant();
    // 打赏
    showReward();
    // Passes the field shopOrder; the parameter of the same name shadows it inside setPayListView.
    setPayListView(shopOrder);
  }

  /**
   * Prefers the nickname and falls back to the plain name; if both are empty, nothing is changed
   * and the views keep their layout defaults.
   */
  private void showAssistant() {

    String assisName = shopOrder.getAstNickName();
    if (StringUtils.isEmpty(assisName)) {
      assisName = shopOrder.getAstName();
    }
    if (!StringUtils.isEmpty(assisName)) {
      assistantNameText.setText(String.format("店员: %s", assisName));
      assistantNameText.setVisibility(View.VISIBLE);

      assistantLayout.setVisibility(View.VISIBLE);
      assistantHeadImage.setVisibility(View.VISIBLE);
      if (!StringUtils.isEmpty(shopOrder.getAstImg())) {
        // The loader shows the default head image while loading and on failure, as configured in
        // the constructor.
        imageLoader.display(assistantHeadImage, shopOrder.getAstImg(), displayConfig);
      } else {
        assistantHeadImage.setImageResource(R.drawable.user_def_head);
      }
    }
  }

  /**
   * Reward 2 or an empty assistant name (the plain name, not the nickname) hides the label; reward
   * 0 offers a reward only once payStatus is 2, and reward 1 offers to view it. Any other
   * combination leaves the label's visibility unchanged.
   */
  private void showReward()
  {
    reward = shopOrder.getReward();
    rewardId = shopOrder.getRewardId();
    boolean isAssistant = reward != 2 && !StringUtils.isEmpty(shopOrder.getAstName());
    if (isAssistant) {
      if (reward == 0 && payStatus == 2) {
        rewardText.setText("打赏店员");
        rewardText.setVisibility(View.VISIBLE);
      } else if (reward == 1) {
        rewardText.setText("查看打赏");
        rewardText.setVisibility(View.VISIBLE);
      }
    } else {
      rewardText.setVisibility(View.GONE);
    }
  }

  public PayDetailView(Context context) {
    super(context);

    // Uses this.context, which the superclass sets, to build a display config that shows the
    // default head for both the loading and failed states.
    final Resources res = this.context.getResources();
    imageLoader = ImageLoader.getInstance(this.context);
    displayConfig = new BitmapDisplayConfig();
    displayConfig.setLoadFailedDrawable(res.getDrawable(R.drawable.user_def_head));
    displayConfig.setLoadingDrawable(res.getDrawable(R.drawable.user_def_head));
  }

  public PayDetailView(Context context, AttributeSet attrs) {
    super(context, attrs);

    final Resources res = this.context.getResources();
    imageLoader = ImageLoader.getInstance(this.context);
    displayConfig = new BitmapDisplayConfig();
    displayConfig.setLoadFailedDrawable(res.getDrawable(R.drawable.user_def_head));
    displayConfig.setLoadingDrawable(res.getDrawable(R.drawable.user_def_head));
  }

  // 计算优惠明细
  private void setPayListView(MallShopOrder shopOrder) {
    // Each amount stays 0 when its source is empty, so its row is skipped; a non-numeric string
    // makes Float.valueOf throw.
    float creditCost = 0, allowance = 0, couponCost = 0, subsidy = 0, payPrice = 0;
    if (!StringUtils.isEmpty(order.getCreditCost())) {
      creditCost = Float.valueOf(order.getCreditCost());
    }
    if (!StringUtils.isEmpty(order.getVoucherAllowance())) {
      allowance = Float.valueOf(order.getVoucherAllowance());
    }
    if (shopOrder.getExpenseAmount() != null) {
      couponCost = shopOrder.getExpenseAmount().floatValue();
    }
    if (!StringUtils.isEmpty(order.getGodAllowance())) {
      subsidy = Float.valueOf(order.getGodAllowance());
    }
    if (!StringUtils.isEmpty(order.getPayPrice())) {
      payPrice = Float.valueOf(order.getPayPrice());
    }
    String shopPaperCouponAmount = shopOrder.getShopPaperCouponAmount();
    String mallPayerCouponAmount = shopOrder.getMallPaperCouponAmount();
    String actualParkVoucherAmount =  shopOrder.getActualParkVoucherAmount(); //停车券的抵扣金额

    List<String[]> listStr = new ArrayList<String[]>();

    // Credit cost is stored in hundredths and divided by 100 for display, e.g. "500" becomes "-¥
    // 5.00"; the other float amounts are shown as they are.
    if (creditCost > 0)
      listStr.add(new String[]{"积分抵扣", String.format(Locale.getDefault(),"-¥ %.2f", creditCost/100)});

    if (allowance > 0)
      listStr.add(new String[]{"电子券抵扣", String.format(Locale.getDefault(),"-¥ %.2f", allowance)});

    if (couponCost > 0)
      listStr.add(new String[]{"优币抵扣", String.format(Locale.getDefault(),"-¥ %.2f", couponCost)});

    if (subsidy > 0)
      listStr.add(new String[]{"活动优惠", String.format(Locale.getDefault(),"-¥ %.2f", subsidy)});


    // The paper and parking coupon amounts are strings and are shown verbatim after "-¥ ", with no
    // two-decimal formatting.
    if (!StringUtils.isEmpty(shopPaperCouponAmount)) {
      listStr.add(new String[]{context.getString(R.string.paper_coupon_shop), String.format("-¥ %s", shopPaperCouponAmount)});
    }

    if(!StringUtils.isEmpty(mallPayerCouponAmount)){
      listStr.add(new String[]{context.getString(R.string.paper_coupon_mall),String.format("-¥ %s",mallPayerCouponAmount)});
    }

    if(!StringUtils.isEmpty(actualParkVoucherAmount)){
      listStr.add(new String[]{"停车券抵扣",String.format("-¥ %s",actualParkVoucherAmount)});
    }


    // The payment row comes last and is labelled with the payment type name plus "支付", e.g. a type
    // name X gives "X支付".
    if (payPrice > 0) {
      listStr.add(new String[]{shopOrder.getPayTypeName() + "支付", String.format(Locale.getDefault(), "¥ %.2f", payPrice)});
    }


    // With no rows at all, the list keeps its layout visibility and the instalment label stays
    // hidden even when payType is 8.
    if (listStr.size() > 0) {
      payDetailList.setVisibility(View.VISIBLE);
      PayDetailAdapter adapter = new PayDetailAdapter(context);
      adapter.setData(listStr);
      payDetailList.setAdapter(adapter);
      // Payment type 8 is the only type that shows the instalment label; clicking that label
      // copies the order number.
      if(payType == 8){
        ufenqiLabelText.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_pay_progress:
        // Guards against a click that arrives before any order data has been set.
        if (shopOrder == null) {
          return;
        }
        Intent intent = new Intent(context, OrderProgressActivity.class);
        intent.putExtra("extra_key_order_detailed", shopOrder);
        context.startActivity(intent);
        break;
      case R.id.assistantLayout:
        if (shopOrder == null) {
          return;
        }
        Intent assIntent = new Intent(context, RewardAssistantWebActivity.class);
        assIntent.putExtra("mallid", order.getMallId());
        assIntent.putExtra("orderno", order.getOrderNo());
        // The id and mobile extras are sent only for an existing reward (reward 1 with a nonzero
        // id), so the reward page can show that reward; otherwise it gets only the mall id and
        // order number.
        if (reward == 1 && rewardId != 0){
          assIntent.putExtra("id", rewardId);
          assIntent.putExtra("mobile", order.getAssistantId());
        }
        context.startActivity(assIntent);
        break;
      case R.id.tvUfenqiLabel:
        OrderClipboardHelper.copyText(context, order.getOrderNo());
        break;
    }
  }

  @Override
  protected int getInflateLayout() {
    return R.layout.include_order_paydetail;
  }
}
