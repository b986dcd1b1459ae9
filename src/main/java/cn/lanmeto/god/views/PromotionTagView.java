/*
 * Shows promotion tags as a wrapping flow of inflated text views, with exactly one tag selected at
 * a time. Callers set the data list and then call updateTags, which rebuilds every tag view,
 * selects the first and notifies the listener. Selection lives on the data beans themselves. Each
 * tag view carries a holder that links its text view to its bean, so a click can update both.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

import com.melnodex.bean.PromReducesBean;

import java.util.ArrayList;
import java.util.List;

public class PromotionTagView extends LinearLayout {
	private List<PromReducesBean> tagData;
	/** 流式布局 */
	private FlowLayout flowLayout;
	private List<View> tagViews;
	private LayoutInflater inflater;
	private OnTagSelectedListener selectListener;
	private Context context;

	public PromotionTagView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public PromotionTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		flowLayout = new FlowLayout(context);
		tagViews = new ArrayList<View>();
		addView(flowLayout);
		inflater = LayoutInflater.from(this.context);
	}

	public void setPromSelectedListener(OnTagSelectedListener listener) {
		selectListener = listener;
	}

	public void setData(List<PromReducesBean> data2) {
		tagData = data2;
	}

	public List<PromReducesBean> getData() {
		return tagData;
	}
	
	private PromReducesBean getTagData(int position) {
		return tagData.get(position);
	}

	/**
	 * Old views are cleared before the empty check, so a null or empty list leaves no tags.
	 * Position 0 is selected, so the listener fires on every rebuild that has data.
	 */
	public void updateTags() {
		flowLayout.removeAllViews();
		tagViews.clear();
		if (tagData == null || tagData.isEmpty()) return;
		
		for (int i = 0; i < tagData.size(); i++) {
			View view = createTagView(i);
			addTagView(view);
			tagViews.add(view);
		}
		
		setSelectedTagView(0);
	}

	/**
	 * Clears the flag and disables the text of every selected tag, then marks the one at position;
	 * the text's enabled state is what shows selection. Tapping the tag that is already selected
	 * deselects it and then reselects it, and the listener still fires.
	 */
	private void setSelectedTagView(int position) {
		for (int i = 0; i < tagViews.size(); i++) {
			TagHolder tagInfo = (TagHolder)tagViews.get(i).getTag();
			PromReducesBean bean = tagInfo.bean;
			if (bean.isSelected()) {
				bean.setSelected(false);
				tagInfo.tagText.setEnabled(false);
			}
		}
		
		TagHolder tagInfo = (TagHolder)tagViews.get(position).getTag();
		PromReducesBean bean = tagInfo.bean;
		if (!bean.isSelected()) {
			bean.setSelected(true);
			tagInfo.tagText.setEnabled(bean.isSelected());
		}
		
		if(selectListener != null) {
			selectListener.onTagSelected(bean);
		}
	}

	private void addTagView(View view) {
		// Fixed margins of 15 pixels on the right and top keep tags apart as the flow wraps.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 15;
		lp.topMargin = 15;
		flowLayout.addView(view, lp);
	}


	private View createTagView(final int position) {
		View view = inflater.inflate(R.layout.item_promotion_tag, flowLayout, false);
		TextView tvTagView = (TextView) view.findViewById(R.id.tvTagView);
		
		PromReducesBean bean = getTagData(position);
		
		TagHolder tagInfo = new TagHolder();
		tagInfo.tagText = tvTagView;
		tagInfo.bean = bean;
		
		tvTagView.setText(bean.getName());
		view.setTag(tagInfo);		

		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is captured when the view is created and matches tagViews until the
				// next updateTags rebuild.
				setSelectedTagView(position);				
			}
		});
		
		return view;
	}

	private static class TagHolder {
		TextView tagText;
		PromReducesBean bean;
	}
	
	
	public static interface OnTagSelectedListener {
		public void onTagSelected(PromReducesBean bean);
	}
}
