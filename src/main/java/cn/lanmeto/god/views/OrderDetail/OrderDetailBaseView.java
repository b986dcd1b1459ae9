/*
 * Base class for the order detail panels. Each subclass names its layout and looks up its child
 * views, and this class inflates that layout into itself during construction. bind copies the
 * shared order fields and then lets the subclass redraw from them.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.MallShopOrder;

public abstract class OrderDetailBaseView extends RelativeLayout {

	protected Context context;
	protected int payStatus;
	protected int payType;
	protected int orderType;
	protected MallShopOrder shopOrder;
	protected MallOrder order;

	public OrderDetailBaseView(Context context) {
		super(context);
		this.context = context;
		// getInflateLayout and getView run here, before the subclass constructor body and field
		// initializers. A subclass view field given an initializer would therefore be reset after
		// getView has set it.
		View.inflate(this.context, getInflateLayout(), this);
		getView();
	}

	public OrderDetailBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View.inflate(this.context, getInflateLayout(), this);
		getView();
	}

	protected void loadOrder(MallShopOrder shopOrder) {
		this.shopOrder = shopOrder;
		// Requires a non-null shop order whose parent order is set; the status, pay type and order
		// type are all copied from that parent order.
		this.order = this.shopOrder.getOrder();
		this.payStatus = order.getStatus();
		this.payType = order.getPayType();
		this.orderType = order.getOrderType();
	}

	public void bind(MallShopOrder shopOrder) {
		loadOrder(shopOrder);
		refreshUi();
	}

	abstract protected void refreshUi();

	abstract protected int getInflateLayout();

	abstract protected void getView();

}
