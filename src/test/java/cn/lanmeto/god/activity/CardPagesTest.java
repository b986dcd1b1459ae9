/*
 * Checks the exchange voucher and expense card detail pages, which are web pages driven through a
 * JS bridge, against a local MallServer with a stored token. fromPage sends a message as the page
 * would and idles the main looper, so the handler has drawn the QR image and logged the share
 * before the assertions run. A share is observed through the ShareBuilder log tag, whose message
 * names the target and title and ends with the saved image path.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Card detail pages: sharing a voucher or card as a QR image, and the way from a card to its transaction history. */
@RunWith(RobolectricTestRunner.class)
public class CardPagesTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        PrefsStore.put("token", ServerLogin.token("13800001234"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static WebView web(Activity page) {
        return ((PullToRefreshWebView) page.findViewById(R.id.webview)).getRefreshableView();
    }

    /** A call the page makes through the bridge, e.g. generalFunctionInApp with {"type":..,"parameter":..}. */
    static void fromPage(WebView web, String handler, String data) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "jsbridge://message/" + Uri.encode("{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExchangeVoucherIsSharedAsAQrImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeVoucherDetailWebActivity.class).putExtra("id", 5004L);
        Activity page = Robolectric.buildActivity(ExchangeVoucherDetailWebActivity.class, intent).setup().get();
        // The voucher detail URL is formatted with the id, so the long extra 5004 appears as 5004.
        assertEquals(String.format(WebUrls.exVoucherDetailUrl, 5004), shadowOf(web(page)).getLastLoadedUrl());

        // The voucher is a JSON string nested inside the obj field of the outer JSON. Its quotes
        // are therefore escaped once for the outer JSON and again for Java.
        String voucher = "{\\\"id\\\":5004,\\\"vname\\\":\\\"满30减3\\\",\\\"par\\\":\\\"3\\\",\\\"sign\\\":\\\"s1\\\",\\\"status\\\":3,"
                + "\\\"useLimit\\\":\\\"满30可用\\\",\\\"validStarttime\\\":1733011200000,\\\"validEndtime\\\":1735603200000}";
        fromPage(web(page), "generalFunctionInApp", "{\"type\":\"shareExVoucher\",\"parameter\":{\"type\":\"1\",\"obj\":\"" + voucher + "\"}}");

        // The QR view must hold a bitmap, which shows the voucher was rendered to an image for the
        // share.
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_share_qrcode)).getDrawable()).getBitmap());
        String shared = ShadowLog.getLogsForTag("ShareBuilder").get(0).msg;
        assertTrue(shared, shared.startsWith("share to wechat: title=分享我的兑换券"));
        // The image path is whatever follows "image=", which is 6 characters long, and that path
        // must be an existing file.
        assertTrue(new File(shared.substring(shared.indexOf("image=") + 6)).isFile());
    }

    @Test
    public void aCardIsSharedAndOpensItsTransactionHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseCardOnlineDetailWebActivity.class).putExtra("id", 7001L);
        Activity card = Robolectric.buildActivity(ExpenseCardOnlineDetailWebActivity.class, intent).setup().get();
        // The card URL is formatted with the default locale from the card id and the session
        // token.
        assertEquals(String.format(Locale.getDefault(), WebUrls.umallDetailUrl, 7001L, MyApplication.getSession().getToken()),
                shadowOf(web(card)).getLastLoadedUrl());
        // the card is shared to QQ as a QR image of its serial number
        String ucoin = "{\\\"serialNumber\\\":\\\"U7001\\\",\\\"balance\\\":\\\"50\\\",\\\"status\\\":1,\\\"endTimeParent\\\":1735603200000}";
        // Share type 3 goes to QQ here, while type 1 in the voucher test goes to WeChat, as the
        // two log prefixes show.
        fromPage(web(card), "generalFunctionInApp", "{\"type\":\"shareUCoin\",\"parameter\":{\"type\":\"3\",\"obj\":\"" + ucoin + "\"}}");
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_share_qrcode)).getDrawable()).getBitmap());
        String shared = ShadowLog.getLogsForTag("ShareBuilder").get(0).msg;
        assertTrue(shared, shared.startsWith("share to qq: title=分享我的优币卡"));
        card.findViewById(R.id.tv_title_righttext_1).performClick();
        Intent history = shadowOf(card).getNextStartedActivity();
        assertEquals(ExpenseCardConsumeDetailActivity.class.getName(), history.getComponent().getClassName());
        // The history screen receives the same card id, 7001, that opened the detail page.
        assertEquals(7001L, history.getLongExtra("id", 0));
    }
}
