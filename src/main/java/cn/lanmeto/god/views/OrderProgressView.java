/*
 * Builds a vertical timeline of an order's progress: an order-number header, then one inflated row
 * per stage, each with an icon, a label and a formatted time. bindOrder picks the track from the
 * order's status code. It can draw a short cancel track, the payment track, or the payment track
 * followed by refund stages. Stages are found by step number in the two nested enums, and each
 * stage's time comes from a matching order field read as epoch milliseconds. Rows are only ever
 * appended, so binding twice stacks a second timeline under the first.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.utils.StringUtils2;

import com.melnodex.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderProgressView extends LinearLayout {
	
	private Context context;
	LayoutInflater inflater;
	/**
	 * One formatter shared by every row this view draws.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	public OrderProgressView(Context context) {
		this(context, null);
	}

	public OrderProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * With a null order or inner order only the orientation is set. Status -1 gives the cancel
	 * track, and any other value up to 2 (for example -3 or 0) gives the payment track with its
	 * last connector hidden. Values of 3 or more give the payment track plus the refund steps.
	 */
	public void bindOrder(MallShopOrder order) {
		setOrientation(LinearLayout.VERTICAL);
		if(order != null && order.getOrder() != null) {
			int orderStatus = order.getOrder().getStatus();
			addOrderNoView(order.getOrder().getOrderNo());
			if(orderStatus == -1)
				addCancelProgress(order);
			else if(orderStatus <= 2)
				addOrderProgress(true, order);
			else if(orderStatus >= 0)
				addRefundProgress(order);
		}
	}
	
	private void addOrderNoView(String orderNo) {
		TextView orderNoView = (TextView) inflater.inflate(R.layout.item_order_progress_order_no, this, false);
		orderNoView.setText("订单号："+orderNo);
		addView(orderNoView);
	}

	/**
	 * Draws the payment track with its final connector kept, so it joins the refund rows below. It
	 * then walks refund steps 1 through 4, the step of REFUND_SUCCESS.
	 */
	private void addRefundProgress(MallShopOrder order) {
		addOrderProgress(false, order);
		int orderStatus = order.getOrder().getStatus();
		for(int i = 1; i < RefundStatus.REFUND_SUCCESS.step + 1; i++) {
			View itemView = inflater.inflate(R.layout.item_order_progress, this, false);
        	ImageView iconView = (ImageView) itemView.findViewById(R.id.orderIconProgress);
        	View lineView = itemView.findViewById(R.id.line);
        	TextView statusView = (TextView) itemView.findViewById(R.id.orderStatus);
        	TextView timeView = (TextView) itemView.findViewById(R.id.orderTime);
        	RefundStatus status = findRefundStatusByStep(i);
        	// Rows start enabled. Status 3 greys out every step after step 1, and status 5 greys
        	// out only step 4, the one after REFUND_THIRD_HANDLE's step 3. Status 4 leaves all
        	// rows enabled.
        	iconView.setEnabled(true);
        	if(orderStatus == 3 && i > RefundStatus.REFUND_APPLY_COMMIT.step)
        		iconView.setEnabled(false);
        	if(orderStatus == 5 && i > RefundStatus.REFUND_THIRD_HANDLE.step)
        		iconView.setEnabled(false);
        	
        	// Step 2 has two enum entries, and the step lookup returns REFUND_REVIEW because it is
        	// declared first. The whole row is skipped when the order allows self refund. Above
        	// status 3 the review stage is swapped for the check-complete stage.
        	if(i == RefundStatus.REFUND_REVIEW.step) {
        		if(order.isAllowSelfRefund())
        			continue;
        		
        		if(orderStatus > 3)
        			status = RefundStatus.REFUND_CHECK_COMPLETE;
        	}
        	if(i == RefundStatus.REFUND_SUCCESS.step)
        		lineView.setVisibility(View.INVISIBLE);
        	
        	iconView.setBackgroundResource(status.iconRes);
        	statusView.setText(status.label);
        	String time = getRefundStatusTime(status, order);
        	// An empty time leaves the time text as inflated; otherwise the string is read as
        	// epoch milliseconds and formatted.
        	if(!StringUtils2.isEmpty(time)) {
        		long tmpTime = Long.valueOf(time);
        		timeView.setText(dateFormat.format(new Date(tmpTime)));
        	}
        	
			addView(itemView);
		}
	}

	/**
	 * Walks order steps 1 to 4, the step of PAYED; step 4 resolves to PAYED because it precedes
	 * CANCELED. Status 0 greys out steps 3 and 4, the ones after WAIT_PAY, and status -1 turns
	 * every row into CANCELED. When hiddenLine is true the last row's connector is hidden; when
	 * false it stays to lead into refund rows.
	 */
	private void addOrderProgress(boolean hiddenLine, MallShopOrder order) {
		int orderStatus = order.getOrder().getStatus();
		for(int i = 1; i < OrderStatus.PAYED.step + 1; i++) {
			View itemView = inflater.inflate(R.layout.item_order_progress, this, false);
        	ImageView iconView = (ImageView) itemView.findViewById(R.id.orderIconProgress);
        	View lineView = itemView.findViewById(R.id.line);
        	TextView statusView = (TextView) itemView.findViewById(R.id.orderStatus);
        	TextView timeView = (TextView) itemView.findViewById(R.id.orderTime);
        	OrderStatus status = findOrderStatusByStep(i);
        	iconView.setEnabled(true);
        	if(orderStatus == 0) {
        		if(i > OrderStatus.WAIT_PAY.step)
        			iconView.setEnabled(false);
        	} else if(orderStatus == -1)
        		status = OrderStatus.CANCELED;
        	
        	if(hiddenLine && i == OrderStatus.PAYED.step)
        		lineView.setVisibility(View.INVISIBLE);
        	iconView.setBackgroundResource(status.iconRes);
        	statusView.setText(status.label);
        	String time = getOrderStatusTime(status, order.getOrder());
        	if(!StringUtils2.isEmpty(time)) {
        		long tmpTime = Long.valueOf(time);
        		timeView.setText(dateFormat.format(new Date(tmpTime)));
        	}
        	
			addView(itemView);
		}
	}
	
	/**
	 * With no pay time the track is three rows: create, wait pay, canceled. Otherwise it is four
	 * rows, with the pay-apply row before canceled. The connector under row tipsCount, the last
	 * row, is hidden.
	 */
	private void addCancelProgress(MallShopOrder order) {
		int tipsCount = 4;
		if(TextUtils.isEmpty(order.getOrder().getPayTime()))
			tipsCount = 3;
		for(int i=1; i<=tipsCount; i++) {
        	View itemView = inflater.inflate(R.layout.item_order_progress, this, false);
        	ImageView iconView = (ImageView) itemView.findViewById(R.id.orderIconProgress);
        	View lineView = itemView.findViewById(R.id.line);
        	TextView statusView = (TextView) itemView.findViewById(R.id.orderStatus);
        	TextView timeView = (TextView) itemView.findViewById(R.id.orderTime);
        	OrderStatus status = null;
        	
        	switch(i) {
        		case 1: status = OrderStatus.CREATE;break;
        		case 2: status = OrderStatus.WAIT_PAY;break;
        		case 3: if(tipsCount == 3)status = OrderStatus.CANCELED;
        				else status = OrderStatus.PAY_APPLY;break;
        		case 4: status = OrderStatus.CANCELED;break;
        	}
        	iconView.setEnabled(true);
        	if(i == tipsCount)
        		lineView.setVisibility(View.INVISIBLE);
        	iconView.setBackgroundResource(status.iconRes);
        	statusView.setText(status.label);
        	String time = getOrderStatusTime(status, order.getOrder());
        	if(!StringUtils.isEmpty(time)) {
        		long tmpTime = Long.valueOf(time);
        		timeView.setText(dateFormat.format(new Date(tmpTime)));
        	}
        	
        	addView(itemView);
        }
	}
	
	/**
	 * Linear scan that returns the first constant with the given step, or null when none matches,
	 * for example step 5.
	 */
	public static OrderStatus findOrderStatusByStep(int step) {
		for(OrderStatus status : OrderStatus.values()){
			if(step == status.step)
				return status;
		}
		return null;
	}
	
	public static RefundStatus findRefundStatusByStep(int step) {
		for(RefundStatus status : RefundStatus.values()){
			if(step == status.step)
				return status;
		}
		return null;
	}
	
	/**
	 * Picks the timestamp for a refund stage. The application stage uses the inner order's refund
	 * time, and both review stages share the shop order's audit time. The third-party and success
	 * stages share the refund confirm time.
	 */
	public static String getRefundStatusTime(RefundStatus status, MallShopOrder shopOrder) {
		String time = "";
		MallOrder order = shopOrder.getOrder();
		switch (status) {
		case REFUND_APPLY_COMMIT:
			time = order.getRefundTime();
			break;
		case REFUND_REVIEW:
			time = shopOrder.getAuditTime();
			break;
		case REFUND_CHECK_COMPLETE:
			time = shopOrder.getAuditTime();
			break;
		case REFUND_THIRD_HANDLE:
			time = order.getRefundConfirmTime();
			break;
		case REFUND_SUCCESS:
			time = order.getRefundConfirmTime();
			break;
			
		default:
			break;
		}
		return time;
	}
	
	/**
	 * Creation and waiting for payment both show the creation time. Paying uses the pay and
	 * pay-done times, and cancellation uses the modification time.
	 */
	public static String getOrderStatusTime(OrderStatus status, MallOrder order) {
		String time = "";
		switch (status) {
		case CREATE:
			time = order.getCtime();
			break;
		case WAIT_PAY:
			time = order.getCtime();
			break;
		case PAY_APPLY:
			time = order.getPayTime();
			break;
		case PAYED:
			time = order.getPayDoneTime();
			break;
		case CANCELED:
			time = order.getMtime();
			break;
			
		default:
			break;
		}
		return time;
	}
	
	/**
	 * Rows are placed by step. REFUND_REVIEW and REFUND_CHECK_COMPLETE share step 2 and an icon,
	 * so the check-complete entry appears only when addRefundProgress substitutes it.
	 */
	enum RefundStatus {
		REFUND_APPLY_COMMIT (3,  "退款申请已提交", 1, R.drawable.ic_progress_refund_apply_commit),
		REFUND_REVIEW       (3,  "商场人员审核",   2, R.drawable.ic_progress_refund_review),
		REFUND_CHECK_COMPLETE(3, "审核完成.提交第三方处理", 2, R.drawable.ic_progress_refund_review),
		REFUND_THIRD_HANDLE (5,  "第三方处理",   3, R.drawable.ic_progress_refund_third_handle),
		REFUND_SUCCESS      (4,  "退款成功",      4, R.drawable.ic_progress_refund_success);

		private int code;
		private String label;
		private int step;
		private int iconRes;

		RefundStatus(int code, String label, int step, int iconRes) {
			this.code = code;
			this.label = label;
			this.step = step;
			this.iconRes = iconRes;
		}

	}
	
	/**
	 * PAYED and CANCELED share step 4, so a step lookup yields PAYED. CANCELED appears only when
	 * chosen directly.
	 */
	enum OrderStatus {
		CREATE     (-3, "订单创建",        1, R.drawable.ic_progress_order_create),
		WAIT_PAY   (0,  "待支付",         2, R.drawable.ic_progress_wai_pay),
		PAY_APPLY  (1,  "提交支付申请",    3, R.drawable.ic_progress_pay_apply),
		PAYED      (2,  "订单支付成功",     4, R.drawable.ic_progress_pay_success),
		CANCELED   (-1, "订单取消",        4, R.drawable.ic_progress_order_cancel);

		private int code;
		private String label;
		private int step;
		private int iconRes;

		OrderStatus(int code, String label, int step, int iconRes) {
			this.code = code;
			this.label = label;
			this.step = step;
			this.iconRes = iconRes;
		}

	}
}
