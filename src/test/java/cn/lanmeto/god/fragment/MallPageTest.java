/*
 * Opens the mall detail page and sends it JS bridge commands to check two actions. command wraps a
 * type and parameter in a generalFunctionInApp message, feeds it to the page's bridge client,
 * drains the main looper and returns the activity the page then started, or null. Showing pictures
 * large must produce an image viewer intent. Creating a shortcut must pin one that opens the
 * splash screen for the mall.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.activity.SplashActivity;
import cn.lanmeto.god.activity.UMallDetailActivity;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The mall page: its dynamics' pictures shown large (then the page background), and a home-screen shortcut to the mall. */
@RunWith(RobolectricTestRunner.class)
public class MallPageTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private UMallDetailActivity page;
    private BaseWebViewFragment web;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The parameter is spliced in as raw JSON, so callers pass an object literal, not a quoted
     * string.
     */
    private Intent command(String type, String parameter) {
        String message = "{\"handlerName\":\"generalFunctionInApp\",\"callbackId\":\"c1\",\"data\":{\"type\":\"" + type
                + "\",\"parameter\":" + parameter + "}}";
        web.jsClient.shouldOverrideUrlLoading(web.webView, "jsbridge://message/" + Uri.encode(message));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the command started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void dynamicPicturesShowLargeAndTheMallGetsAShortcut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UMallDetailActivity.class).putExtra("mallid", 11);
        page = Robolectric.buildActivity(UMallDetailActivity.class, intent).setup().get();
        web = (BaseWebViewFragment) page.findFragment(R.id.fragment_container);
        assertEquals(WebUrls.mallNewIndexUrl, shadowOf(web.webView).getLastLoadedUrl());

        Intent[] big = new Intent[1];
        // Resent until it starts an activity, since the pictures it shows may still be loading;
        // the one-element array lets the lambda keep the intent.
        Wait.until(() -> (big[0] = command("showBigImg", "{\"position\":\"0\",\"backgroundPath\":\"http://127.0.0.1:18080/img/bg.jpg\"}")) != null);
        assertEquals(ImageShowActivity.class.getName(), big[0].getComponent().getClassName());
        // The command sends position "0", and the started viewer is expected at index 1.
        assertEquals(1, big[0].getIntExtra("ImageShow_idx", 0));
        ImageShowBean images = (ImageShowBean) big[0].getSerializableExtra("ImageShow_List");
        // Two pictures: the dynamic's picture first, then the background path given in the
        // command.
        assertEquals(2, images.images.size());
        assertEquals("http://127.0.0.1:" + PORT + "/img/dynamic/8001.jpg", images.images.get(0).getUrl());
        assertEquals("周末亲子市集，本周六一楼中庭", images.images.get(0).getDesc());
        assertEquals("http://127.0.0.1:18080/img/bg.jpg", images.images.get(1).getUrl());

        command("createShortcut", "{\"mallId\":11,\"mallName\":\"蓝湾购物中心\"}");
        // Read back from the platform's ShortcutManager, not from the page.
        List<ShortcutInfo> pinned = page.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("蓝湾购物中心", pinned.get(0).getShortLabel().toString());
        assertEquals(SplashActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        // The shortcut's intent carries the mall id from the command as an int extra.
        assertEquals(11, pinned.get(0).getIntent().getIntExtra("mallid", 0));
    }
}
