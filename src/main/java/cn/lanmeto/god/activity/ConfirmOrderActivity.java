package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallGoodsDetails;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.bean.OrderDetail;
import cn.lanmeto.god.bean.QROrderBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.MoneyUtils;
import cn.lanmeto.god.views.CopyOrderButtonView;
import cn.lanmeto.god.views.OrderDetail.GoodsListView;
import cn.lanmeto.god.views.TitleBarView;

import com.dodola.rocoo.Hack;
import com.melnodex.bean.PromReducesBean;
import com.melnodex.utils.PromReduceUtils;
import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Both buttons create the same order from the scanned key; the id of the button clicked last
 * decides where navigateNext goes.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
	private QROrderBean orderBean;
	private GoodsListView goodsListView;
	private TextView priceView;
	private Button submitButton;
	private CopyOrderButtonView togetherOrderButton;
	private Context context;
	private int clickedViewId;
	private String orderId;

	public ConfirmOrderActivity() {
		// Boolean.FALSE unboxes to false, so this never prints; only the reference to Hack.class
		// is kept.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		context = this;
		Bundle b = this.getIntent().getExtras();
		// Without extras no view is set up and no query is sent.
		if (b != null) {
			orderBean = (QROrderBean) b.getSerializable("orderbean");
			initTitleBar();
			initViews();
			requestOrderByKey();
		}
	}

    /**
     * 请求key的详细信息
     */
	private void requestOrderByKey() {
		if(orderBean!=null) {
			queryOrderByQrcode(orderBean.getKey());
		}
	}

	private void initTitleBar() {
		TitleBarView titleBarView = (TitleBarView) this.findViewById(R.id.id_confirmorder_titlebar);
		titleBarView.setTitle(R.string.title_order_confirm);
		titleBarView.initBackIcon(this, true);
	}

	private void initViews() {
		goodsListView = (GoodsListView) this.findViewById(R.id.id_confirmorder_purchasedetail);
		togetherOrderButton = (CopyOrderButtonView) this.findViewById(R.id.togetherOrderButtonView);

		priceView = (TextView) this.findViewById(R.id.id_order_price);
		submitButton = (Button) this.findViewById(R.id.id_order_submit);
		submitButton.setOnClickListener(this);
		togetherOrderButton.setOnClickListener(this);

		buildShopOrder(); //构造商城的购买详情
		// Rounds up to two decimals: 12.341 shows as 12.35, 12.3 as 12.30.
		BigDecimal totalPrice = MoneyUtils.toBigDecimal(orderBean.getAmount(), "0");
		priceView.setText(totalPrice.setScale(2, RoundingMode.UP).toString());
	}

    /**
     * 构造商城的购买详情
     */
	private void buildShopOrder() {
		// Needs orderBean and its goods list to be non-null.
		MallShopOrder shopOrder = new MallShopOrder();
		MallOrder mallOrder = new MallOrder();
		shopOrder.setShopName(orderBean.getShopName());
		mallOrder.setShopId(orderBean.getShopId());
		mallOrder.setOrderType(orderBean.getBizType());

		shopOrder.setOrder(mallOrder);

		List<MallGoodsDetails> mGoodsDetails = new ArrayList<MallGoodsDetails>();

		for (OrderDetail detail : orderBean.getGd()) {
			MallGoodsDetails mGoodsDetail = new MallGoodsDetails();
			mGoodsDetail.setName(detail.getName());
			mGoodsDetail.setBuyNum(detail.getBuyNum());
			mGoodsDetail.setpNumber(detail.getpNumber());
			mGoodsDetail.setPrice(detail.getPrice().setScale(2, RoundingMode.UP).toString());
			// Origin price is optional and stays unset when null.
			if(detail.getOriginPrice()!=null) {
				mGoodsDetail.setOriginPrice(detail.getOriginPrice().setScale(2, RoundingMode.UP).doubleValue());
			}
			mGoodsDetail.setPath(detail.getPath());
			mGoodsDetails.add(mGoodsDetail);
		}
		shopOrder.setDetails(mGoodsDetails);
		goodsListView.bind(shopOrder);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "确认订单页");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "确认订单页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onEvent(this, "确认订单页", "确认订单页_返回");
	}

    /**
     * 通过条形码查询订单
     */
	private void queryOrderByQrcode(String qrcode) {
		showLoadingDialog();
		ApiClient.queryByQrcode(context, this, qrcode);
	}
	
	/**
	 * 提交确认订单
	 */
	private void submitOrder() {
		showLoadingDialog();
		ApiClient.createOrder(context, this, orderBean.getKey());
	}

	private void showPromLabels(List<PromReducesBean> promInfoList) {
		List<String[]> labels = new ArrayList<>();
        for (PromReducesBean promInfo : promInfoList) {
            String name = promInfo.getName();

            String priceCondition = PromReduceUtils.getPromCondition(promInfo);

			// The condition must be a numeric string, or new BigDecimal throws
			// NumberFormatException.
			BigDecimal originPrice = orderBean.getBigDecimalAmount();

			String reachMinimum = "0";
			// compareTo > -1 means amount >= condition: 100 against 100 gives "1", 99.99 gives
			// "0".
			if(originPrice.compareTo(new BigDecimal(priceCondition)) > -1) {
				reachMinimum = "1";
			}

            labels.add(new String[]{name, reachMinimum});
        }

        togetherOrderButton.setLabels(labels);
	}

    /**
     * 跳转
     */
	private void navigateNext() {
		Intent intent = new Intent();
		if(clickedViewId == R.id.id_order_submit) {//提交订单,确认支付
			// getMallId() must be non-null for longValue().
			PayChooseWebActivity.start(context, orderBean.getBizType(), orderBean.getMallId().longValue(), orderBean.getAmount(), orderId);
		}else if(clickedViewId == R.id.togetherOrderButtonView){//合并订单
			intent.setClass(context, OrderListActivity.class);
			intent.putExtra("status", 0);
			startActivity(intent);
		}
		// Runs for either button once the order is created, closing this page.
		finish();
	}

	@Override
	public void onClick(View view) {
		clickedViewId = view.getId();
		switch (clickedViewId) {
            case R.id.togetherOrderButtonView: // 合并订单
                // Stays unclickable until onResult or onError sets it back, so a second
                // createOrder is not sent while one is pending.
                togetherOrderButton.setClickable(false);
                submitOrder();
                TCAgent.onEvent(ConfirmOrderActivity.this, "确认订单页", "确认订单页_合并付款");
                break;
            case R.id.id_order_submit:
                submitButton.setClickable(false);
                submitOrder();
                TCAgent.onEvent(ConfirmOrderActivity.this, "确认订单页", "确认订单页_提交订单");
                break;
            default:
                break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ApiUrls.FormType method, Object obj) {
		dismissProgressDialog();
		// Buttons are re-enabled for every API result before dispatch.
		submitButton.setClickable(true);
		togetherOrderButton.setClickable(true);
		switch (method) {
		case API_CREATE_ORDER_FORM: {
			PageObjResponse<Object, String> order = (PageObjResponse<Object, String>) obj;
			ShowMessage.ShowToast(context, getString(R.string.generate_order_success));
			orderId = order.getBusinessObj();
			navigateNext();
			break;
		}
			
		case API_GET_REDUCE_PROM_FORM:
			PageObjResponse<Object,  List<PromReducesBean>> resp = (PageObjResponse<Object,  List<PromReducesBean>>) obj;
			// The merge button shows only when a promotion list comes back; an empty list shows it
			// with no labels.
			if (resp.getBusinessObj() != null) {
				togetherOrderButton.setVisibility(View.VISIBLE);
				showPromLabels(resp.getBusinessObj());
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(ApiUrls.FormType method, int errorCode, String desc, Object tag) {
		dismissProgressDialog();
		submitButton.setClickable(true);
		togetherOrderButton.setClickable(true);
		switch (method) {
		// Only create-order failures are shown; other errors just close the loading dialog.
		case API_CREATE_ORDER_FORM: {
			ShowMessage.ShowToast(context, desc);
			break;
		}
		default:
			break;
		}
	}
}
