/*
 * Builds a bare order with a given status and pay time, passes it to the progress screen inside a
 * shop order and reads the rows of the timeline view. The test checks the row count and labels for
 * an unpaid, a paid and a cancelled order. It also checks that giving a cancelled order a pay time
 * adds a row.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.MallShopOrder;
import cn.lanmeto.god.views.OrderProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order progress: the timeline the order's state calls for, with its times. */
@RunWith(RobolectricTestRunner.class)
public class OrderProgressActivityTest {

    /**
     * The creation and change times are "0", and payTime may be null; the order goes in under the
     * extra key the screen reads.
     */
    private static OrderProgressView open(int status, String payTime) {
        MallOrder order = new MallOrder();
        order.setOrderNo("NO7");
        order.setStatus(status);
        order.setCtime("0");
        order.setPayTime(payTime);
        order.setMtime("0");
        MallShopOrder shopOrder = new MallShopOrder();
        shopOrder.setOrder(order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderProgressActivity.class)
                .putExtra("extra_key_order_detailed", shopOrder);
        return Robolectric.buildActivity(OrderProgressActivity.class, intent).setup().get().findViewById(R.id.progressView);
    }

    /**
     * Each timeline row after the first holds an orderStatus text view; row 0 is the order number
     * line itself.
     */
    private static String label(OrderProgressView view, int row) {
        return ((TextView) view.getChildAt(row).findViewById(R.id.orderStatus)).getText().toString();
    }

    @Test
    public void unpaidPaidAndCancelledOrdersShowTheirTimelines() {
        OrderProgressView unpaid = open(0, null);
        assertEquals(5, unpaid.getChildCount());
        assertEquals("订单号：NO7", ((TextView) unpaid.getChildAt(0)).getText().toString());
        assertEquals("待支付", label(unpaid, 2));
        // In the unpaid timeline row 2 has its icon enabled, while the icon in row 3 is disabled.
        assertEquals(true, unpaid.getChildAt(2).findViewById(R.id.orderIconProgress).isEnabled());
        assertEquals(false, unpaid.getChildAt(3).findViewById(R.id.orderIconProgress).isEnabled());

        OrderProgressView paid = open(2, null);
        assertEquals("订单支付成功", label(paid, 4));
        // The connecting line of the last row is hidden.
        assertEquals(View.INVISIBLE, paid.getChildAt(4).findViewById(R.id.line).getVisibility());

        OrderProgressView cancelled = open(-1, null);
        // A cancelled order without a pay time has one row fewer than the unpaid one; giving it
        // pay time "0" brings the count back to 5.
        assertEquals(4, cancelled.getChildCount());
        assertEquals("订单取消", label(cancelled, 3));
        assertEquals(5, open(-1, "0").getChildCount());
    }
}
