/*
 * Opens the settings screen against a stub server and checks each row in turn. It checks the
 * version text, then the update-check toast after the server replies. Next, a clear-cache click
 * must show a toast and delete a file placed in the cache directory. The about row must start
 * AboutMallActivity. The privacy row must start SimpleWebViewActivity with the privacy URL as its
 * linkUrl extra.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebNavigator;
import mallserver.MallServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: version, update check, cache clearing, about page and privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheVersionChecksForUpdatesClearsTheCacheAndOpensAboutAndPrivacy() throws Exception {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version line is checked right after setup, before any row is clicked.
        assertEquals("已是最新版", ((TextView) page.findViewById(R.id.tv_version_info)).getText().toString());

        page.findViewById(R.id.rl_check_version).performClick();
        // The toast comes only after the server answers the check, so the test polls for it
        // instead of reading it at once.
        Wait.until(() -> "已经是最新版".equals(ShadowToast.getTextOfLatestToast()));

        try (FileOutputStream out = new FileOutputStream(new File(page.getCacheDir(), "img.cache"))) {
            // A 2048-byte file gives the clear action something to delete.
            out.write(new byte[2048]);
        }
        page.findViewById(R.id.rl_cache_clear).performClick();
        // The toast is read right after the click, so clearing must show it before the click
        // returns.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(page.getCacheDir(), "img.cache").exists());

        page.findViewById(R.id.rl_about_mall).performClick();
        assertEquals(AboutMallActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The privacy row is clicked with the agreement flag stored as 1.
        PrefsStore.put("bAgreePrivacy", 1);
        page.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(WebNavigator.privacyUrl, privacy.getStringExtra("linkUrl"));
    }
}
