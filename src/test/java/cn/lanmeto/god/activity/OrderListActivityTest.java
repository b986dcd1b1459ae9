/*
 * Checks the order list against the local mall server: setUp signs in, stores the token and posts
 * two QR orders at mall 11, one for shop 101 and one for shop 102. The test walks one path through
 * the order screens. It filters the unpaid tab by a promotion tag, selects both orders and pays
 * them as one, then opens the merged order's detail page. Finally it reopens the list without
 * extras and taps the first row of the all tab. The server is started before and stopped after
 * each test, so every run begins from those two orders.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;

/** My orders: the tabs by state, joining unpaid orders under a promotion into one order to pay, and a row opening the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    /**
     * The port is read from the stub.server.port system property and falls back to 18080.
     */
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        token = ServerLogin.token("13800001234");
        // Stored under "token" so the activity's requests are made as the user just signed in.
        PrefsStore.put("token", token);
        // The two amounts, 36.8 and 215.45, add up to the 252.25 asserted later as the original
        // price.
        ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=101&amount=36.8&gd[0].name=全麦吐司&gd[0].price=36.8");
        ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=102&amount=215.45&gd[0].name=羊毛围巾&gd[0].price=215.45");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives the list a size, exactly 480 wide and at most 215.45 tall is wrong; exactly 480 wide
     * and at most 2000 tall, and lays it out at that size, so the rows tapped below belong to a
     * measured list.
     */
    private static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void unpaidTabJoinsOrdersUnderAPromotionAndTheAllTabOpensAnOrder() {
        // Status 0 decides which tab opens: the pager below lands on item 1 of its 6 pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("status", 0);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.orderListViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(6, pager.getAdapter().getCount());

        ViewGroup tags = activity.findViewById(R.id.promTagView);
        // Tags load from the server, so this waits until the tag bar is visible and at least one
        // tag view exists.
        Wait.until(() -> tags.getVisibility() == View.VISIBLE && activity.findViewById(R.id.tvTagView) != null);
        // Going two parents up from a tag's text reaches the row that holds every tag; child 1 is
        // the promotion tag checked next.
        ViewGroup tagRow = (ViewGroup) activity.findViewById(R.id.tvTagView).getParent().getParent();
        assertEquals("满200减30", ((TextView) tagRow.getChildAt(1).findViewById(R.id.tvTagView)).getText().toString());
        tagRow.getChildAt(1).performClick();
        ListView orders = activity.findViewById(R.id.lv_common_order);
        // Choosing the tag shows the pay bar and narrows the list to the two orders under that
        // promotion.
        Wait.until(() -> activity.findViewById(R.id.ll_pay_view).getVisibility() == View.VISIBLE && orders.getAdapter().getCount() == 2);
        activity.findViewById(R.id.ll_check_all).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvSelectedCount)).getText().toString());
        // The 252.25 for both orders less the 30 reduction gives 222.25.
        assertEquals("222.25", ((TextView) activity.findViewById(R.id.tv_total_pay_price)).getText().toString());
        assertEquals("立减¥30", ((TextView) activity.findViewById(R.id.tv_reduce_price)).getText().toString());

        activity.findViewById(R.id.ll_pay_btn).performClick();
        // Paying ends the list screen and starts the payment page, which gets the unreduced 252.25
        // and promotion id 301.
        Wait.until(() -> activity.isFinishing());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayChooseWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("252.25", pay.getStringExtra("originprice"));
        assertEquals("301", pay.getStringExtra("proid"));
        // the merged order holds both orders' goods and their sum less the promotion
        Intent merged = new Intent(RuntimeEnvironment.getApplication(), OrderDetailedActivity.class)
                .putExtra("orderno", pay.getStringExtra("orderno")).putExtra("mallid", 11L);
        // The merged order number from the pay intent is opened with mall 11; its real pay equals
        // the reduced 222.25 and its goods list holds one item from each order.
        OrderDetailedActivity mergedPage = Robolectric.buildActivity(OrderDetailedActivity.class, merged).setup().visible().get();
        TextView realPay = mergedPage.findViewById(R.id.id_orderdetail_realpay);
        Wait.until(() -> "222.25".equals(realPay.getText().toString()));
        ListView goods = mergedPage.findViewById(R.id.lv_goods_list);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("羊毛围巾 x1", ((TextView) goods.getAdapter().getView(1, null, goods).findViewById(R.id.tv_picker_name)).getText().toString());

        OrderListActivity again = Robolectric.buildActivity(OrderListActivity.class).setup().visible().get();
        ViewPager tabs = again.findViewById(R.id.orderListViewPager);
        assertEquals(0, tabs.getCurrentItem());
        com.melnodex.widget.pulltorefresh.library.PullToRefreshListView pull = again.findViewById(R.id.lv_account_list);
        ListView all = pull.getRefreshableView();
        // Counts only data rows: the pull-to-refresh list's header and footer views are subtracted
        // before comparing with 3.
        Wait.until(() -> all.getAdapter() != null && all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount() == 3);
        laidOut(all);
        // The first data row sits after the header views, so its adapter position equals the
        // header count.
        int at = all.getHeaderViewsCount();
        View row = all.getAdapter().getView(at, null, all);
        // The position doubles as the id; the click has to start the order detail with mall id 11.
        all.performItemClick(row, at, at);
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(OrderDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11L, detail.getLongExtra("mallid", 0));
    }
}
