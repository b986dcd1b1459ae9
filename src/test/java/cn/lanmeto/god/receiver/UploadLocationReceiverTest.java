/*
 * Drives UploadLocationReceiver with location broadcasts while a MallServer on the stub port
 * records requests, counting those sent to api/position/submit. A broadcast made while a token is
 * stored must update the app config's location and send one upload carrying latitude, longitude
 * and period. After logout, a second broadcast must still update the stored location but leave the
 * upload count at one.
 */
package cn.lanmeto.god.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.LocationBean;
import cn.lanmeto.god.utils.EventConstants;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A location upload broadcast stores the location, and sends it to the server only while a user is logged in. */
@RunWith(RobolectricTestRunner.class)
public class UploadLocationReceiverTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void broadcast(Application app, double lat, double lng) {
        LocationBean location = new LocationBean();
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The period and seconds are put as longs; the period 600 reaches the request as the
        // string "600".
        app.sendBroadcast(new Intent(EventConstants.ActionConstants.UPLOAD_LOCATION).putExtra("location_bean", location)
                .putExtra("up_location_period", 600L).putExtra("up_location_seconds", 30L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long uploads() {
        // The count is worked out afresh from the server's recorded requests on each call; the
        // path has no leading slash.
        return server.requests().stream().filter(r -> r.path().equals("api/position/submit")).count();
    }

    @Test
    public void locationIsStoredAndSentOnlyWhenLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored token is what counts as being logged in for the first broadcast.
        PrefsStore.put("token", "tk-13800001234-1");
        // registered as DesktopActivity registers it
        app.registerReceiver(new UploadLocationReceiver(), new IntentFilter(EventConstants.ActionConstants.UPLOAD_LOCATION));

        broadcast(app, 30.27, 120.15);
        assertEquals(30.27, MyApplication.getAppConfig().getLatitude(), 1e-9);
        // The upload has not arrived when the broadcast returns, so the count is polled until it
        // reaches 1.
        Wait.until(() -> uploads() == 1);
        MallServer.Request sent = server.requests().stream().filter(r -> r.path().equals("api/position/submit")).findFirst().get();
        assertEquals("30.27", sent.params().get("latitude"));
        assertEquals("120.15", sent.params().get("longitude"));
        assertEquals("600", sent.params().get("period"));

        MyApplication.getInstance().logout();
        broadcast(app, 31.23, 121.47);
        assertEquals(121.47, MyApplication.getAppConfig().getLongitude(), 1e-9);
        // A poll cannot prove that nothing arrives, so the test sleeps and idles to give any late
        // upload time before asserting the count is still 1.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, uploads());
    }
}
