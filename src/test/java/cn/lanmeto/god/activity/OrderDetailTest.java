/*
 * Checks the order detail screens against orders created on a local server. Each native test first
 * posts an order with the request the pay-code screen uses. It then opens OrderDetailedActivity
 * and waits until the order number appears, which marks the detail as loaded. Actions are verified
 * both on screen and on the server, by reading the order's status back through api/order/view. The
 * web variant checks the URL it loads and the payResult it sends after a cancelled payment.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import cn.lanmeto.god.views.OrderProgressView;
import cn.lanmeto.god.views.PayChannelDialog;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Order detail, native and web: the server's order shown with its goods, assistant and time left to pay, an unpaid one cancelled, another sent to payment, a paid one with its tip and times. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    /**
     * The token is set once per test and used by both newOrder and status for their server
     * requests.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        token = ServerLogin.token("13800001234");
        PrefsStore.put("token", token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An order at the bread shop for one line of goods, with an assistant and a pay type (-1: none yet), posted as the pay-code screen posts it. */
    private String newOrder(String amount, String goods, String assistant, String payType) throws Exception {
        // amount is sent both as the order amount and as the price of the single goods line, with
        // a buyNum of 1. The new order number is read from businessObj.
        return ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=101&amount=" + amount + "&assistant=" + assistant
                + "&gd[0].name=" + goods + "&gd[0].price=" + amount + "&gd[0].buyNum=1&payType=" + payType).get("businessObj").getAsString();
    }

    private int status(String orderNo) throws Exception {
        // Reads the status from businessObj.order. The tests expect -1 after a cancel and 2 after
        // a card payment.
        return ServerLogin.post(token, "api/order/view", "mallId=11&orderNo=" + orderNo)
                .getAsJsonObject("businessObj").getAsJsonObject("order").get("status").getAsInt();
    }

    private static OrderDetailedActivity open(String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailedActivity.class).putExtra("orderno", orderNo).putExtra("mallid", 11L);
        OrderDetailedActivity page = Robolectric.buildActivity(OrderDetailedActivity.class, intent).setup().visible().get();
        TextView no = page.findViewById(R.id.id_orderdetail_orderno);
        // The order number label is filled from the server's answer, so seeing it means the detail
        // has loaded.
        Wait.until(() -> orderNo.equals(no.getText().toString()));
        return page;
    }

    /** The order's goods line, assistant and time left to pay (hours, minutes) as the detail shows them. */
    private static String shown(OrderDetailedActivity page) {
        ListView goods = page.findViewById(R.id.lv_goods_list);
        // Goods row 0 is built through the adapter instead of taken from the list's children,
        // which do not exist without layout. The parts are joined with " / ", and hours and
        // minutes with ":".
        return ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_picker_name)).getText() + " / "
                + ((TextView) page.findViewById(R.id.tv_assistant_name)).getText() + " / "
                + ((TextView) page.findViewById(R.id.tv_pay_hour)).getText() + ":" + ((TextView) page.findViewById(R.id.tv_pay_min)).getText();
    }

    @Test
    public void nativeDetailShowsTheOrderCancelsItOrSendsItToPayment() throws Exception {
        String first = newOrder("88", "全麦吐司", "13900000001", "-1");
        OrderDetailedActivity page = open(first);
        assertEquals("待支付", ((TextView) page.findViewById(R.id.id_orderdetail_status)).getText().toString());
        // A new unpaid order shows 0:29, meaning zero hours and twenty-nine minutes left to pay.
        assertEquals("全麦吐司 x1 / 店员: 13900000001 / 0:29", shown(page));
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        // The cancel menu item asks for confirmation. The positive button cancels the order,
        // closes the detail and leaves status -1 on the server.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.cancel_order, 0));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(page::isFinishing);
        assertEquals(-1, status(first));

        String second = newOrder("66", "牛角包", "13900000002", "-1");
        OrderDetailedActivity again = open(second);
        assertEquals("牛角包 x1 / 店员: 13900000002 / 0:29", shown(again));
        // Paying hands the order number and the amount 66 to PayChooseWebActivity and closes the
        // detail.
        again.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(again).getNextStartedActivity();
        assertEquals(PayChooseWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(second, pay.getStringExtra("orderno"));
        assertEquals("66", pay.getStringExtra("originprice"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPaidOrderOffersItsShopsChannelsThenATipForItsAssistantAndShowsItsTimes() throws Exception {
        // This order uses pay type 4 instead of -1, and here the pay button opens PayChannelDialog
        // instead of the web payment screen.
        String orderNo = newOrder("30", "全麦吐司", "13900000001", "4");
        OrderDetailedActivity page = open(orderNo);
        page.findViewById(R.id.btn_pay).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PayChannelDialog);
        // The first child of the dialog's content holds one TextView per channel. There are two,
        // and the second one is chosen below.
        ViewGroup channels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, channels.getChildCount());
        assertEquals("微信支付", ((TextView) channels.getChildAt(0)).getText().toString());
        assertEquals("消费卡支付", ((TextView) channels.getChildAt(1)).getText().toString());
        channels.getChildAt(1).performClick();
        Wait.until(page::isFinishing);
        // Status 2 on the server confirms the card payment.
        assertEquals(2, status(orderNo));

        // paid by card, the order offers a tip for its assistant and shows its times
        OrderDetailedActivity paid = open(orderNo);
        assertEquals("打赏店员", ((TextView) paid.findViewById(R.id.tv_reward)).getText().toString());
        // Once the order is paid, the assistant row opens the tip screen for this order.
        paid.findViewById(R.id.assistantLayout).performClick();
        Intent reward = shadowOf(paid).getNextStartedActivity();
        assertEquals(RewardAssistantWebActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(orderNo, reward.getStringExtra("orderno"));
        paid.findViewById(R.id.tv_pay_progress).performClick();
        // The progress screen is built from the intent the paid detail started. Steps 1 and 4 must
        // show times in the form yyyy/MM/dd HH:mm:ss.
        OrderProgressView steps = Robolectric.buildActivity(OrderProgressActivity.class, shadowOf(paid).getNextStartedActivity()).setup().get().findViewById(R.id.progressView);
        for (int step : new int[] {1, 4}) {
            String time = ((TextView) steps.getChildAt(step).findViewById(R.id.orderTime)).getText().toString();
            assertTrue(time, time.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        }
    }

    @Test
    public void webDetailOpensTheOrdersPageAndTellsItAUnionPayCancel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailWebActivity.class).putExtra("orderno", "NO9").putExtra("mallid", 11L);
        // Only create and start run at first, so the URL loaded initially can be checked before
        // the screen is resumed.
        org.robolectric.android.controller.ActivityController<OrderDetailWebActivity> screen = Robolectric.buildActivity(OrderDetailWebActivity.class, intent).create().start();
        OrderDetailWebActivity page = screen.get();
        cn.lanmeto.god.fragment.BaseWebViewFragment web = (cn.lanmeto.god.fragment.BaseWebViewFragment) page.findFragment(R.id.fragment_container);
        android.webkit.WebView view = ((com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView) page.findViewById(R.id.webview)).getRefreshableView();
        // The expected URL is orderDetailUrl formatted with the order number and the mall id 11.
        assertEquals(String.format(WebUrls.orderDetailUrl, "NO9", 11L), shadowOf(view).getLastLoadedUrl());
        screen.resume();
        // Request code 10 and result code 0, with pay_result cancel, go straight to the fragment.
        // The page must then receive a URL containing payResult and 304.
        web.onActivityResult(10, 0, new Intent().putExtra("pay_result", "cancel"));
        String sent = shadowOf(view).getLastLoadedUrl();
        assertTrue(sent, sent.contains("payResult") && sent.contains("304"));
    }
}
