/*
 * Covers the pay-choice web screen and the expense-card payment path, both against a local mall
 * server. command builds the bridge message the page would send, hands it to the fragment's
 * WebViewClient as a URL load, runs the main looper's pending tasks, and returns the web view's
 * last loaded URL, which carries the app's answer to the page. The first test runs WeChat,
 * UnionPay and two mini-program commands in sequence on one screen, so each later check reads the
 * newest toast or URL. The second test pays new orders with card 7001 through PaymentManager and
 * then reads the card's history and balance back from the server.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.PayChooseWebActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.OrderInfoBean;
import cn.lanmeto.god.business.PaymentManager;
import cn.lanmeto.god.pay.ExpenceCardPay;
import cn.lanmeto.god.business.PayStatusCallback;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing how to pay: the page's pay commands reach WeChat, Alipay, UnionPay and the mini programs, whose answers go back to the page; an expense card pays on the server from its balance, or is refused when that is short. */
@RunWith(RobolectricTestRunner.class)
public class PayChooseWebTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private String token;
    /**
     * Set by the first test before command is called; command reads web, so it cannot run before
     * the screen is built.
     */
    private PayChooseWebActivity page;
    private PayChooseWebFragment web;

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

    /** Sends one page command the way the page does; returns what the app sent back to the page. */
    private String command(String type, String parameter) {
        // The parameter is inserted into the JSON unquoted, so callers must pass valid JSON text.
        String message = "{\"handlerName\":\"generalFunctionInApp\",\"callbackId\":\"c1\",\"data\":{\"type\":\"" + type
                + "\",\"parameter\":" + parameter + "}}";
        // Uri.encode percent-encodes the JSON, so its quotes and braces survive inside the
        // jsbridge URL.
        web.jsClient.shouldOverrideUrlLoading(web.webView, "jsbridge://message/" + Uri.encode(message));
        // Runs tasks posted to the main thread, which include the load that carries the reply back
        // to the page.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    @Test
    public void payCommandsReachTheirChannelsAndTheAnswersGoBackToThePage() {
        // Mall 11, "66" and order NO5 fill scanLifePageUrl, as the next assertion shows, with the
        // four remaining slots empty.
        Intent intent = PayChooseWebActivity.createIntent(RuntimeEnvironment.getApplication(), 11L, "66", "NO5");
        org.robolectric.android.controller.ActivityController<PayChooseWebActivity> screen = Robolectric.buildActivity(PayChooseWebActivity.class, intent).create().start();
        page = screen.get();
        web = (PayChooseWebFragment) page.findFragment(R.id.fragment_container);
        assertEquals(String.format(WebUrls.scanLifePageUrl, 11L, "NO5", "66", "", "", "", ""), shadowOf(web.webView).getLastLoadedUrl());
        // The screen is resumed only after the first load has been checked.
        screen.resume();

        // A WeChat app pay with an empty payInfo is answered with a payResult whose resultCode is
        // 304.
        String wechat = command("nativePay", "{\"payType\":1,\"payInfo\":\"{}\"}");
        assertTrue(wechat, wechat.contains("\"type\":\"payResult\"") && wechat.contains("\"resultCode\":304"));

        // No UnionPay client is installed in the test package manager, so the screen shows a toast
        // instead of opening one.
        command("appToUnionPay", "{\"tn\":\"TN1\"}");
        assertEquals("您未安装云闪付，请先安装云闪付", ShadowToast.getTextOfLatestToast());
        // A cancel result under request code 10 is still passed to the page, which receives 304.
        web.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("304"));

        // With payType 1, the mini-program pay asks for the newest WeChat client in a toast.
        // postDesktopEvent then sends the page a payResult with 100.
        command("miniProgramPay", "{\"payType\":1,\"payInfo\":{\"orderNo\":\"NO5\"}}");
        assertEquals("请下载最新的微信客户端!", ShadowToast.getTextOfLatestToast());
        web.postDesktopEvent();
        String unknown = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(unknown, unknown.contains("payResult") && unknown.contains("100"));

        // Sets an Alipay app id and registers an activity that takes VIEW intents with the alipays
        // scheme, so the mini-program launch can resolve.
        MyApplication.getAppConfig().setAlipayAppId("2021000");
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "AlipayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);
        String confirming = command("miniProgramPay", "{\"payType\":0,\"payInfo\":{\"orderNo\":\"NO5\"}}");
        // The launch is read from the application's shadow rather than the activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getDataString().startsWith("alipays://platformapi/startapp?appId=2021000"));
        // While the order is being confirmed, the page is told 订单确认中... with resultCode 100.
        assertTrue(confirming, confirming.contains("\"data\":\"订单确认中...\"") && confirming.contains("\"resultCode\":100"));
    }

    /** Pays a new order of this amount with card 7001; returns the result and its message. */
    private String payByCard(String amount) throws Exception {
        // Each call creates a fresh order at shop 101, so the two payments never share an order
        // number.
        String orderNo = ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=101&amount=" + amount).get("businessObj").getAsString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        OrderInfoBean info = new OrderInfoBean();
        info.setMallId(11L);
        info.setOriginPrice(new java.math.BigDecimal(amount));
        info.setExpenseIds(java.util.Collections.singletonList(7001L));
        // The callback records the state and summary of each result as "state summary". The wait
        // returns once the first result arrives.
        new PaymentManager(activity, (what, state, summary) -> results.add(state + " " + summary)).pay(orderNo, new ExpenceCardPay(activity), info);
        Wait.until(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void expenseCardPaysOnTheServer() throws Exception {
        // Paying 30 succeeds. The card is then left with 170.00, which is less than 180, so the
        // second payment is refused and does not change the balance.
        assertEquals(PayStatusCallback.PayResultState.PAYSUCESS + " 支付成功!", payByCard("30"));
        assertEquals(PayStatusCallback.PayResultState.PAYERROR + " 消费卡余额不足", payByCard("180"));
        // the card's history starts with the payment, and its balance is lower by it
        JsonObject latest = ServerLogin.post(token, "api/expenseCard/details", "expenseCardId=7001").getAsJsonObject("page").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(30, latest.get("expenseAmount").getAsInt());
        // The balance is read as the string "170.00", so the check depends on two decimal places.
        assertEquals("170.00", ServerLogin.post(token, "api/expenseCard/list", "type=1").getAsJsonObject("page").getAsJsonArray("result").get(0).getAsJsonObject().get("balance").getAsString());
    }
}
