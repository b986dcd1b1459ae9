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

import com.fenvatix.familyeducation.plugin.util.sign.SignUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host app opens the partner plug-in with a signed URL; login and logout reload it for the new user. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Application app;
    private final FenvatixAPI.RegisterCallback callback = new FenvatixAPI.RegisterCallback() {
        @Override
        public void registerUser() {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FenvatixAPI.newInstance(app);
        FenvatixAPI.appContext = app;
    }

    private static String signedUrl(String user) {
        String query = "appkey=stub-fenvatix-key" + (user == null ? "&uid=-1" : "&uname=" + user);
        return "http://127.0.0.1:18080/fenvatix/appkey/stub-fenvatix-key" + (user == null ? "/uid/-1" : "/uname/" + user)
                + "/sign/" + SignUtil.sign("fenvatix" + query + "fenvatix");
    }

    private static WebView webView(Fragment fragment) {
        return (WebView) ((ViewGroup) fragment.getView()).getChildAt(1);
    }

    @Test
    public void activityOpensTheSignedPageOfTheUser() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FenvatixAPI.showActivity(host, "tom", callback);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, started).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(signedUrl("tom"), shadowOf(webView(fragment)).getLastLoadedUrl());
    }

    @Test
    public void fragmentFollowsLoginAndLogout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = FenvatixAPI.showFragment(host, null, callback);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(signedUrl(null), shadowOf(webView(fragment)).getLastLoadedUrl());

        FenvatixAPI.newInstance(app).login("amy");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("amy", FenvatixAPI.newInstance(app).getUsername());
        assertEquals(signedUrl("amy"), shadowOf(webView(fragment)).getLastLoadedUrl());

        FenvatixAPI.newInstance(app).logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signedUrl(null), shadowOf(webView(fragment)).getLastLoadedUrl());
    }
}
