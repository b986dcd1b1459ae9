/*
 * Shows the promotions offered on an order: how many are available, the reduction of the selected
 * one, and a checkbox to apply it. setPromotions picks the promotion with the largest reduction,
 * and selectPromotion and showSelectedPrice change and display the selection. Clicks either toggle
 * the checkbox or open SelectPromotionsActivity for a result, passing the list, the current
 * selection and the original price. The child views are bound only by the constructor that takes
 * attributes.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.SelectPromotionsActivity;
import cn.lanmeto.god.bean.PromotionsBean;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.util.List;

public class UsingPromotionView extends RelativeLayout implements View.OnClickListener {

  private Context context;

  /**
   * This constructor does not inflate the layout, so the child-view fields stay null.
   */
  public UsingPromotionView(Context context) {
    super(context);
    this.context = context;
  }

  private TextView usedText;
  private TextView haveText;
  private RelativeLayout gotoLayout;
  private CheckBox checkBox;
  private LinearLayout checkArea;

  private List<PromotionsBean> promotions;

  private PromotionsBean selectedPromotion;

  private Activity activity;

  private String originPrice;

  public UsingPromotionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    inflate(this.context, R.layout.widget_using_promotion, this);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemBar_View);
    bindViews(typedArray);
    typedArray.recycle();
  }

  private void bindViews(TypedArray typedArray) {
    usedText = (TextView) findViewById(R.id.id_promotions_used);
    haveText = (TextView) findViewById(R.id.id_promotions_have);
    gotoLayout = (RelativeLayout) findViewById(R.id.id_promotions_goto);
    checkArea = (LinearLayout) findViewById(R.id.id_promotions_checkarea);
    checkBox = (CheckBox) findViewById(R.id.id_promotions_check);
  }

  /**
   * @param promotions
   * @return 可用优惠信息
   */
  public PromotionsBean setPromotions(Activity activity, List<PromotionsBean> promotions, String originPrice) {
    this.promotions = promotions;
    this.activity = activity;
    this.originPrice = originPrice;
    if (this.promotions == null || this.promotions.size() == 0) {
      setDisplayState(1);
      return null;
    }
    selectBestPromotion();
    String textFormatter = context.getString(R.string.order_promotions_have);
    haveText.setText(String.format(textFormatter, this.promotions.size()));
    return selectedPromotion;
  }

  public CheckBox getCheckBox() {
    return (CheckBox)findViewById(R.id.id_promotions_check);
  }

  /**
   * @param state 1 -- 隐藏 , 其他 -- 显示但是不可以点击
   */
  public void setDisplayState(int state) {
    RelativeLayout container= (RelativeLayout) findViewById(R.id.id_promotions);
    if (state == 1) {
      container .setVisibility(View.GONE);
    }else {
      CheckBox checkBox= (CheckBox) findViewById(R.id.id_promotions_check);
      checkBox.setEnabled(false);
      gotoLayout.setEnabled(false);
    }
  }

  /**
   * Keeps the first promotion with the largest reduced money. compareTo must return exactly 1, so
   * on a tie the earlier promotion stays: for reductions 5, 10, 10 the one at index 1 is chosen.
   * Needs a non-empty list.
   */
  private void selectBestPromotion() {
    selectedPromotion = promotions.get(0);
    for (int i = 1; i < promotions.size(); i++) {
      PromotionsBean t = promotions.get(i);
      if (t.getReducedMoney().compareTo(selectedPromotion.getReducedMoney()) == 1) {
        selectedPromotion = promotions.get(i);
      }
    }
  }

  public long getSelectedId() {
    return selectedPromotion.getPromotionId();
  }

  public BigDecimal getSelectedPrice() {
    return selectedPromotion.getReducedMoney();
  }

  /**
   * If no promotion has this id, the previous selection stays, but the checkbox is still checked
   * and its price shown.
   */
  public BigDecimal selectPromotion(long id) {
    for (PromotionsBean promotion : promotions) {
      if (promotion.getPromotionId() == id) {
        selectedPromotion = promotion;
        break;
      }
    }
    checkBox.setChecked(true);
    return showSelectedPrice();
  }

  public void showNotJoined() {
    usedText.setText(R.string.string_not_join);
    usedText.setTextColor(getResources().getColor(R.color.text_content_color_black_7a));

    setClickEnabled(false);
  }

  /**
   * When disabled, the listener moves to the whole view, so a click anywhere falls into onClick's
   * else branch and opens the selection screen.
   */
  public void setClickEnabled(boolean enable) {
    checkBox.setClickable(enable);
    checkArea.setClickable(enable);
    gotoLayout.setClickable(enable);
    if (enable) {
      gotoLayout.setOnClickListener(this);
      checkArea.setOnClickListener(this);
    } else {
      setOnClickListener(this);
    }
  }

  public BigDecimal showSelectedPrice() {
    RelativeLayout container= (RelativeLayout) findViewById(R.id.id_promotions);
    String textFormatter = context.getString(R.string.money_common_21);
    BigDecimal reducedMoney = selectedPromotion.getReducedMoney();
    container.setVisibility(View.VISIBLE);
    // The amount is formatted through floatValue, so the text shows a float rendering of the
    // BigDecimal.
    usedText.setText(String.format(textFormatter, reducedMoney.floatValue()));
    usedText.setTextColor(getResources().getColor(R.color.text_content_color_red));
    return reducedMoney;
  }

  @Override
  public void onClick(View view) {
    if (R.id.id_promotions_checkarea == view.getId()) {
      boolean cbisChecked = checkBox.isChecked();
      checkBox.setChecked(cbisChecked ? false : true);
    } else {
      Intent intent = new Intent(activity, SelectPromotionsActivity.class);
      intent.putExtra("promotions_list", JSONArray.toJSONString(promotions));
      // An unchecked box sends 0 as the selected id.
      intent.putExtra("selectedid", checkBox.isChecked() ? selectedPromotion.getPromotionId() : 0L);
      intent.putExtra("originprice", originPrice);
      // The result returns to the activity given to setPromotions under request code 1.
      activity.startActivityForResult(intent, 1);
    }
  }
}
