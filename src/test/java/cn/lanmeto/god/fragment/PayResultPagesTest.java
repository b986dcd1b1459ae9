/*
 * Opens the pay-result, settle-order and tip screens without a server, checks the URL each web
 * fragment loads from its intent extras, and checks what the page's bridge commands do. open
 * builds the activity with the given extras, keeps it and its web fragment in fields, and returns
 * the web view's current URL. command sends a bridge message the way the page would and returns
 * the last loaded URL, which holds the app's reply. Because command uses those fields, it always
 * acts on the screen from the latest open.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.AddressListActivity;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.activity.PaySuccessActivity;
import cn.lanmeto.god.activity.PaySuccessNewActivity;
import cn.lanmeto.god.activity.RewardAssistantWebActivity;
import cn.lanmeto.god.activity.SettleOrderActivity;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After paying: both pay-success pages load with the order's values, the settle-order page with its order, and the assistant's tip page. */
@RunWith(RobolectricTestRunner.class)
public class PayResultPagesTest {

    private BaseActivity page;
    private BaseWebViewFragment web;

    private String open(Class<? extends BaseActivity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        page = Robolectric.buildActivity(screen, intent).setup().get();
        web = (BaseWebViewFragment) page.findFragment(R.id.fragment_container);
        return web.webView.getUrl();
    }

    /** Asks the app for the page's values the way the page does; returns the answer sent back. */
    private String command(String handler, String data) {
        // The data is inserted unquoted, so it must already be JSON. The handler name picks which
        // app function answers.
        String message = "{\"handlerName\":\"" + handler + "\",\"callbackId\":\"c1\",\"data\":" + data + "}";
        web.jsClient.shouldOverrideUrlLoading(web.webView, "jsbridge://message/" + Uri.encode(message));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    @Test
    public void paySuccessPagesLoadWithTheOrdersValuesAndOpenTheShop() {
        // The pay-success URL carries only the session's user id.
        assertEquals(String.format(WebUrls.paySuccessUrl, MyApplication.getSession().getUserId()),
                open(PaySuccessActivity.class, new Intent().putExtra("orderno", "NO5").putExtra("mallid", 11L)));
        String values = command("getInfo", "{}");
        // getInfo answers with the order number and mall id from the screen's extras.
        assertTrue(values, values.contains("\"orderNo\":\"NO5\"") && values.contains("\"mallId\":11"));
        // the page reveals the order's points once it has loaded
        command("generalFunctionInApp", "{\"type\":\"score\",\"parameter\":{\"credit\":12}}");
        // After the score command, a popup window is showing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        command("generalFunctionInApp", "{\"type\":\"shopDetail\",\"parameter\":{\"shopId\":101}}");
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id arrives as JSON 101 and is passed on as a long extra.
        assertEquals(101L, shop.getLongExtra("shopid", 0));

        // This screen reads "mallId" as an int and takes its token from the extras.
        assertEquals(String.format(WebUrls.paySuccessTokenUrl, "tk1", 11, "NO6"),
                open(PaySuccessNewActivity.class, new Intent().putExtra("token", "tk1").putExtra("mallId", 11).putExtra("orderno", "NO6")));
    }

    @Test
    public void settleOrderPageLoadsItsOrderPicksAnAddressAndTheAssistantCanBeTipped() {
        // The settle-order URL is filled with the order number, mall 11 and the price string
        // "99.5" exactly as given.
        assertEquals(String.format(WebUrls.settleOrderUrl, "NO7", 11, "99.5"),
                open(SettleOrderActivity.class, new Intent().putExtra("mallId", 11).putExtra("mallOrderNo", "NO7").putExtra("mallOrderPrice", "99.5")));
        command("generalFunctionInApp", "{\"type\":\"gotoshopaddress\",\"parameter\":{\"type\":\"1\",\"id\":\"3\"}}");
        Intent address = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), address.getComponent().getClassName());
        // The id stays the string "3" from the command's parameter.
        assertEquals("3", address.getStringExtra("id"));
        // A result under request code 30005 carrying addressInfo is sent back to the page as
        // getaddressInfo, including the name.
        web.onActivityResult(30005, Activity.RESULT_OK, new Intent().putExtra("addressInfo", "{\"name\":\"小林\"}"));
        String sent = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(sent, sent.contains("\"type\":\"getaddressInfo\"") && sent.contains("小林"));

        assertEquals(String.format(WebUrls.rewardClerkUrl, "NO7", 11L),
                open(RewardAssistantWebActivity.class, new Intent().putExtra("orderno", "NO7").putExtra("mallid", 11L)));
        // With a mobile and an id present, the screen switches to rewardClerkAidUrl, and all four
        // values appear in it as strings.
        assertEquals(String.format(WebUrls.rewardClerkAidUrl, "NO7", "11", "13900000000", "5"),
                open(RewardAssistantWebActivity.class, new Intent().putExtra("orderno", "NO7").putExtra("mallid", 11L).putExtra("mobile", 13900000000L).putExtra("id", 5L)));
    }
}
