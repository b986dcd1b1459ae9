/*
 * Sizes a ListView to the summed measured height of all its adapter rows, capped at a caller-given
 * limit, and forces the width to match_parent.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class HeightLimitListView extends ListView {

	public HeightLimitListView(Context context) {
		super(context);
	}

	public HeightLimitListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeightLimitListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 当列表中的 item 高度超出可允许字段高度时，设置高度值为 height
	 * @param height
	 */
	public void setHeight(int height) {
		int totalHeight = 0;
		View item;
		// The adapter must be set first, since every row is built from it here.
		int count = this.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			item = this.getAdapter().getView(i, null, this);
			if(item instanceof RelativeLayout){
				// Any row view that is a RelativeLayout aborts the whole measurement with a
				// RuntimeException.
				throw new RuntimeException("布局文件为能为 RelativeLayout,可以使用FrameLayout替换~~");
			}
			// Passing 0 for both specs measures in UNSPECIFIED mode, so each row reports its
			// natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		// For rows of 80, 80 and 80 with a limit of 200, the total of 240 is cut to 200; divider
		// heights are not counted.
		params.height = totalHeight <= height? totalHeight : height ;
		this.setLayoutParams(params);
	}
}
