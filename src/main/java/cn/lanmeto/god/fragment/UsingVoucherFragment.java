/*
 * Loads the order's promotions and vouchers, shows them in two option views and reports the
 * checked option to the host through VoucherCallback. onViewCreated requests the list, and
 * onSuccess fills both views; each view returns its own default pick, and selectDefault decides
 * which one to preselect. The PayListeners helper groups the option checkboxes and calls
 * setPayModel with the checked id. setPayModel resets both views and reports an option type, id
 * and price. The host is the parent fragment if it implements VoucherCallback, otherwise the
 * activity.
 */
package cn.lanmeto.god.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CouponVoucherBean;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.bean.OrderInfoBean;
import cn.lanmeto.god.bean.PromotionsBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.listener.PayListeners;
import cn.lanmeto.god.views.RandomPromDialog;
import cn.lanmeto.god.views.UsingPromotionView;
import cn.lanmeto.god.views.UsingVoucherView;

import com.melnodex.utils.PromReduceUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：电子卷和满减活动页面
 */
public class UsingVoucherFragment extends BaseFragment implements 
	ApiCallback, PayListeners.PayModelListener{
	
	private String orderNo;
	private OrderInfoBean orderInfo;
	private View rootView;
	private UsingVoucherView voucherView;
	private UsingPromotionView promotionView;
	/**
	 * Filled in selectDefault, and only with options worth more than zero.
	 */
	private PayListeners selectionHelper;
	private RandomPromDialog randomPromDialog;
	private VoucherCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Groups the option checkboxes; selection changes come back through setPayModel.
		selectionHelper = new PayListeners(true);
		selectionHelper.setListener(this);
		// The host that receives the selection is the parent fragment or the activity.
		if (getParentFragment() instanceof VoucherCallback) {
			callback = (VoucherCallback) getParentFragment();
		} else if (getActivity() instanceof VoucherCallback) {
			callback = (VoucherCallback) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Hidden until the list request returns data.
		rootView = inflater.inflate(R.layout.fragment_using_voucher, null);
		rootView.setVisibility(View.GONE);
		bindViews(rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadOptions();
	}
	
	private void bindViews(View view) {
		voucherView = (UsingVoucherView) view.findViewById(R.id.id_voucher);
		promotionView = (UsingPromotionView) view
				.findViewById(R.id.id_promotions);
	}
	
	private void loadOptions() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mallId", orderInfo.getMallId());
		params.put("orderNo", orderNo);
		ApiClient.getOrderPromsListForm(context, this, params);
	}
	
	// ================业务接口请求处理======================
	@Override
	public void onSuccess(ApiUrls.FormType action, Object responseData) {
		switch (action) {
		case API_ORDER_PROMS_LIST_FORM: {
			PageObjResponse rawData = (PageObjResponse)responseData;
			// No data hides the panel and reports option type 0 with no id or price.
			if (rawData.getBusinessObj() == null) {
				rootView.setVisibility(View.GONE);
				callback.onOptionSelected(0, null, null);
				return;
			}
			rootView.setVisibility(View.VISIBLE);

			CouponVoucherBean couponItem = (CouponVoucherBean) rawData.getBusinessObj();
			List<PromotionsBean> promotions = couponItem.getPromotions();
			List<MallVoucher> vouchers = couponItem.getVouchers();

			// setScale(2) without a rounding mode throws ArithmeticException if the total has more
			// than two decimals.
			BigDecimal shownPrice = orderInfo.getTotalPrice().setScale(2);
			PromotionsBean selectedProm = promotionView
					.setPromotions(getActivity(),promotions, shownPrice.toString());
			MallVoucher selectedVoucher = voucherView.setVoucherData(
					getActivity(),vouchers, orderNo, orderInfo.getMallId());
			// Each view returns the option it would use by default, or null; the origin price then
			// decides whether anything is preselected.
			selectDefault(selectedProm, selectedVoucher, orderInfo.getOriginPrice());
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onFailure(ApiUrls.FormType action, int errorCode,
			String message, Object rawResponseData) {
		rootView.setVisibility(View.GONE);
		callback.onOptionMessage(false, message);
		callback.onOptionSelected(0, null, null);
	}
	
	private void selectDefault(PromotionsBean selectedProm, MallVoucher selectedVoucher,BigDecimal price) {
		// 初始化使用的相应活动，重新初始化，必须包含非空判断
		if (selectedProm == null && selectedVoucher == null) {
			callback.onOptionSelected(0, null, null);
			rootView.setVisibility(View.GONE);
			return;
		}
		// A missing option counts as worth 0.
		BigDecimal promPar = new BigDecimal(0);
		BigDecimal voucherPar = new BigDecimal(0);
		if (selectedProm != null)
			promPar = selectedProm.getReducedMoney();
		if (selectedVoucher != null)
			voucherPar = new BigDecimal(selectedVoucher.getPar());

		int checkId;
		// compareTo ignores scale, so 0.00 also counts as zero and leaves that checkbox out of the
		// group.
		if (promPar.compareTo(new BigDecimal(0)) != 0)
			selectionHelper.addCheckBox(promotionView.getCheckBox());
		if (voucherPar.compareTo(new BigDecimal(0)) != 0)
			selectionHelper.addCheckBox(voucherView.getCheckBox());
		// 满减金额大于电子券面额时默认使用满减活动，否则使用电子券
		if(promPar.compareTo(voucherPar) == 1){
			checkId = promotionView.getCheckBox().getId();
			if(selectedProm != null){
				// The dialog appears only for a promotion of the random type; see
				// showRandomPromDialog.
				showRandomPromDialog(selectedProm.getReduceType().shortValue(),promotionView.getSelectedPrice());
			}
		} else {
			checkId = voucherView.getCheckBox().getId();
		}
		// A zero or negative origin price preselects nothing and reports type 0.
		if (price.compareTo(new BigDecimal("0")) == 1) {
			selectionHelper.select(checkId);
		} else {
			setPayModel(null);
		}
	}
	
	@Override
	public void setPayModel(Integer checkId) {
		Long id = null;
		BigDecimal price = null;
		// 初始化时防止判断不一致 给 priceTyp 初始值
		int priceTyp = 0;
		// Both views are reset first, so only the branch taken below ends up active.
		voucherView.showNotUsed();
		promotionView.showNotJoined();
		if (checkId != null && checkId == R.id.id_voucher_check) {
			voucherView.setPickerClickable(true);
			// In the callback, 102 marks a voucher and 101 a promotion, while 0 means neither.
			priceTyp = 102;
			id = voucherView.getSelectedId();
			price = voucherView.getSelectedPrice();
			voucherView.selectVoucherById(id);
			trackEvent("_选择电子券");
		} else if (checkId != null && checkId == R.id.id_promotions_check) {
			promotionView.setClickEnabled(true);
			priceTyp = 101;
			id = promotionView.getSelectedId();
			price = promotionView.getSelectedPrice();
			promotionView.selectPromotion(id);
			trackEvent("_选择满减活动");
		}
		// A null or unknown id reports 0 with a null id and price.
		callback.onOptionSelected(priceTyp, id, price);
	}
	
	public void showRandomPromDialog(int promType, BigDecimal price) {
		if (!PromReduceUtils.isRandomProm(promType))
			return;
		// Rounded up to cents before the dialog shows it as a float, so 12.341 becomes 12.35.
		BigDecimal scaledPrice = price.setScale(2, RoundingMode.UP);
		
		// Skipped once the fragment is detached from its activity.
		if(getActivity() == null) return;
		randomPromDialog = new RandomPromDialog(getActivity(), scaledPrice.floatValue());
		randomPromDialog.show();
	}
	
	/**
	 * In this class, onOptionMessage is sent only when the request fails, always with success
	 * false.
	 */
	public interface VoucherCallback{
		void onOptionSelected(int optionType, Long id, BigDecimal price);
		void onOptionMessage(boolean success, String message);
	}
}
