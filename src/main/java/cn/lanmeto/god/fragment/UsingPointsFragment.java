/*
 * Lets the user choose how many loyalty points to spend on an order and reports the count to the
 * host through PointsCallback. After the view is created it requests the points form for the
 * order's mall and order number. onSuccess sets totalCredit and maxUsable, then refreshPoints
 * seeds usedCredit from the ratio kept in the app session (0.5 if none is stored). Every display
 * change goes through refreshInput, which rewrites the field with the text watcher detached and
 * notifies the host only while pointsEnabled is true. Typed values and +/- steps write a new ratio
 * back to the session, so the next computation starts from the proportion last chosen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CreditBean;
import cn.lanmeto.god.bean.OrderInfoBean;
import cn.lanmeto.god.bean.response.PageObjResponse;

import com.melnodex.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：积分页面
 */
public class UsingPointsFragment extends BaseFragment implements TextWatcher,View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,ApiCallback{

	/**
	 * Host receiver; it gets 0 when no points are available, when the request fails, or when the
	 * box is unchecked.
	 */
	private PointsCallback callback;
	
	private EditText creditEdit;
	private CheckBox creditCheck;
	private LinearLayout checkArea;
	private TextView tipText;

	/**
	 * Upper bound for usedCredit; clampPoints lowers it to totalCredit whenever it is larger.
	 */
	private int maxUsable; // 最大可用积分数目
	private int usedCredit; // 已经使用的积分数目
	/**
	 * Points the account holds according to the form response; a missing or negative total becomes
	 * 0, which locks the controls.
	 */
	private int totalCredit; // 总积分数目
	private boolean initialized;
	/**
	 * Gates host notification in refreshInput; it is true from checking the box until the
	 * unchecked branch has reported 0.
	 */
	private boolean pointsEnabled;
	private OrderInfoBean orderInfo;
	private View rootView;
	private ImageView addButton, subButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard when the fragment pauses, so it does not stay up over the next
		// screen.
		InputMethodManager imm = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(creditEdit.getWindowToken(), 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The panel starts hidden and is shown only once the points form returns a usable total.
		rootView = inflater.inflate(R.layout.fragment_using_points, null);
		rootView.setVisibility(View.GONE);
		bindViews(rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mallId", orderInfo.getMallId());
		params.put("orderNo", orderInfo.getOrderNo());
		// The reply arrives in onSuccess or onFailure, and the panel stays hidden until then.
		ApiClient.getOrderCommonPointsForm(context, this, params);
	}

	private void bindViews(View view) {
		
		checkArea = (LinearLayout) view.findViewById(R.id.id_gredit_checkarea);
		creditEdit = (EditText) view.findViewById(R.id.id_credit_edit);
		creditCheck = (CheckBox) view.findViewById(R.id.id_gredit_check);
		tipText = (TextView) view
				.findViewById(R.id.id_gredit_tip);
		
		subButton = (ImageView) view.findViewById(R.id.iv_pay_score_sub);
		addButton = (ImageView) view.findViewById(R.id.iv_pay_score_add);
		
		// Listeners are attached before setChecked(true), so if the layout leaves the box
		// unchecked, that call already runs onCheckedChanged with maxUsable still 0.
		initialized = false;
		pointsEnabled = false;
		creditCheck.setOnCheckedChangeListener(this);
		creditEdit.addTextChangedListener(this);
		creditCheck.setChecked(true);
		setInputEnabled(true);
		
		creditEdit.setOnClickListener(this);
		checkArea.setOnClickListener(this);
		subButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// Reads the whole field rather than the changed span; an empty field is written back as 0
		// and reports 0 points.
		String tail = creditEdit.getText().toString();
		if (!isValidInput(tail)) {
			usedCredit = 0;
			refreshInput(usedCredit, usedCredit);
			return;
		}
		trackEvent("_积分修改");
		// Bounds the value to [0, maxUsable]; for example, typing 400 with maxUsable 350 rewrites
		// the field to 350.
		clampPoints(Integer.valueOf(tail));
		refreshInput(usedCredit, usedCredit);
		// Stores the chosen proportion so that the next computeUsablePoints starts from it.
		saveRatio(usedCredit);
	}

	private boolean isValidInput(String s) {
		if (s == null)
			return false;
		if (s.equals("")){
			return false;
		}

		return true;
	}

	private void refreshInput(int shownPt,int usedPt) {
		// Detaching the watcher keeps setText from re-entering onTextChanged in a loop, and the
		// cursor is then moved to the end of the new text.
		creditEdit.removeTextChangedListener(this);
		String text = String.valueOf(shownPt);
		creditEdit.setText(text);
		creditEdit.setSelection(text.length());
		creditEdit.addTextChangedListener(this);
		
		// The tip always shows the cap, not the amount currently chosen.
		tipText.setText(buildTipText(maxUsable));
		
		// shownPt and usedPt differ only when unchecking: the field keeps the amount while the
		// host is told 0.
		if (pointsEnabled){
			callback.onPointsApplied(usedPt);
		}
	}

	private String buildTipText(int points) {
		// Converts at 100 points per currency unit, so 350 points gives 3.50 in the tip.
		return String.format("本单最多可用%d积分抵%.2f元", points, (points / 100f));
	}
	
	/**
	 * Unlike setInputEnabled(false), this also disables the field, checkbox and check area, so the
	 * user cannot re-check; onSuccess calls it when the total is 0.
	 */
	public void disableInput() {
		creditEdit.setFocusable(false);
		creditEdit.setFocusableInTouchMode(false);
		creditEdit.setEnabled(false);
		creditCheck.setEnabled(false);
		rootView.setEnabled(false);
		checkArea.setEnabled(false);
		addButton.setEnabled(false);
		subButton.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A tap on the field while unchecked re-checks the box, which re-enables input;
		// setInputEnabled attaches this click listener only in the disabled state.
		case R.id.id_credit_edit:
			if (!creditCheck.isChecked()) {
				creditCheck.setChecked(true);
			}
			break;
		case R.id.id_gredit_checkarea:
			boolean checked = creditCheck.isChecked();
			creditCheck.setChecked(!checked);
			break;
		case R.id.iv_pay_score_add:// 加
			stepPoints(1);
			break;
		case R.id.iv_pay_score_sub:// 减
			stepPoints(-1);
			break;
		}
	}
	
