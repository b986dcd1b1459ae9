/*
 * Shows an order's number, status name and pay type name, read from the order fields loaded by
 * bind.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.OrderStatusConstants;

public class OrderNoView extends OrderDetailBaseView {
   
	private TextView orderNoText;
	private TextView payTypeText;
	private TextView statusText;

	@Override
	protected void getView() {
		orderNoText = (TextView) findViewById(R.id.id_orderdetail_orderno);
		statusText = (TextView) findViewById(R.id.id_orderdetail_status);
		payTypeText = (TextView) findViewById(R.id.id_orderdetail_paytype);
	}

	 protected void refreshUi() { //刷新UI 
		orderNoText.setText(order.getOrderNo());
		// The status label is looked up by the numeric pay status.
		statusText.setText(OrderStatusConstants.statusNames.get(payStatus));
		// The pay type name is written only for statuses above 0; otherwise the layout's own text
		// remains.
		if(payStatus > 0){
			payTypeText.setText(shopOrder.getPayTypeName());
		}
    }
	
	protected int getInflateLayout() {
		return R.layout.include_order_no_view;
	}
   
	public OrderNoView(Context context) {
		super(context);
	}
	
    public OrderNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
