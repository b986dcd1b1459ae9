/*
 * Implements a numeric stepper: the sub and add image views change the integer in the edit text by
 * one, clamp the result between minimum and maximum, write it back and report it to an optional
 * listener.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lanmeto.god.R;

import com.melnodex.utils.StringUtils;

public class AddAndSubEditText extends LinearLayout implements View.OnClickListener {

	private ImageView subButton;
	private ImageView addButton;
	private EditText editText;

	private int minimum;
	private int maximum = Integer.MAX_VALUE;

	private Context context;
	private OnNumberChangeListener listener;

	public AddAndSubEditText(Context context){
		super(context);
		this.context = context;
		initViews();
	}

	public AddAndSubEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout resource comes from the first attribute of the customview styleable and is
		// inflated into this view before initViews looks up its children.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.customview);
		inflateLayout(ta);
		ta.recycle();
		initViews();
	}

	private void inflateLayout(TypedArray ta) {
		int layoutId = ta.getResourceId(0, 0);
		inflate(context, layoutId, this);
	}

	/**
	 * 数值变化时的回调（含被限制到的最小值/最大值）
	 */
	public  interface OnNumberChangeListener{
		/**
		 * min and top are non-null only when the value was clamped to that bound; otherwise they
		 * are null.
		 */
		public abstract void onNumberChanged(int currentNumber, Integer min, Integer top);
	}

	private void initViews() {
		subButton = (ImageView) findViewById(R.id.iv_aseditext_sub);
		addButton =(ImageView)findViewById(R.id.iv_aseditext_add);
		editText=(EditText)findViewById(R.id.iv_aseditext_edit);
		subButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	/**
	 * 获取输入的数目
	 */
	public Integer getNumber() {
		// Returns null for empty text; the text is parsed untrimmed, so non-numeric input throws
		// NumberFormatException.
		String number = editText.getText().toString();
		if (number != null && !"".equals(number)){
			return Integer.valueOf(number);
		}
		return null;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_aseditext_add:
			changeValue(+1);
			break;
		case R.id.iv_aseditext_sub:
			changeValue(-1);
			break;
		default:
			break;
		}

	}
	/**
	 * Does nothing on empty text. Example: text 0, minimum 0, sub gives -1, which is raised to 0
	 * and reported with min 0 and top null.
	 */
	private void changeValue(int i) {
		String text=editText.getText().toString();
		if (StringUtils.isEmpty(text)) return;
		int value = Integer.valueOf(text.trim()) + i;
		Integer minimumInteger = null, maximumInteger = null;
		if (value < minimum) {
			minimumInteger = minimum;
			value = minimum;
		}
		if (value > maximum){
			maximumInteger = maximum;
			value = maximum;
		}
		if (listener != null)
			listener.onNumberChanged(value, minimumInteger, maximumInteger);
		editText.setText(""+value);
	}
}
