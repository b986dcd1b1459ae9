/*
 * Drives the address list and address edit activities under Robolectric, checking the URL each
 * loads into its web view from the intent extras and how each answers a bridge message. Both tests
 * reach the inner WebView through webView and inject messages with pageCalls, which builds a
 * jsbridge URL the way the page would. The tests idle the main looper after each message so that
 * anything the handler posted has run before results are read.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.WebUrls;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The address pages load their URLs with the address values; choosing an address returns it. */
@RunWith(RobolectricTestRunner.class)
public class AddressPagesTest {

    private static WebView webView(Activity page) {
        // The layout holds a pull-to-refresh wrapper under R.id.webview, and getRefreshableView
        // returns the WebView inside it. That inner view's shadow records loaded URLs and the
        // installed clients.
        return ((PullToRefreshWebView) page.findViewById(R.id.webview)).getRefreshableView();
    }

    /** Sends a bridge message the way the page does. */
    private static void pageCalls(WebView webView, String handler, JSONObject data) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://message/" + Uri.encode(message.toString()));
    }

    @Test
    public void theListLoadsItsUrlAndAChosenAddressGoesBackToTheCaller() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("type", "1").putExtra("id", "8");
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class, intent).create().start();
        AddressListActivity page = controller.get();
        // The list URL template takes id then type, so the extras type 1 and id 8 give a URL
        // formatted with "8", "1". The load has already happened after create and start, before
        // resume.
        assertEquals(String.format(WebUrls.shopAddressUrl, "8", "1"), shadowOf(webView(page)).getLastLoadedUrl());
        controller.resume();
        pageCalls(webView(page), "generalFunctionInApp", new JSONObject().put("type", "addressInfo")
                .put("parameter", new JSONObject().put("addressInfo", "{\"id\":8}")));
        // Idling the main looper runs any work the handler posted, so the result code, the result
        // extra and the finishing state are settled before they are asserted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The addressInfo string from the message parameter comes back unchanged as the result
        // extra.
        assertEquals("{\"id\":8}", shadow.getResultIntent().getStringExtra("addressInfo"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theEditPageLoadsItsUrlWithTheAddressAndAnswersTheLocation() throws Exception {
        // The app config's channel field is set to a street string, and the getLocation reply
        // below must carry it back to the page.
        MyApplication.getAppConfig().setChannel("杭州市西湖区湖滨路");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("type", "2").putExtra("id", "8")
                .putExtra("receiver", "王").putExtra("phone", "13800001234").putExtra("place", "杭州").putExtra("detail", "湖滨路1号").putExtra("isDefault", "1");
        AddressEditActivity page = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        // The free-text extras receiver, place and detail are URI-encoded into the template, while
        // type, id, phone and isDefault go in as they are. The argument order is type, id,
        // receiver, phone, place, detail, isDefault.
        assertEquals(String.format(WebUrls.editAddressUrl, "2", "8", Uri.encode("王"), "13800001234", Uri.encode("杭州"), Uri.encode("湖滨路1号"), "1"), shadowOf(webView(page)).getLastLoadedUrl());
        pageCalls(webView(page), "generalFunctionInApp", new JSONObject().put("type", "getLocation").put("parameter", new JSONObject()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The reply reaches the page as a new load, so the last loaded URL holds it. It must name
        // getcoordinate and contain the channel text.
        String reply = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(reply, reply.contains("getcoordinate") && reply.contains("杭州市西湖区湖滨路"));
    }
}
