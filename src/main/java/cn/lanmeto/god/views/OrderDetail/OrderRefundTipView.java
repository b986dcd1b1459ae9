/*
 * Shows a help link under an order, with text and a target page that depend on the pay status.
 * refreshUi picks the text and URL and stores the URL in a field. The click handler then opens
 * that URL in a web view screen with a fixed title.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.H5WebViewActivity;
import cn.lanmeto.god.utils.WebUrls;

import com.melnodex.utils.StringUtils;

public class OrderRefundTipView extends OrderDetailBaseView implements
		OnClickListener {

	private View rootView;
	private TextView tipText;
	private String tipUrl;

	@Override
	protected void getView() {
		rootView = findViewById(R.id.rootView);
		tipText = (TextView) findViewById(R.id.tv_refund_tip);
	}

	protected void refreshUi() { // 刷新UI
		// Attached on every refresh; setting the same listener again has no further effect.
		tipText.setOnClickListener(this);
		// Statuses of 0 or below get the payment question page, and every higher status gets the
		// refund page.
		if (payStatus <= 0) {
			tipText.setText("支付有问题?");
			tipUrl = WebUrls.payQuestionUrl;
		} else {
			tipText.setText("退款说明");
			tipUrl = WebUrls.refundUrl;
		}
	}

	protected int getInflateLayout() {
		return R.layout.include_order_refund_tip_view;
	}

	public OrderRefundTipView(Context context) {
		super(context);
	}

	public OrderRefundTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tv_refund_tip:
			// No page opens before refreshUi has set a URL.
			if (StringUtils.isEmpty(tipUrl)) {
				return;
			}
			Intent intentDetails = new Intent(context,
					H5WebViewActivity.class);
			intentDetails.putExtra("title", "帮助");
			intentDetails.putExtra("linkUrl", tipUrl);
			context.startActivity(intentDetails);
			break;

		default:
			break;
		}

	}

}
