/*
 * Shows the cards attached to a paid order inside the order detail screen. bind in the base view
 * loads the order and then calls refreshUi, which picks a display by order type: a single tappable
 * label for type 2, or a list of vouchers for type 1. Taps on the label go through onClick to an
 * expense card detail page. Taps on list rows go through the inner listener, which reads the
 * voucher back from the adapter and opens its detail page.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.ExchangeVoucherDetailWebActivity;
import cn.lanmeto.god.activity.ExpenseCardOnlineDetailWebActivity;
import cn.lanmeto.god.adapter.VoucherCardAdapter;
import cn.lanmeto.god.bean.VoucherVosBean;

import com.melnodex.utils.DensityUtil;

public class CheckCardListView extends OrderDetailBaseView implements
        OnClickListener {

	private View rootView;
	private TextView typeLabel;
	private View speedCardView;
	private ListView cardList;
	private VoucherCardAdapter voucherAdapter;

	@Override
	protected void getView() {
		rootView = findViewById(R.id.rootView);
		typeLabel = (TextView) findViewById(R.id.tv_type_label);
		speedCardView = findViewById(R.id.layout_speed_card_view);
		cardList = (ListView) findViewById(R.id.lv_card_list);
	}

	@Override
	protected void refreshUi() {
		// Orders with a pay status of 0 or below leave every child view as the layout inflated it,
		// so neither the label nor the list is set up.
		if (payStatus <= 0) {
			return;
		}
		// Type 2 shows only the tappable label, type 1 shows the voucher list, and any other type
		// changes nothing.
		if (orderType == 2) {
			rootView.setVisibility(View.VISIBLE);
			typeLabel.setText("查看优币");
			Drawable drawableRight = getResources().getDrawable(
					R.drawable.arrow_right_small);
			// This is the gap between the label text and the right arrow, converted from 3 dp to
			// pixels.
			typeLabel.setCompoundDrawablePadding(DensityUtil.dip2px(context, 3));
			typeLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableRight, null);
			typeLabel.setOnClickListener(this);

		} else if (orderType == 1) {
			rootView.setVisibility(View.VISIBLE);
			speedCardView.setVisibility(View.VISIBLE);
			typeLabel.setText("查看兑换券");
			// A new adapter is built on each refresh, so a repeated bind replaces the list
			// contents rather than adding to them.
			voucherAdapter = new VoucherCardAdapter(context,
					shopOrder.getVoucherVos());
			cardList.setAdapter(voucherAdapter);
			cardList.setOnItemClickListener(new VoucherItemClickListener());
		}
	}

	public CheckCardListView(Context context) {
		super(context);
	}

	public CheckCardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Only the label has this listener, and only for type 2 orders; the expense card id is
		// passed to the detail screen under the key id.
		if (viewId == R.id.tv_type_label) {
			Intent intentDetails = new Intent(context,
					ExpenseCardOnlineDetailWebActivity.class);
			intentDetails.putExtra("id", shopOrder.getExpenseCardId());
			context.startActivity(intentDetails);
		}
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.include_order_card_list_view;
	}

	private class VoucherItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is mapped back through the adapter, so the tapped row opens the detail
			// page for that voucher's own id.
			VoucherVosBean item = voucherAdapter.getVoucher(position);
			Intent intentDetails = new Intent(context,
					ExchangeVoucherDetailWebActivity.class);
			intentDetails.putExtra("id", item.getId());
			context.startActivity(intentDetails);
		}

	}

}
