/*
 * Drives the partner plug-in from the host app under Robolectric and checks the exact URL its
 * WebView last loaded. One test opens the plug-in activity for a given user. The other mimics a
 * fresh process, in which the host screen's fragment loads the page of the session's mobile
 * number. That test then follows the app's logout, which should reload the anonymous page, and a
 * plug-in login, which should reload the user's page. Expected URLs are rebuilt by signedUrl with
 * the same SignUtil signature, so a change to the query layout or signing must be mirrored there.
 */
package com.fenvatix.familyeducation.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Field;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.EduChinaActivity;
import cn.lanmeto.god.app.MyApplication;

import com.fenvatix.familyeducation.plugin.util.sign.SignUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host app opens the partner plug-in (activity, or fragment in its own screen) with a signed URL; the app's sign-out and a login reload it for the new user. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Application app;
    /**
     * Does nothing, so in the first test the user comes only from the name passed to showActivity.
     */
    private final FenvatixAPI.RegisterCallback callback = new FenvatixAPI.RegisterCallback() {
        @Override
        public void registerUser() {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with the plug-in set up on the Robolectric application; the second
        // test undoes this on purpose.
        FenvatixAPI.newInstance(app);
        FenvatixAPI.appContext = app;
    }

    /**
     * Rebuilds the signed address. For "tom" the path ends
     * /appkey/stub-fenvatix-key/uname/tom/sign/ followed by
     * SignUtil.sign("fenvatixappkey=stub-fenvatix-key&uname=tomfenvatix"). With no user, uid=-1
     * replaces uname. The port comes from the stub.server.port system property and defaults to
     * 18080.
     */
    private static String signedUrl(String user) {
        String query = "appkey=stub-fenvatix-key" + (user == null ? "&uid=-1" : "&uname=" + user);
        return "http://127.0.0.1:" + Integer.getInteger("stub.server.port", 18080) + "/fenvatix/appkey/stub-fenvatix-key" + (user == null ? "/uid/-1" : "/uname/" + user)
                + "/sign/" + SignUtil.sign("fenvatix" + query + "fenvatix");
    }

    private static WebView webView(Fragment fragment) {
        // The WebView is taken as the second child of the fragment's root view, so reordering that
        // layout breaks both tests.
        return (WebView) ((ViewGroup) fragment.getView()).getChildAt(1);
    }

    @Test
    public void activityOpensTheSignedPageOfTheUser() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FenvatixAPI.showActivity(host, "tom", callback);
        // Robolectric only records the started intent, so the plug-in activity is built from that
        // intent by hand.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, started).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(signedUrl("tom"), shadowOf(webView(fragment)).getLastLoadedUrl());
    }

    @Test
    public void hostScreenFromAFreshStartShowsTheUsersPageAndFollowsTheAppsSignOutAndALogin() throws Exception {
        // a fresh process: the plug-in not set up yet, no plug-in user
        Field instance = FenvatixAPI.class.getDeclaredField("instance");
        // The static instance and appContext are cleared by reflection so the host screen meets an
        // uninitialised plug-in, as after a process start.
        instance.setAccessible(true);
        instance.set(null, null);
        FenvatixAPI.appContext = null;
        MyApplication.getSession().setMobile("13800001234");
        EduChinaActivity host = Robolectric.buildActivity(EduChinaActivity.class).setup().get();
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.fenvaTix_Fragment_container);
        assertEquals(signedUrl("13800001234"), shadowOf(webView(fragment)).getLastLoadedUrl());
        // the plug-in had no user: the host's callback gave it the app's
        assertEquals("13800001234", FenvatixAPI.newInstance(app).getUsername());

        MyApplication.getInstance().logout();
        // Lets the work queued on the main looper run, so the reload has happened before the last
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signedUrl(null), shadowOf(webView(fragment)).getLastLoadedUrl());

        FenvatixAPI.newInstance(app).login("13800001234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800001234", FenvatixAPI.newInstance(app).getUsername());
        assertEquals(signedUrl("13800001234"), shadowOf(webView(fragment)).getLastLoadedUrl());
    }
}
