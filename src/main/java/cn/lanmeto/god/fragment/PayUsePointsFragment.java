/*
 * Lets the buyer spend loyalty points on an order, using a checkbox, an editable amount and a tip
 * line. The payable amount must arrive through onAmountChanged before the view is created, because
 * setupMaxPoints uses it once to fix the allowed range. Each edit is parsed, clamped to that range
 * and shown in the tip, and its money value goes to the listener. Text the code writes goes
 * through setEditTextSilently, so it does not re-enter onTextChanged.
 */
package cn.lanmeto.god.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.listener.PointsListener;

import com.melnodex.utils.ShowMessage;

/**
 * 支付订单使用积分
 */
public class PayUsePointsFragment extends BaseFragment implements TextWatcher, CompoundButton.OnCheckedChangeListener,
		PointsListener {

	//开关
	private CheckBox checkBox;
	//提示
	private TextView tipView;
	//积分输入
	private EditText editText;
	
	//提示文字格式化
	private String tipFormat;
	//可用积分
	private int usePoints;
	//最小积分
	private int minPoints;
	//使用的积分
	private int usedPoints;
	//积分换算基数
	private double pointValue;
	//交易金额
	private double payableAmount;
	
	private PointsListener listener;

	public PayUsePointsFragment() {
		// Each point is worth 0.01 of the amount.
		pointValue = 0.01d;
		usePoints = 0;
		usedPoints = 0;
		minPoints = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_pay_usepoints, container, false);
		bindViews(view);
		setupMaxPoints();
		return view;
	}

	private void bindViews(View view) {
		checkBox = (CheckBox) view.findViewById(R.id.id_pay_usepoints_check);
		checkBox.setOnCheckedChangeListener(this);
		tipView = (TextView) view.findViewById(R.id.id_pay_usepoints_tip);
		tipFormat = getString(R.string.pay_order_usepoints_tip_1) + getString(R.string.pay_order_usepoints_tip_2);
		editText = (EditText) view.findViewById(R.id.id_pay_usepoints_edit);
	}
	
	private void setupMaxPoints() {
		// If the points are worth more than the order, the cap becomes the amount divided by the
		// point value, truncated, minus one. Otherwise the minimum becomes 1 and the cap drops by
		// one: an amount of 10.00 with 200 points (worth 2.00) gives a minimum of 1 and a cap of
		// 199.
		if (payableAmount < usePoints * pointValue) {
			usePoints = (int) (payableAmount / pointValue) - 1;
		} else {
			minPoints = 1;
			usePoints -= minPoints;
		}
		editText.setText(String.valueOf(usePoints));
		// The watcher is added after the initial setText, so the starting value is neither
		// validated nor reported.
		editText.addTextChangedListener(this);
		tipView.setText(String.format(tipFormat, usePoints, pointValue * usePoints));
	}
	
	private void updateTip() {
    	tipView.setText(String.format(tipFormat, usedPoints, pointValue * usedPoints));
    	if (listener != null) {
    		// Reports the money value of the points used; for example, 150 points gives 1.5.
    		listener.onAmountChanged(pointValue * usedPoints);
    	}
	}
	
	private void setEditTextSilently(int num) {
		// Detaching the watcher keeps this write from triggering onTextChanged and validation
		// again.
		editText.removeTextChangedListener(this);
		editText.setText(String.valueOf(num));
		editText.addTextChangedListener(this);
	}


	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	String value = editText.getText().toString();
		try {
			// Empty text counts as 0. Text that is not an int, such as a number past
			// Integer.MAX_VALUE, becomes Integer.MAX_VALUE, which the check below clamps to the
			// cap.
			usedPoints = Integer.valueOf(value.equals("") || value.isEmpty()? "0" : value);
		} catch (NumberFormatException e) {
			usedPoints = Integer.MAX_VALUE;
		}
    	validateInput();
	  	updateTip();
	}

	private void validateInput() {
		//最大值检测
    	if (usedPoints > usePoints || usedPoints < minPoints) {
    		String tipMessage = getString(R.string.pay_order_usepoints_maxuse);
    		if (usedPoints > usePoints) {
    			usedPoints = usePoints;
    		}
    		//最小值检测
    		if (usedPoints < minPoints) {
    			usedPoints = minPoints;
    			tipMessage = getString(R.string.pay_order_usepoints_minuse);
    		}
    		ShowMessage.showToast(getActivity(), String.format(tipMessage, usedPoints));
    		setEditTextSilently(usedPoints);
    	}
	}
	
	/**
	 * 设定交易金额
	 */
	@Override
	public void onAmountChanged(double max) {
		this.payableAmount = max;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box applies the whole cap. Unchecking locks the field, hides the keyboard
		// and resets to 0, which skips the minimum check because the text is set silently.
		if (isChecked) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			usedPoints = usePoints;
			updateTip();
			setEditTextSilently(usePoints);
		} else {
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			usedPoints = 0;
			updateTip();
			setEditTextSilently(0);
		}
	}
	
}
