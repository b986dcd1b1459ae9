/*
 * Lets a customer who scanned a shop's payment code type an amount, submits it as a one-item
 * order, and on success opens the order confirmation page. The shop and mall ids, the shop name
 * and the merchant phone arrive as Intent extras in onCreate. onClick validates the typed amount,
 * and submitPayment builds a QROrderBean through buildOrder and posts it via ApiClient. Because
 * this activity is passed as the ApiCallback, the result comes back to onSuccess or onFailure.
 * orderBean is the shared state: it is built before sending and forwarded afterwards.
 */
package cn.lanmeto.god.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.AppConfig;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.OrderDetail;
import cn.lanmeto.god.bean.QROrderBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.utils.AmountValidator;
import cn.lanmeto.god.utils.ArrayUtils;

import com.melnodex.utils.ShowMessage;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扫店铺收款码  输入金额页面
 */
public class ScanShopCodeActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
	private Context context;
	private ImageView backButton;
	private TextView shopNameView, submitButton;
	private EditText moneyInput;
	private String mallId = "";			//商城Id
	private String shopId = "";			//店铺Id
	private String shopName = "";		//店铺名称
	private String mobile = "";			//商家电话
	/**
	 * Rebuilt by buildOrder on each submit and reused in onSuccess, where the server's order id is
	 * set as its key before it is passed on.
	 */
	private QROrderBean orderBean;		//订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scancard_input);
		context = this;
		// Extras must be read before showShopName, and views bound before listeners are attached,
		// since each step uses fields the previous one fills.
		loadIntentExtras();
		bindViews();
		showShopName();
		bindListeners();
	}

	/**
	 * 加载Intent的扩展信息,商城ID,商家电话, 店铺ID,店铺名称
	 */
	private void loadIntentExtras(){
		Intent intent = getIntent();
		// getStringExtra returns null for a missing key, replacing the empty-string defaults;
		// buildOrder maps a null shopId or mallId to 0.
		mallId = intent.getStringExtra("mallId");
		shopId = intent.getStringExtra("shopId");
		shopName = intent.getStringExtra("name");
		mobile = intent.getStringExtra("mobile");
	}

	/**
	 * 初始化View控件
	 */
	private void bindViews() {
		shopNameView = (TextView)findViewById(R.id.tv_shop_name);
		moneyInput = (EditText)findViewById(R.id.et_money);
		submitButton = (TextView)findViewById(R.id.tv_btn_order_submit);
		((TextView)findViewById(R.id.tv_title_title_bar)).setText("支付金额");
		backButton = (ImageView)findViewById(R.id.iv_icon_back_title_bar);
	}

	/**
	 * 控件事件的监听 , 提交按钮 & 返回按钮
	 */
	private void bindListeners(){
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 显示 店铺的名称
	 */
	private void showShopName(){
		shopNameView.setText(shopName);
	}


	/**
	 * 提交支付订单
	 */
	private void submitPayment(String money) {
		// The button stays disabled until onSuccess or onFailure re-enables it, so a second tap
		// cannot post a duplicate order while the request is pending.
		submitButton.setEnabled(false);
		showLoadingDialog();
		// Must run before the parameters are read, because it replaces orderBean with a fresh
		// order for this amount.
		buildOrder(money);
		//订单表单提交API
		HashMap<String, Object> params = new HashMap<>();
		params.put("mallId", orderBean.getMallId());
		params.put("shopId", orderBean.getShopId());
		params.put("godMobile", orderBean.getGodMobile());
		params.put("assistant", orderBean.getAssistant());
		params.put("bizType", orderBean.getBizType());
		params.put("amount", orderBean.getAmount());
		params.put("goodsNum", orderBean.getGoodsNum());
		params.put("positions", ArrayUtils.toParamString(orderBean.getPositions()));

		// The single goods line is flattened into indexed keys of the form gd[0].field rather than
		// sent as a nested object.
		params.put("gd[0].buyNum", orderBean.getGd().get(0).getBuyNum());
		params.put("gd[0].price", orderBean.getGd().get(0).getPrice());
		params.put("gd[0].name", orderBean.getGd().get(0).getName());
		params.put("gd[0].pNumber", orderBean.getGd().get(0).getpNumber());
		ApiClient.saveQrCodeOrderForm(this, this, params);
	}

	/**
	 * 构建QROrderBean订单
	 */
	private void buildOrder(String sMoney){
		UserSession user = MyApplication.getSession();
		// The app config supplies the coordinates, stored in the order as a two-element string
		// array with longitude first and latitude second.
		AppConfig position = MyApplication.getAppConfig();
		// 金额保留2位小数
		BigDecimal bMoney = new BigDecimal(sMoney).setScale(2, RoundingMode.UP);

		// 构造订单对象
		orderBean = new QROrderBean();
		// 业务类型，传0
		orderBean.setBizType(0);
		// 商家电话
		orderBean.setAssistant(mobile);
		// 顾客电话
		orderBean.setGodMobile(user.getMobile());
		// 店铺名称
		orderBean.setShopName(shopName);
		// 店铺ID
		orderBean.setShopId(shopId == null ? 0L : Long.parseLong(shopId) );
		// 商城ID
		orderBean.setMallId(mallId == null ? 0L : Long.parseLong(mallId));
		// 商品数量，默认为1
		orderBean.setGoodsNum(1);
		// 经纬度
		orderBean.setPositions(new String[]{position.getLongitude()+"" , position.getLatitude()+""});
		// 付款金额
		orderBean.setAmount(sMoney);
		// 商品明细，构造电子商品信息
		List<OrderDetail> goodsList = new ArrayList<>();
		// The detail line's origin price and sale price both use the rounded bMoney, so an input
		// of 12.341 becomes 12.35 under RoundingMode.UP, while the order amount keeps the typed
		// text 12.341.
		OrderDetail queryOrderDetail = new OrderDetail();
		queryOrderDetail.setName("扫收款码");
		queryOrderDetail.setpNumber("001");
		queryOrderDetail.setBuyNum(1);
		queryOrderDetail.setOriginPrice(bMoney);
		queryOrderDetail.setPrice(bMoney);
		goodsList.add(queryOrderDetail);
		orderBean.setGd(goodsList);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page end and page start are reported under the same page name so the analytics agent can
		// pair them.
		TCAgent.onPageEnd(this, "扫店铺收款码支付页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "扫店铺收款码支付页");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSuccess(ApiUrls.FormType method, Object obj) {
		submitButton.setEnabled(true);
		dismissProgressDialog();
		switch (method) {
			case API_SAVE_ORDER_QRCODE_FORM:
				//表单提交成功
				PageObjResponse<Object, String> res = (PageObjResponse<Object, String>)obj;
				// A null business object leaves the user on this page with the button enabled and
				// no message.
				String orderId = res.getBusinessObj();
				if ( orderId != null) {
					//跳转到订单确认页
					orderBean.setKey(orderId);
					Intent intent = new Intent(this,ConfirmOrderActivity.class);
					Bundle bundle = new Bundle();
					// The order, now carrying the server id as its key, travels to the
					// confirmation page under the extra name orderbean.
					bundle.putSerializable("orderbean",orderBean);
					intent.putExtras(bundle);
					startActivity(intent);
					//提交订单之后，销毁本页面
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(ApiUrls.FormType method, int errorCode, String errmsg, Object obj) {
		submitButton.setEnabled(true);
		dismissProgressDialog();
		switch (method) {
			case API_SAVE_ORDER_QRCODE_FORM:
				// Only the save-order request shows the server's error text; other request types
				// are ignored here.
				ShowMessage.ShowToast(context, errmsg);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.iv_icon_back_title_bar:
				finish();
				break;
			//提交支付
			case R.id.tv_btn_order_submit:
				String inputPayMoney = moneyInput.getText().toString();
				//输入格式校验
				Map<Boolean, String> checkPriceMap = AmountValidator.checkPrice(inputPayMoney);
				Iterator<Map.Entry<Boolean, String>> iterator = checkPriceMap.entrySet().iterator();
				Map.Entry<Boolean, String> next = iterator.next();;
				boolean isInputCorrect = next.getKey();
				String errMsg = next.getValue();
				if(!isInputCorrect){
					ShowMessage.showToast(ScanShopCodeActivity.this, errMsg);
					return;
				}
				submitPayment(inputPayMoney);
				break;
			default:
				break;
		}
	}

}
