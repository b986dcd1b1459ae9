/*
 * On-screen keyboard for entering a vehicle plate one character at a time, kept hidden until
 * showInput is called. init builds a panel of province characters and a panel of digits and
 * letters from inflated key views. Each key tap appends to plateChars, the shared list of entered
 * characters, and notifyChanged then swaps the panels and reports the list and its completeness to
 * the listener. The province panel is visible only while nothing is entered, so the first
 * character is a province and later ones come from the other panel.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入车牌号的 自定义控件
 */
 public class PlateNumberInput extends RelativeLayout{
    private Context context;

	private PlateInputListener listener;
	private LayoutInflater inflater;

	private LinearLayout provinceLayout; // 省份布局
	private LinearLayout infoLayout; // 车牌信息布局
	private LinearLayout numberRow; // 号码行布局
	private List<String> plateChars; // 车牌信息
	/**
	 * Set by showInput; a tap is ignored once plateChars reaches this size.
	 */
	private int maxLength; // 车牌有效长度

	public PlateNumberInput(Context context) {
		super(context);
		init(context);
	}

	public PlateNumberInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
        this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		plateChars = new ArrayList<String>();
		inflate(context, R.layout.view_plate_number_input, this);
		provinceLayout = (LinearLayout)findViewById(R.id.ll_platenumber_prov);
		infoLayout = (LinearLayout)findViewById(R.id.ll_platenumber_info);
		addProvinceButtons();
		addInfoButtons();
		setVisibility(View.GONE);
	}

	private void addProvinceButtons(){
		addCharButtons(addRow(provinceLayout), new String[]{
				"京", "津", "冀", "鲁", "晋","蒙", "辽", "吉", "黑", "沪"
		});
		addCharButtons(addRow(provinceLayout), new String[]{
				"苏", "浙", "皖", "闽", "赣","豫", "鄂", "湘", "粤", "桂"
		});
		// Null entries become invisible keys that still take up space, so this row keeps the same
		// key positions as the ten-key rows.
		addCharButtons(addRow(provinceLayout), new String[]{
				null, "渝", "川", "贵", "云", "藏", "陕", "甘", "青", null
		});
		LinearLayout row = addRow(provinceLayout);
		addActionButton(row, "省份", null);
		addCharButtons(row, new String[]{
				"琼", "新", "港", "澳","台", "宁"
		});
		addActionButton(row, "取消", null);
	}

	private void addInfoButtons(){
		numberRow = addRow(infoLayout);
		addCharButtons(numberRow, new String[]{
				"0", "1", "2", "3", "4","5", "6", "7", "8", "9"
		});
		addCharButtons(addRow(infoLayout), new String[]{
				"A", "S", "D", "F", "G","H", "J", "K", "L", "M"
		});
		addCharButtons(addRow(infoLayout), new String[]{
				"Q", "W", "E", "R", "T","Y", "U", "I", "O", "P"
		});
		LinearLayout row = addRow(infoLayout);
		addActionButton(row, "编号", null);
		addCharButtons(row, new String[]{
				"Z", "X", "C", "V", "B","N"
		});
		// This key removes the last entered character; the 省份 and 编号 keys get no click listener.
		addActionButton(row, "取消", createDeleteListener());
	}

	private LinearLayout addRow(LinearLayout layout){
	    LinearLayout ll = new LinearLayout(context);
		layout.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return ll;
	}

	private void addCharButtons(LinearLayout llLine, String[] chars){
		for(String ch: chars){
			View view = inflater.inflate(R.layout.view_carno_input_item, llLine, false);
			TextView textView = (TextView)view.findViewById(R.id.tv_carno_char);
			if(ch == null){
				view.setVisibility(View.INVISIBLE);
			}else{
				bindCharButton(view, textView, ch);
			}
			llLine.addView(view);
		}
	}

	private void addActionButton(LinearLayout llLine, String btn, View.OnClickListener listener){
		View view = inflater.inflate(R.layout.view_carno_input_btn, llLine, false);
		TextView textView = (TextView)view.findViewById(R.id.tv_carno_char);
		textView.setText(btn);
		llLine.addView(view);
		view.setOnClickListener(listener);
	}

	private void bindCharButton(View view, TextView textView, final String plateChar){
		textView.setText(plateChar);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(plateChar == null || plateChar.length() == 0) return;
				// With maxLength 7, a tap on a list that already holds 7 characters is dropped.
				if(plateChars.size() > maxLength - 1) return; // 输入已完毕
				// Right after the province, only A–Z is accepted: after 京, tapping 5 is ignored
				// and tapping A is added.
				if(plateChars.size() == 1){
					if(!isPlateLetter(plateChar)) return; // 省份之后必须为字母
				}
				plateChars.add(plateChar);
				notifyChanged();
			}
		});
	}

	private OnClickListener createDeleteListener(){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				int charPos = plateChars.size() - 1;
				// An empty list gives -1, so nothing is removed; deleting the last remaining
				// character brings the province panel back through notifyChanged.
				if(charPos != -1){
					plateChars.remove(charPos);
					notifyChanged();
				}
			}
		};
	}

	private void notifyChanged(){
		setProvinceVisible(plateChars.size() == 0);
		// Requires showInput to have set the listener first; the input counts as complete when
		// exactly maxLength characters are entered.
		listener.onPlateChanged(plateChars, plateChars.size() == maxLength);
	}

	private void setProvinceVisible(boolean isShowProv){
		provinceLayout.setVisibility(isShowProv ? View.VISIBLE : View.GONE);
		infoLayout.setVisibility(!isShowProv ? View.VISIBLE : View.GONE);
	}

	private boolean isPlateLetter(String input){
		// Only the first character is checked, and only uppercase ASCII letters pass.
		return input.charAt(0) <= 'Z' && input.charAt(0) >= 'A';
	}

	private void setPlateNumber(String plateNumber){
		plateChars.clear();
		if(plateNumber != null){ // 恢复输入
			plateNumber = plateNumber.trim();
			// Restored text is cut to maxLength, so a trimmed 京A12345X with maxLength 7 keeps
			// 京A12345; it is not checked against the letter-after-province rule.
			int maxLen = maxLength > plateNumber.length() ? plateNumber.length() : maxLength;
			for(int i = 0; i < maxLen; i++){
				plateChars.add(plateNumber.charAt(i) + "");
			}
		}
		notifyChanged();
	}

	public String getPlateNumber(){
		String plateNumber = "";
		for(String ch : plateChars) plateNumber += ch;
		return plateNumber;
	}

	/**
	 * listener and maxLength are assigned before setPlateNumber because its notifyChanged call
	 * reads both; the province panel shown here is replaced at once if the restored text is
	 * non-empty.
	 */
	public void showInput(String plateNumber, int maxLen, PlateInputListener listener){
		this.listener = listener;
		this.maxLength = maxLen;
		setVisibility(View.VISIBLE);
		setProvinceVisible(true);
		setPlateNumber(plateNumber);
	}

	public interface PlateInputListener{
		/**
		 *
		 * @param currentPlateChars 值为单字的列表
		 * @param isComplete    是否已输入完毕
		 */
		public void onPlateChanged(List<String> currentPlateChars, boolean isComplete);
	}
}
