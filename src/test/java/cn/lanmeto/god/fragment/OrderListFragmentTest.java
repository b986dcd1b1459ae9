/*
 * Drives the order list fragment against a local mall server that holds twelve unpaid orders at
 * shop 101 and one cancelled order at shop 102, then checks paging, row contents, the detail
 * screen a row opens, an empty tab and the all-states tab. setUp starts the server, logs in and
 * stores the token in the prefs under "token", and tearDown stops the server so the port is free
 * for the next test. The helpers work together: open attaches a tab to a host activity, rows lays
 * out its list so a selection takes effect, and orders counts only data rows.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders: each tab lists the server's orders of its state (the all tab shows each state), pages on, and a row opens the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {
    /**
     * The port comes from the system property stub.server.port, and is 18080 when that property is
     * unset.
     */
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private String token;
    private String firstOrderNo;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        token = ServerLogin.token("13800001234");
        PrefsStore.put("token", token);
        // Creates twelve orders with amounts 1 through 12. That fills a first page of ten and
        // leaves two rows for a second page.
        for (int i = 1; i <= 12; i++) {
            String no = ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=101&amount=" + i).get("businessObj").getAsString();
            // Keeps only the first order number, which the detail intent is later checked against.
            firstOrderNo = firstOrderNo == null ? no : firstOrderNo;
        }
        // A thirteenth order at another shop is cancelled right away. The unpaid tab must still
        // stop at twelve rows, while the all tab is expected to list more than ten.
        String cancelled = ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=102&amount=5").get("businessObj").getAsString();
        ServerLogin.post(token, "api/order/cancel/god", "orderNo=" + cancelled + "&mallId=11");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OrderListFragment open(FragmentActivity activity, int status) {
        // The status is passed as a short. The test uses 0 for unpaid, 2 for paid and -2 for every
        // state, and marks the tab visible before it is attached.
        OrderListFragment tab = OrderListFragment.newInstance(0L, "13800001234", (short) status, null);
        tab.setUserVisibleHint(true);
        // commitNow attaches the fragment synchronously, so its views exist by the time open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static ListView rows(OrderListFragment tab) {
        // Measures the inner list at 480 by 300 and lays it out. Without this, a setSelection call
        // would not move the list's visible rows.
        ListView list = tab.listView.getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        return list;
    }

    private static int orders(OrderListFragment tab) {
        ListView list = tab.listView.getRefreshableView();
        // Returns -1 while no adapter is set, so a wait for 0 rows only passes once data has
        // arrived. Header and footer rows are subtracted: for example, 12 adapter entries with one
        // header and one footer give 10.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void unpaidTabPagesThroughTheServersUnpaidOrdersAndOpensOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderListFragment unpaid = open(activity, 0);
        // The first page holds ten rows. Twelve orders at ten a page round up to two pages.
        Wait.until(() -> orders(unpaid) == 10);
        assertEquals(2, unpaid.pageCount);

        // Selects the top row and then the last adapter position, laying the list out after each.
        // Reaching the end is what loads page two, which brings the count to twelve.
        unpaid.listView.getRefreshableView().setSelection(0);
        rows(unpaid);
        unpaid.listView.getRefreshableView().setSelection(unpaid.listView.getRefreshableView().getAdapter().getCount() - 1);
        rows(unpaid);
        Wait.until(() -> orders(unpaid) == 12);

        ListView list = rows(unpaid);
        // The first data row sits just past the headers. It shows the first order created, at shop
        // 101.
        int at = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(at, null, list);
        assertEquals("面包工坊", ((TextView) first.findViewById(R.id.tv_order_shop)).getText().toString());
        // A tab for a single state hides each row's status label.
        assertEquals(View.GONE, first.findViewById(R.id.tv_order_status).getVisibility());
        // Clicking the row starts OrderDetailedActivity with the order number as "orderno" and
        // mall 11 as a long "mallid".
        list.performItemClick(first, at, at);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.lanmeto.god.activity.OrderDetailedActivity", detail.getComponent().getClassName());
        assertEquals(firstOrderNo, detail.getStringExtra("orderno"));
        assertEquals(11L, detail.getLongExtra("mallid", 0));

        OrderListFragment paid = open(activity, 2);
        // No order is paid, so the paid tab loads zero rows and shows its empty text.
        Wait.until(() -> orders(paid) == 0 && paid.emptyText.getVisibility() == View.VISIBLE);

        OrderListFragment all = open(activity, -2);
        // The all tab also pages by ten, reaching two pages over the thirteen orders. Its rows
        // show the status label, here the unpaid text for the first row.
        Wait.until(() -> orders(all) == 10);
        assertEquals(2, all.pageCount);
        ListView allRows = rows(all);
        TextView state = allRows.getAdapter().getView(allRows.getHeaderViewsCount(), null, allRows).findViewById(R.id.tv_order_status);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("待支付", state.getText().toString());
    }
}
