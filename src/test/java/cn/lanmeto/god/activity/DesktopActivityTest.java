/*
 * Runs DesktopActivity through its lifecycle with four bottom tabs, each a fragment shown while
 * the others are hidden. setUp starts the MallServer, saves a chosen city and mall, creates one
 * order for a signed-in user, and stores that user's token and mobile. The test then checks each
 * tab's page or native content, the refresh message sent on resume, a file chooser result routed
 * back to the cart page, and back navigation. tearDown clears the token so later tests start
 * signed out.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.HomeWebViewFragment;
import cn.lanmeto.god.fragment.RecommendPageFragment;
import cn.lanmeto.god.fragment.ShoppingCartFragment;
import cn.lanmeto.god.fragment.UserCenterNewFragment2;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.alibaba.sdk.android.push.CloudPushService;
import com.tendcloud.tenddata.TCAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The desktop: four tabs, each with its content, switched from the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class DesktopActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
        PrefsStore.put("city_id", 1L);
        PrefsStore.put("city_name", "杭州市");
        PrefsStore.put("mall_id", 11L);
        PrefsStore.put("mall_name", "蓝湾购物中心");
        // a signed-in user with one order
        String token = ServerLogin.token("13800001111");
        // Posting a QR-code order for mall 11 gives this user one order, which the me tab later
        // shows as 待付款(1).
        ServerLogin.post(token, "api/order/god/qrcode", "mallId=11&shopId=101&amount=10&token=" + token);
        PrefsStore.put("token", token);
        MyApplication.getSession().setMobile("13800001111");
    }

    @After
    public void tearDown() {
        PrefsStore.put("token", null);
        if (server != null) {
            server.stop();
        }
    }

    private static WebView webViewOf(Fragment fragment) {
        // Each fragment's web view sits inside other layouts, so it is found by searching the
        // fragment's view tree.
        return find(fragment.getView());
    }

    /**
     * Searches depth-first and returns the first WebView found, or null when the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fragments stay added when hidden, so the tab is picked by fragment type rather than index,
     * and it is asserted to be the visible one.
     */
    private static Fragment shown(DesktopActivity desktop, Class<?> type) {
        for (Fragment fragment : desktop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                assertFalse(fragment.isHidden());
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void tab(DesktopActivity desktop, int id) {
        desktop.findViewById(id).performClick();
        // Fragment transactions from a tab click are committed asynchronously. Executing them here
        // makes the shown and hidden states readable at once.
        desktop.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void fourTabsShowTheirContentAndBackReturnsHome() {
        ActivityController<DesktopActivity> controller = Robolectric.buildActivity(DesktopActivity.class).create().start();
        DesktopActivity desktop = controller.get();
        Fragment home = shown(desktop, HomeWebViewFragment.class);
        // After create and start alone, the home fragment has loaded the mall index URL.
        assertEquals(WebUrls.mallNewIndexUrl, shadowOf(webViewOf(home)).getLastLoadedUrl());
        // shown again, the page is told the chosen city and mall
        controller.postCreate(null).resume().visible();
        // Finishing the lifecycle makes a second load that carries the saved city id 1 and mall id
        // 11 as JSON.
        String refresh = shadowOf(webViewOf(home)).getLastLoadedUrl();
        assertTrue(refresh, refresh.contains("\"cityId\":1") && refresh.contains("\"mallId\":11"));
        // The home icon is selected. The next assertion expects CloudPushService.boundAccount to
        // hold the stored mobile, meaning the signed-in account was bound for pushes.
        assertTrue(desktop.findViewById(R.id.iv_home).isSelected());
        // the device registered for pushes and the signed-in user is bound to them
        assertEquals("13800001111", CloudPushService.boundAccount);

        tab(desktop, R.id.ll_tab_wd);
        assertEquals(WebUrls.tuijianUrl, shadowOf(webViewOf(shown(desktop, RecommendPageFragment.class))).getLastLoadedUrl());
        assertTrue(home.isHidden());
        assertTrue(desktop.findViewById(R.id.iv_mall).isSelected());
        assertFalse(desktop.findViewById(R.id.iv_home).isSelected());

        // Pausing before switching to the cart means the resume below sends the cart page a
        // refresh bridge message.
        controller.pause();
        tab(desktop, R.id.ll_tab_cart);
        WebView cart = webViewOf(shown(desktop, ShoppingCartFragment.class));
        assertEquals(WebUrls.shoppingCarUrl, shadowOf(cart).getLastLoadedUrl());
        controller.resume();
        assertTrue(shadowOf(cart).getLastLoadedUrl().contains("\"handlerName\":\"refresh\""));
        // a picture picked for the cart page reaches the page
        Uri[][] picked = new Uri[1][];
        // The chooser callback stores the picked URIs. The desktop starts a picker for result, and
        // feeding back RESULT_OK with a data URI must deliver that URI through the callback.
        shadowOf(cart).getWebChromeClient().onShowFileChooser(cart, value -> picked[0] = value, null);
        shadowOf(desktop).receiveResult(shadowOf(desktop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/1.jpg")));
        assertEquals("file:///sdcard/DCIM/1.jpg", picked[0][0].toString());

        tab(desktop, R.id.ll_tab_me);
        Fragment me = shown(desktop, UserCenterNewFragment2.class);
        assertEquals("13800001111", ((TextView) me.getView().findViewById(R.id.tv_user_phone)).getText().toString());
        ViewGroup orders = (ViewGroup) me.getView().findViewById(R.id.ll_menu_my_order).findViewById(R.id.ll_menu_items);
        // The order count comes from the server, so the test waits until the second menu item
        // reads 待付款(1).
        Wait.until(() -> ((TextView) orders.getChildAt(1)).getText().toString().equals("待付款(1)"));
        // TCAgent.RECORDED collects the recorded events, and opening the me tab must have added
        // 个人中心页.
        assertTrue(TCAgent.RECORDED.toString(), TCAgent.RECORDED.toString().contains("个人中心页"));

        // back from another tab comes home first, and the fragments already made are reused
        desktop.onBackPressed();
        // The first back from a non-home tab switches to the same home fragment instance without
        // finishing. The second back finishes the activity.
        desktop.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(desktop, HomeWebViewFragment.class) == home);
        assertTrue(me.isHidden());
        assertFalse(desktop.isFinishing());
        desktop.onBackPressed();
        assertTrue(desktop.isFinishing());
    }
}
