package cn.lanmeto.god.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.GoodsDetailActivity;
import cn.lanmeto.god.dialog.JsBridgeWebViewClient;
import cn.lanmeto.god.utils.WebUrls;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** uv:// links open their screen with the link's values; unknown links open nothing. */
@RunWith(RobolectricTestRunner.class)
public class NativeViewTest {

    @Test
    public void linksOpenTheirScreenWithTheirValues() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        NativeView.startActivityByUv(host, "uv://goodsdetail?goodsId=12&teamId=t9");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("cn.lanmeto.god.activity.GoodsDetailActivity", next.getComponent().getClassName());
        assertEquals(12L, next.getLongExtra("goodsId", -1));
        assertEquals("t9", next.getStringExtra("teamId"));
        Activity goods = Robolectric.buildActivity(GoodsDetailActivity.class, next).setup().get();
        WebView goodsPage = ((PullToRefreshWebView) goods.findViewById(R.id.webview)).getRefreshableView();
        assertEquals(String.format(WebUrls.goodsDetailUrl, 12, "t9"), shadowOf(goodsPage).getLastLoadedUrl());

        NativeView.startActivityByUv(host, "uv://brandday?mallId=3&brandDayShopId=45");
        next = shadowOf(host).getNextStartedActivity();
        assertEquals("cn.lanmeto.god.activity.BrandDateDetailActivity", next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("mallId", -1));
        assertEquals(45L, next.getLongExtra("brandDayShopId", -1));

        NativeView.startActivityByUv(host, "uv://shop_detail?shopId=77");
        assertEquals(77L, shadowOf(host).getNextStartedActivity().getLongExtra("shopid", -1));

        // a page link reaches the router through the bridge
        WebView webView = new WebView(host);
        JsBridgeWebViewClient client = new JsBridgeWebViewClient(host, webView, null);
        assertTrue(client.shouldOverrideUrlLoading(webView, "uv://bind_car_label"));
        assertEquals("cn.lanmeto.god.activity.BindCarListActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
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
        assertFalse(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
