package cn.lanmeto.god.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.DesktopActivity;
import cn.lanmeto.god.activity.GoodsDetailActivity;
import cn.lanmeto.god.activity.LoginActivity;
import cn.lanmeto.god.activity.MyCouponDetailActivity;
import cn.lanmeto.god.activity.OrderListActivity;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** uv:// links open their screen with the link's values; unknown links open nothing. */
@RunWith(RobolectricTestRunner.class)
public class NativeViewTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        // The port comes from the stub.server.port system property, or 18080 when it is unset.
        server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
        // A null token leaves each test signed out.
        PrefsStore.put("token", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A page's general command through the bridge, as the page sends it. */
    private static void pageCommand(Activity host, String type, String parameter) throws Exception {
        // Builds a fresh bridge client on a new WebView and hands it the parsed command directly,
        // skipping the URL-encoded bridge message.
        new JsBridgeWebViewClient(host, new WebView(host), null)
                .initGeneralInAppData(new JSONObject("{\"type\":\"" + type + "\",\"parameter\":" + parameter + "}"));
    }

    @Test
    public void linksOpenTheirScreenWithTheirValues() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        NativeView.startActivityByUv(host, "uv://goodsdetail?goodsId=12&teamId=t9");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("cn.lanmeto.god.activity.GoodsDetailActivity", next.getComponent().getClassName());
        // Query values are converted per key: goodsId 12 arrives as a long and teamId t9 as a
        // string.
        assertEquals(12L, next.getLongExtra("goodsId", -1));
        assertEquals("t9", next.getStringExtra("teamId"));
        Activity goods = Robolectric.buildActivity(GoodsDetailActivity.class, next).setup().get();
        WebView goodsPage = ((PullToRefreshWebView) goods.findViewById(R.id.webview)).getRefreshableView();
        // The goods screen fills goodsDetailUrl with id 12 and team t9, in that order.
        assertEquals(String.format(WebUrls.goodsDetailUrl, 12, "t9"), shadowOf(goodsPage).getLastLoadedUrl());

        NativeView.startActivityByUv(host, "uv://brandday?mallId=3&brandDayShopId=45");
        next = shadowOf(host).getNextStartedActivity();
        assertEquals("cn.lanmeto.god.activity.BrandDateDetailActivity", next.getComponent().getClassName());
        // mallId 3 becomes an int extra and brandDayShopId 45 a long.
        assertEquals(3, next.getIntExtra("mallId", -1));
        assertEquals(45L, next.getLongExtra("brandDayShopId", -1));

        NativeView.startActivityByUv(host, "uv://shop_detail?shopId=77");
        // The query key shopId arrives under the lower-case extra shopid.
        assertEquals(77L, shadowOf(host).getNextStartedActivity().getLongExtra("shopid", -1));

        // a page link reaches the router through the bridge; signed out, the screen's builder asks for a login first
        WebView webView = new WebView(host);
        JsBridgeWebViewClient client = new JsBridgeWebViewClient(host, webView, null);
        // A true result means the client handled the link itself instead of loading it. The
        // started intent names BindCarListActivity in intentActivity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "uv://bind_car_label"));
        assertEquals("cn.lanmeto.god.activity.BindCarListActivity", shadowOf(host).getNextStartedActivity().getStringExtra("intentActivity"));

        // a fragment's own host opens with the page's values
        pageCommand(host, "my_coupon_detail", "{\"myCouponDetailId\":7,\"myCouponDetatilType\":\"2\"}");
        // The coupon command starts the coupon host screen, whose intent is replayed here. It
        // fills myCouponDetailUrl with id 7 and type "2".
        Activity coupon = Robolectric.buildActivity(MyCouponDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView couponPage = ((PullToRefreshWebView) coupon.findViewById(R.id.webview)).getRefreshableView();
        assertEquals(String.format(WebUrls.myCouponDetailUrl, 7, "2"), shadowOf(couponPage).getLastLoadedUrl());

        // values the screen reads from a bundle, and values fixed by the route
        NativeView.startActivityByUv(host, "uv://shop_list?mallid=11&floor=2F");
        Bundle mall = shadowOf(host).getNextStartedActivity().getBundleExtra("mall_info");
        // For shop_list the query values go into a mall_info bundle: mallid 11 as an int and floor
        // 2F as a string.
        assertEquals(11, mall.getInt("mallid"));
        assertEquals("2F", mall.getString("floor"));
        NativeView.startActivityByUv(host, "uv://help");
        next = shadowOf(host).getNextStartedActivity();
        // help takes no query; its title and linkUrl come from the route itself.
        assertEquals("帮助", next.getStringExtra("title"));
        assertEquals(WebUrls.helpUrl, next.getStringExtra("linkUrl"));
    }

    @Test
    public void aSignedOutUserSignsInFirstThenGetsTheScreenWithTheLinksValues() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pageCommand(host, "order_list", "{\"mallId\":11,\"status\":2}");
        // With no token, order_list starts LoginActivity instead of the order list.
        Intent toLogin = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.etInputNumber)).setText("13800004321");
        ((EditText) login.findViewById(R.id.etInputCode)).setText(ServerLogin.smsCode("13800004321"));
        // The number and the SMS code the server issues for it are filled in before login is
        // tapped.
        login.findViewById(R.id.btnLogin).performClick();
        // Sign-in goes through the server asynchronously, so the test waits for the login screen
        // to finish.
        Wait.until(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The login may start DesktopActivity before the saved target; that intent is skipped to
        // reach the order list intent.
        if (next.getComponent().getClassName().equals(DesktopActivity.class.getName())) {
            next = shadowOf(login).getNextStartedActivity();
        }
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
        // status 2 from the original command selects page 2 of the order pager, so the values
        // outlast the sign-in.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.orderListViewPager)).getCurrentItem());
    }

    @Test
    public void unknownLinksOpenNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NativeView.startActivityByUv(host, "uv://no_such_page?id=1");
        NativeView.startActivityByUv(host, "http://127.0.0.1/page.html");
        NativeView.startActivityByUv(host, null);
        WebView webView = new WebView(host);
        JsBridgeWebViewClient client = new JsBridgeWebViewClient(host, webView, null);
        client.initGeneralInAppData(new JSONObject("{\"type\":\"telephone\",\"parameter\":{\"telephoneNo\":\"1\"}}"));
        // Neither the three links nor the telephone command may close the host or start a screen.
        assertFalse(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
