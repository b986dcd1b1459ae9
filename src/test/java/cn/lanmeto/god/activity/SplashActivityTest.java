/*
 * Runs the start flow from SplashActivity against a stub server whose latest version each test
 * sets. On a first start the privacy dialog must appear, and the choice must be stored as 1 or 0.
 * The splash then starts MainActivity and saves the app config's two ids. MainActivity loads the
 * server's H5 index page and checks for an update. The same version stores update type 0 and shows
 * no dialog, while a newer version shows an update dialog. A second start must not ask again, and
 * a stopped server must still lead to the main screen.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.AppHelper;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start job: launcher → privacy choice → mini-program ids saved → main screen with the H5 page → update check. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the flag makes the splash treat this as a first start and show the privacy
        // dialog.
        PrefsStore.put("bAgreePrivacy", null);
        // The latest version is set before the server starts. A test that needs a newer version
        // overrides it before building its screens.
        MallServer.setLatestVersion("1.0.0");
        server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
    }

    @After
    public void tearDown() {
        // One test stops the server itself and sets the field to null, so tearDown must not stop
        // it twice.
        if (server != null) {
            server.stop();
        }
    }

    private static Intent startedFrom(SplashActivity splash) {
        // The one-element array lets the lambda store the intent it polled. getNextStartedActivity
        // consumes the intent, so it is kept rather than fetched again.
        final Intent[] next = new Intent[1];
        // The splash starts the main screen asynchronously, so the test polls until an intent is
        // recorded.
        Wait.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartAsksPrivacyOnceSavesIdsAndOpensMainPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getWindow().findViewById(R.id.dialog_ok).performClick();
        assertEquals(1, AppHelper.getPrivacyAgreed());

        Intent next = startedFrom(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gh_stub_wechat_mini", MyApplication.getAppConfig().getWechatAppId());
        assertEquals("2021000000000001", MyApplication.getAppConfig().getAlipayAppId());

        // Clearing the stored update type lets the wait below see only the value this check
        // writes, with -1 as the default while nothing is stored.
        PrefsStore.put("pref_update_type", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("http://127.0.0.1:" + Integer.getInteger("stub.server.port", 18080) + "/h5/index.html", shadowOf(main.webView).getLastLoadedUrl());
        Wait.until(() -> PrefsStore.get("pref_update_type", Integer.class, -1) == 0);
        // The check request sends the app version 1.0.0, which equals the server's latest, so the
        // stored update type is 0.
        assertEquals("1.0.0", server.requests().stream().filter(r -> r.path().equals("api/app/check")).findFirst().get().params().get("v"));
        // Apart from the privacy dialog, no other dialog may be showing, meaning no update was
        // offered.
        assertFalse(ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog().isShowing());

        // Resetting forgets earlier dialogs, so a null result after the second start proves no new
        // dialog was shown.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull("the choice is asked once", ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), startedFrom(again).getComponent().getClassName());
    }

    @Test
    public void declineIsStoredAndANewerVersionOffersTheUpdate() {
        MallServer.setLatestVersion("2.0.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cancel button declines, which must store 0 and still lead on to the main screen.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_cancel).performClick();
        assertEquals(0, AppHelper.getPrivacyAgreed());

        Robolectric.buildActivity(MainActivity.class, startedFrom(splash)).setup();
        // The wait keys on tv_ok_btn to pick out the update dialog, since the privacy dialog is
        // still the latest until the update dialog appears.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_btn) != null);
        Button ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_btn);
        assertEquals("立即更新", ok.getText().toString());
    }

    @Test
    public void serverDownStillReachesTheMainScreen() {
        // The server is stopped before the splash starts, so every request fails. The agreement is
        // preset to 1, so no privacy dialog appears.
        server.stop();
        server = null;
        AppHelper.setPrivacyAgreed(1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), startedFrom(splash).getComponent().getClassName());
    }
}
