/*
 * Web page showing the detail of the card named by the "id" long extra, with a title-bar text that
 * opens its transaction list. The page sends JS commands. A "shareUCoin" command carries the card
 * as JSON plus a numeric share type. showCoupon first writes the card into the share area's views,
 * then shareCoupon captures that area as a bitmap, saves it and passes the file path to a
 * ShareBuilder. Subclasses change only the page URL by overriding getUrl, reusing the protected
 * couponId.
 */
package cn.lanmeto.god.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.share.ShareBuilder;
import cn.share.ShareHelper;
import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ExpenseCardConsumeDetailActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.ExpCardBean;
import cn.lanmeto.god.utils.QrCodeUtil;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.utils.ViewCaptureUtil;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.DensityUtil;
import com.melnodex.utils.StringUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class UCoinOnlineDetailWebFragment extends BaseWebViewFragment implements
		View.OnClickListener 
		{

	/**
	 * Read from the "id" long extra in onCreate; 0 when absent.
	 */
	protected long couponId;

	private ImageView qrcodeView;
	private TextView titleText, balanceText, rangeText, expireTimeText;
	private ImageView expiredFlag;
	/**
	 * Formats both ends of the validity range; the pattern puts two spaces between date and time.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm", Locale.getDefault());
	private RelativeLayout shareArea;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		couponId = getActivity().getIntent().getLongExtra("id", 0);
	}

	@Override
	protected String getUrl() {
		String   url = WebUrls.umallDetailUrl;
		// The URL placeholders take couponId first and the session token second.
		return String.format(Locale.getDefault(), url,
				couponId, MyApplication.getSession().getToken());
	}


	@Override
	protected void initViews(View v) {
		titleBar = (TitleBarView) v.findViewById(R.id.title_bar);
		titleBar.initBackIcon(getActivity(), true);
		// This is the only listener the class registers; onClick acts only for id
		// tv_title_righttext_1.
		titleBar.addRightText("交易明细").setOnClickListener(this);
		bindViews(v);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_title_righttext_1) {
			openCouponDetail();
		}
	}


	private void openCouponDetail() {
		Intent intent = new Intent(context, ExpenseCardConsumeDetailActivity.class);
		Bundle bundle = new Bundle();
		// Uses the same "id" key that onCreate reads.
		bundle.putLong("id", couponId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void bindViews(View v) {
		shareArea = (RelativeLayout) v.findViewById(R.id.rl_share);
		qrcodeView = (ImageView) v.findViewById(R.id.iv_share_qrcode);
		expiredFlag = (ImageView) v.findViewById(R.id.iv_share_expired);
		titleText = (TextView) v.findViewById(R.id.tv_title);
		rangeText = (TextView) v.findViewById(R.id.tv_share_mall_range);
		expireTimeText = (TextView) v.findViewById(R.id.tv_share_expire_time);
		balanceText = (TextView) v.findViewById(R.id.tv_share_balance);
	}

	@Override
	protected void handleJsCommand(Object data) {
		super.handleJsCommand(data);
		// A missing key or a bad nested JSON string throws and is caught below, so nothing is
		// shown or shared.
		JSONObject object = (JSONObject) data;
		try {
			String type = object.getString("type");
			JSONObject p = object.getJSONObject("parameter");
			if ("shareUCoin".equals(type)) {
				String shareType = p.getString("type");
				String jsonCoupon = p.getString("obj");
				ExpCardBean couponObj = new Gson().fromJson(jsonCoupon, ExpCardBean.class);
				showCoupon(couponObj);
				// The share type arrives as a string. Filling the views first means the captured
				// image shows this card.
				shareCoupon(Integer.valueOf(shareType));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCoupon(ExpCardBean couponObj) {
		String mallRange = StringUtils.byDefault(couponObj.getRangeText(), "使用范围");
		String balance = "余额:" + couponObj.getBalance() + "元";
		String expireTime ;
		long startTime = 0;
		long endTime = 0;
		// Child dates are used only when the child end is set and not after the parent end. E.g.
		// child end 100 with parent end 200 gives the child range; child end 0 or 300 gives the
		// parent range.
		if(couponObj.getEndTimeChild() != 0 && couponObj.getEndTimeChild() <= couponObj.getEndTimeParent()){
			startTime = couponObj.getStartTimeChild();
			endTime = couponObj.getEndTimeChild();
		}else{
			startTime = couponObj.getStartTimeParent();
			endTime = couponObj.getEndTimeParent();
		}
		// The long values go through DateFormat.format(Object), which treats a Number as
		// milliseconds since the epoch.
		expireTime = "有效期：" + dateFormat.format(startTime) + " - "
					+ dateFormat.format(endTime);
		titleText.setText(getString(R.string.share_ucoin));
		balanceText.setText(balance);
		expireTimeText.setText(expireTime);
		rangeText.setText(mallRange);
		// The QR code encodes the serial number at 110dp square, converted to pixels.
		Bitmap bitmap = QrCodeUtil.createQrCode(couponObj.getSerialNumber(), DensityUtil.dip2px(context, 110), DensityUtil.dip2px(context, 110));
		qrcodeView.setImageBitmap(bitmap);
		int status = couponObj.getStatus();
		// Status 0 shows the returned-card flag, 1 hides the flag, 2 shows used, 3 shows expired;
		// any other value leaves the flag unchanged.
		if (status == 0) {
			expiredFlag.setVisibility(View.VISIBLE);
			expiredFlag.setBackgroundResource(R.drawable.iv_flag_returned_card);
		} else if (status == 1) 
			expiredFlag.setVisibility(View.GONE);
		else if (status == 2) {
			expiredFlag.setVisibility(View.VISIBLE);
			expiredFlag.setBackgroundResource(R.drawable.iv_flag_used);
		} else if (status == 3) {
			expiredFlag.setVisibility(View.VISIBLE);
			expiredFlag.setBackgroundResource(R.drawable.iv_flag_expired);

		}
	}

	private void shareCoupon(int type) {
		// Captures the share area at its current laid-out width and height.
		Bitmap bitmap = ViewCaptureUtil.capture(shareArea, shareArea.getWidth(), shareArea.getHeight());
		String path = ShareHelper.saveBitmap(context, bitmap, "expenseCarde");
		ShareBuilder builder = ShareBuilder.create(context);
		String expenseTitle = "分享我的优币卡";
		builder.setTitle(expenseTitle).initImageShare();
		// Type 1 shares to WeChat, 2 to other apps, 3 to QQ; any other value prepares the image
		// but sends nothing.
		switch (type) {
		case 1:
			builder.shareToWechat("", "", path);
			break;
		case 2:
			builder.shareToOthers("", "", path);
			break;
		case 3:
			builder.shareToQQ("", "", path);
			break;

		default:
			break;
		}
		builder.setCallback((ShareHelper.ShareCallback) null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ucoin_detail;
	}

	@Override
	protected boolean useCachedPage() {
		return false;
	}
}
