/*
 * Builds a horizontal strip of equally wide text tabs, separated by thin divider lines, and
 * highlights the tab clicked last. Colors and text size come from defaults, styled attributes or
 * setters, but are applied only when setTitles creates the views, so they must be set before it.
 * Each click goes through onTabClicked, which reports the tab to the listener and then recolors
 * every tab.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

import com.melnodex.utils.DensityUtil;

public class SimpleTabStripTitle extends LinearLayout {

  /**
   * These are ARGB defaults; normal titles and divider lines start with the same value.
   */
  private int normalTitleColor = 0xffeaeaea;
  private int selectedTitleColor = 0xfffa4462;
  private int lineColor = 0xffeaeaea;
  private Context mContext;
  /**
   * This is treated as pixels, because setTitles applies it with COMPLEX_UNIT_PX; getDimension in
   * init also returns pixels.
   */
  private float textSize = 16;
  private OnTabStripTitleClickListener tabClickListener;

  public SimpleTabStripTitle(Context context) {
    super(context);
    init(context, null);
  }

  public SimpleTabStripTitle(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    mContext = context;

    setOrientation(LinearLayout.HORIZONTAL);

    // Without XML attributes, the field defaults stay in place.
    if (attrs == null) {
      return;
    }
    // Styleable indexes 0 to 3 map, in that order, to line color, normal color, selected color and
    // text size.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTabStripTitle);
    normalTitleColor = a.getColor(1, normalTitleColor);
    selectedTitleColor = a.getColor(2, selectedTitleColor);
    lineColor = a.getColor(0, lineColor);
    textSize = a.getDimension(3, textSize);
    a.recycle();
  }

  public void setSelectedTitleColor(int selectedTitleColor) {
    this.selectedTitleColor = selectedTitleColor;
  }

  public void setNormalTitleColor(int normalTitleColor) {
    this.normalTitleColor = normalTitleColor;
  }

  public void setLineColor(int lineColor) {
    this.lineColor = lineColor;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public void setOnTabStripTitleClickListener(OnTabStripTitleClickListener listener) {
    tabClickListener = listener;
  }

  /**
   * Adds children without removing existing ones. The first title starts selected, and every later
   * title is preceded by a divider. So three titles give the children title0, line, title1, line,
   * title2, and the titles sit at even indexes. Each title's id is its position in the array.
   */
  public void setTitles(String[] titles) {
    for (int i = 0; i < titles.length; i++) {
      if (i == 0) {
        final TextView title = new TextView(mContext);
        title.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            onTabClicked(title, title.getId());
          }
        });
        title.setId(i);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setTextColor(selectedTitleColor);
        title.setGravity(Gravity.CENTER);
        title.setText(titles[i]);
        // Zero width with weight 1 splits the strip's width equally among the titles.
        title.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(title);
      } else {
        View line = new View(mContext);
        line.setBackgroundColor(lineColor);
        // The divider is 1dp wide and inset 10dp at top and bottom.
        LinearLayout.LayoutParams lp = new LayoutParams(DensityUtil.dip2px(mContext, 1), LayoutParams.MATCH_PARENT);
        lp.setMargins(0, DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10));
        line.setLayoutParams(lp);
        addView(line);

        final TextView title = new TextView(mContext);
        title.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            onTabClicked(title, title.getId());
          }
        });
        title.setId(i);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setTextColor(normalTitleColor);
        title.setGravity(Gravity.CENTER);
        title.setText(titles[i]);
        title.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(title);
      }

    }
  }

  /**
   * Relies on titles sitting at even child indexes. Odd indexes are dividers and are skipped, or
   * the cast to TextView would fail. Only the tab whose id equals viewIdx gets the selected color.
   */
  private void onTabClicked(TextView view, int viewIdx) {
    tabClickListener.onTabSelected(view, view.getId());
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      if (i % 2 == 0) {
        TextView child = (TextView) getChildAt(i);
        if (child.getId() == viewIdx) {
          child.setTextColor(selectedTitleColor);
        } else {
          child.setTextColor(normalTitleColor);
        }
      }
    }
  }

  public interface OnTabStripTitleClickListener {
    public void onTabSelected(TextView v, int id);
  }

}