	/**
	 * Adds the step to the current field and writes it back; setText fires onTextChanged, which
	 * clamps the value, so saveRatio here receives the unclamped number. An empty field is left as
	 * it is.
	 */
	private void stepPoints(int increase){
		String points = creditEdit.getText().toString();
		if(StringUtils.isEmpty(points)){
			return;
		}
		int showPts = Integer.valueOf(points.trim());
		showPts += increase;
		saveRatio(showPts);
		creditEdit.setText("" + showPts);
	}
	
	/**
	 * Stores showPts/maxUsable in the session, rounded up to two decimals and never below 0.5: 200
	 * of 350 gives 0.5714, stored as 0.58, while 100 of 350 gives 0.29, raised to 0.50. Nothing is
	 * stored while maxUsable is 0.
	 */
	private void saveRatio(int showPts){
		if(maxUsable == 0){
			return;
		}
		BigDecimal base = new BigDecimal("0.5");
		BigDecimal curRatio = new BigDecimal(showPts/(float)maxUsable)
				.setScale(2, RoundingMode.UP);
		if (curRatio.compareTo(base) == -1) {
			curRatio = base;
		}
		MyApplication.getSession().setRatio(curRatio.toString());
	}
	
	/**
	 * When enabled it shows the keyboard, focuses the field and wires +/-. When disabled it hides
	 * the keyboard, unwires +/- and lets a tap on the field reach onClick, which re-checks the
	 * box.
	 */
	private void setInputEnabled(boolean enabled){
		creditEdit.setFocusable(enabled);
		creditEdit.setFocusableInTouchMode(enabled);
		rootView.setEnabled(enabled);

		addButton.setEnabled(enabled);
		subButton.setEnabled(enabled);

		if (!enabled) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(creditEdit.getWindowToken(), 0);
			creditEdit.setOnClickListener(this);

			addButton.setOnClickListener(null);
			subButton.setOnClickListener(null);
		} else {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(creditEdit, InputMethodManager.SHOW_FORCED);
			creditEdit.setOnClickListener(null);
			creditEdit.requestFocus();

			addButton.setOnClickListener(this);
			subButton.setOnClickListener(this);
		}
	}
	
	/**
	 * First caps maxUsable at totalCredit, then bounds points into [0, maxUsable]; with maxUsable
	 * 500 and a total of 350 the cap becomes 350, so 400 turns into 350 and -3 into 0.
	 */
	private void clampPoints(int points){
		if(maxUsable > totalCredit){
			maxUsable = totalCredit;
		}
		usedCredit = points;
		if(points < 0){
			usedCredit = 0;
		}
		else if(points > maxUsable){
			usedCredit = maxUsable;
		}
	}
	
	/**
	 * Starts from the full cap, scales it by the session ratio and displays the result.
	 */
	private void refreshPoints() {
		clampPoints(maxUsable);
		computeUsablePoints();
		refreshInput(usedCredit, usedCredit);
	}

	/**
	 * Computes usedCredit times the ratio (rounded up to two decimals) and truncates it to an int:
	 * with 350 points and no stored ratio, 0.50 × 350 = 175, while a stored 0.33 gives 115.5,
	 * truncated to 115. Callers must set usedCredit to the base amount first.
	 */
	private void computeUsablePoints(){
		String ratioInPref = MyApplication.getSession().getRatio();
		String curRatio = StringUtils.isEmpty(ratioInPref) ? "0.5" : ratioInPref;
		usedCredit = new BigDecimal(curRatio)
				.setScale(2, RoundingMode.UP)
				.multiply(new BigDecimal(usedCredit)).intValue();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		// Both branches start from the full cap and rescale it by the stored ratio, discarding
		// whatever was typed.
		usedCredit = maxUsable;
		if (checked) {
			pointsEnabled = true;
			setInputEnabled(true);
			computeUsablePoints();
			refreshInput(usedCredit,usedCredit);
			// 记录积分积分修改选择
			trackEvent("_积分修改");
		} else {
			// refreshInput runs before pointsEnabled is cleared, so the host is told 0 while the
			// field still shows the amount.
			computeUsablePoints();
			refreshInput(usedCredit, 0);
			setInputEnabled(false);
			pointsEnabled = false;
		}
	}
	
	// ====================业务接口请求处理===================
	@Override
	public void onSuccess(ApiUrls.FormType action, Object responseData) {
		switch (action) {
		case API_ORDER_COMMON_POINTS_FORM: {
			CreditBean creditObj = (CreditBean) ((PageObjResponse) responseData)
					.getBusinessObj();
			// A missing object or a negative total hides the panel and tells the host that no
			// points apply.
			if (creditObj == null || creditObj.total < 0) {
				totalCredit = 0;
				rootView.setVisibility(View.GONE);
				callback.onPointsApplied(0);
			}
			else {
				rootView.setVisibility(View.VISIBLE);
				totalCredit = creditObj.total;
				totalCredit = totalCredit<0 ? 0 : totalCredit;
				maxUsable = totalCredit;
			}
			break;
		}
		default:
			break;
		}
		// A total of 0 locks every control through disableInput.
		if(totalCredit == 0){
			disableInput();
		}
		initialized = true;
		// With 350 points and no stored ratio, this shows 175.
		refreshPoints();
		// Unchecks the box when the computed amount is 0; a real state change runs
		// onCheckedChanged, which recomputes usedCredit from maxUsable.
		creditCheck.setChecked(usedCredit==0?false:true);
	}

	@Override
	public void onFailure(ApiUrls.FormType action, int errorCode, String message,
			Object rawResponseData) {
		// A failure is handled like having no points: the panel is hidden, the server message is
		// passed on and 0 is applied.
		rootView.setVisibility(View.GONE);
		callback.onPointsMessage(false, message);
		callback.onPointsApplied(0);
	}
	
	/**
	 * Implemented by the host; onPointsApplied carries the number of points to deduct.
	 */
	public interface PointsCallback{
		void onPointsMessage(boolean isSuccess, String message);
		void onPointsApplied(int points);
	}
}
