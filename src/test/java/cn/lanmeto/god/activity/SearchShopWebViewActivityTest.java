/*
 * Builds SearchShopWebViewActivity with mall 11 and checks that it loads the shop search URL. A
 * getInfo bridge call must then get back a reply whose responseData holds mallId 11. A
 * generalFunctionInApp call of type shopDetail must start ShopDetailActivity with shopid 101 as a
 * long. Both calls arrive as jsbridge URLs through the page's WebViewClient, and the main looper
 * is idled so their effects run.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web shop search gets the mall to search in and opens the shop the page picks. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopWebViewActivityTest {

    @Test
    public void thePickedShopOpens() throws Exception {
        // The mall id is passed as an int extra, and the page must report it back in the getInfo
        // reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchShopWebViewActivity.class).putExtra("mallId", 11);
        SearchShopWebViewActivity page = Robolectric.buildActivity(SearchShopWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(WebUrls.searchShopUrl, shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, "jsbridge://message/" + Uri.encode("{\"handlerName\":\"getInfo\",\"callbackId\":\"c1\",\"data\":{}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is delivered as the WebView's next loaded URL, with the JSON as the argument
        // of a call.
        String answer = shadowOf(web).getLastLoadedUrl();
        // The JSON sits between the first '(' and the last ')'. "%25" is turned back into "%"
        // before parsing, and the mall id is read from responseData.
        JSONObject info = new JSONObject(answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(')')).replace("%25", "%")).getJSONObject("responseData");
        assertEquals(11, info.getInt("mallId"));

        client.shouldOverrideUrlLoading(web, "jsbridge://message/" + Uri.encode(
                "{\"handlerName\":\"generalFunctionInApp\",\"callbackId\":\"c2\",\"data\":{\"type\":\"shopDetail\",\"parameter\":{\"shopId\":101}}}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id arrives in the bridge JSON as a number and must reach the shop screen as a
        // long extra.
        assertEquals(101L, shop.getLongExtra("shopid", 0));
    }
}
