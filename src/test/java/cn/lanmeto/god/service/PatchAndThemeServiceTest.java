/*
 * Runs PatchService and ChangeThemeService against a MallServer on the stub port and checks the
 * files and preferences they leave. The first test plants a patch file named in the patch prefs
 * and starts both services. It waits until the old patch is deleted and the skin version is 5,
 * then checks the asked endpoints, the cleared name, the skin file and the style. The second test
 * sets the session mobile, takes the PatchService intent DesktopActivity starts, runs it, and
 * expects the restart dialog and patch1.jar saved.
 */
package cn.lanmeto.god.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.DesktopActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.skin.utils.ThemeFileHelper;
import mallserver.MallServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The patch and theme services ask the server: the theme it names is downloaded, a patch it no longer names is cleared, a patch for this phone is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class PatchAndThemeServiceTest {
    private MallServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
    }

    @After
    public void tearDown() {
        // This clears the mobile number the second test sets, so that no later test sees it.
        MyApplication.getSession().setMobile(null);
        server.stop();
    }

    private boolean asked(String path) {
        // The recorded paths have no leading slash.
        return server.requests().stream().anyMatch(r -> r.path().equals(path));
    }

    @Test
    public void servicesDownloadTheNamedThemeAndClearTheUnnamedPatch() throws Exception {
        // This is the app's private "patch" directory, the same one the second test checks for
        // patch1.jar.
        File oldPatch = new File(app.getDir("patch", Context.MODE_PRIVATE), "old-patch.jar");
        assertTrue(oldPatch.createNewFile());
        MyApplication.getPatchPrefs().setPatchFileName("old-patch.jar");
        File skin = new File(ThemeFileHelper.getSkinPath(app));

        Robolectric.buildService(PatchService.class).create().startCommand(0, 1);
        Robolectric.buildService(ChangeThemeService.class).create().startCommand(0, 1);

        // The two services are started back to back, and this one wait covers both results: the
        // old patch gone and the skin version at 5.
        Wait.until(() -> !oldPatch.exists() && MyApplication.getSession().getSkinVersion() == 5);
        assertTrue(asked("api/ioshotfix/android/check"));
        assertNull(MyApplication.getPatchPrefs().getPatchFileName());
        assertTrue(asked("api/subject/android"));
        // The downloaded skin file must equal the server's body byte for byte, read as UTF-8.
        assertEquals("stand-in file /files/subject5.skin", new String(Files.readAllBytes(skin.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, MyApplication.getSession().getSkinStyle());
    }

    @Test
    public void theDesktopStartsThePatchServiceWhichDownloadsThisPhonesPatchAndAsksForARestart() {
        // the server's patch is released to this phone only
        MyApplication.getSession().setMobile("13900009999");
        Robolectric.buildActivity(DesktopActivity.class).setup();
        Intent started;
        // DesktopActivity may start other services first, and the loop skips them; if PatchService
        // is never started, getNextStartedService returns null and the loop ends in a
        // NullPointerException.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(PatchService.class.getName()));

        Robolectric.buildService(PatchService.class, started).create().startCommand(0, 1);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is read from the standard android.R.id.message view.
        assertEquals("在线补丁应用成功,重启应用后生效", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("patch1.jar", MyApplication.getPatchPrefs().getPatchFileName());
        assertTrue(new File(app.getDir("patch", Context.MODE_PRIVATE), "patch1.jar").exists());
    }
}
