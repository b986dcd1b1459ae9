package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order detail, native and web: the server's order shown, an unpaid one cancelled, another sent to payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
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

    private String newOrder(String amount) throws Exception {
        return ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=101&amount=" + amount).get("businessObj").getAsString();
    }

    private int status(String orderNo) throws Exception {
        return ServerLogin.post(token, "api/order/view", "mallId=11&orderNo=" + orderNo)
                .getAsJsonObject("businessObj").getAsJsonObject("order").get("status").getAsInt();
    }

    private static OrderDetailedActivity open(String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailedActivity.class).putExtra("orderno", orderNo).putExtra("mallid", 11L);
        OrderDetailedActivity page = Robolectric.buildActivity(OrderDetailedActivity.class, intent).setup().visible().get();
        TextView no = page.findViewById(R.id.id_orderdetail_orderno);
        Wait.until(() -> orderNo.equals(no.getText().toString()));
        return page;
    }

    @Test
    public void nativeDetailShowsTheOrderCancelsItOrSendsItToPayment() throws Exception {
        String first = newOrder("88");
        OrderDetailedActivity page = open(first);
        assertEquals("待支付", ((TextView) page.findViewById(R.id.id_orderdetail_status)).getText().toString());
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.cancel_order, 0));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(page::isFinishing);
        assertEquals(-1, status(first));

        String second = newOrder("66");
        OrderDetailedActivity again = open(second);
        again.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(again).getNextStartedActivity();
        assertEquals(PayChooseWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(second, pay.getStringExtra("orderno"));
        assertEquals("66", pay.getStringExtra("originprice"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void webDetailOpensTheOrdersPageAndTellsItAUnionPayCancel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailWebActivity.class).putExtra("orderno", "NO9").putExtra("mallid", 11L);
        org.robolectric.android.controller.ActivityController<OrderDetailWebActivity> screen = Robolectric.buildActivity(OrderDetailWebActivity.class, intent).create().start();
        OrderDetailWebActivity page = screen.get();
        cn.lanmeto.god.fragment.BaseWebViewFragment web = (cn.lanmeto.god.fragment.BaseWebViewFragment) page.findFragment(R.id.fragment_container);
        android.webkit.WebView view = ((com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView) page.findViewById(R.id.webview)).getRefreshableView();
        assertEquals(String.format(WebUrls.orderDetailUrl, "NO9", 11L), shadowOf(view).getLastLoadedUrl());
        screen.resume();
        web.onActivityResult(10, 0, new Intent().putExtra("pay_result", "cancel"));
        String sent = shadowOf(view).getLastLoadedUrl();
        assertTrue(sent, sent.contains("payResult") && sent.contains("304"));
    }
}
