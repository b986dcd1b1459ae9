/*
 * Follows a tapped push notification from the broadcast, through the confirmation activity and the
 * web screen, to the click report, with a MallServer on the stub port recording requests. The test
 * sends the notification-opened broadcast and reads which activity the receiver started. It builds
 * that activity from the started intent and presses ok, then runs the reporting service from the
 * intent the dialog queued until the service stops itself.
 */
package cn.lanmeto.god.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.ClickNotificationShowDialogActivity;
import cn.lanmeto.god.activity.SimpleWebViewActivity;
import cn.lanmeto.god.service.UpLoadPushClickedService;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification asks whether to view it; "view" opens its link and reports the click. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedNotificationShowsTheDialogAndViewOpensTheLinkAndReportsTheClick() {
        Application app = RuntimeEnvironment.getApplication();
        // as the push SDK delivers a tapped notification to the app's receiver
        app.sendBroadcast(new Intent("com.alibaba.push2.action.NOTIFICATION_OPENED")
                .putExtra("title", "U商场").putExtra("summary", "周末满100减20")
                .putExtra("extraMap", "{\"uv\":\"uv://http_url?linkUrl=http://127.0.0.1:18080/h5/sale.html&title=促销\",\"pushId\":42}"));
        // Idling runs the queued broadcast delivery on the main looper; without it no activity
        // would have been started yet.
        shadowOf(Looper.getMainLooper()).idle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ClickNotificationShowDialogActivity.class.getName(), shown.getComponent().getClassName());
        // The activity is built with the started intent so that it sees the extras; the summary
        // must appear in tv_msg.
        ClickNotificationShowDialogActivity dialog = Robolectric.buildActivity(ClickNotificationShowDialogActivity.class, shown).setup().get();
        assertEquals("周末满100减20", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        dialog.findViewById(R.id.tv_ok_btn).performClick();
        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen gets only the linkUrl value taken out of the uv string, not the whole
        // uv string.
        assertEquals("http://127.0.0.1:18080/h5/sale.html", opened.getStringExtra("linkUrl"));
        assertTrue(dialog.isFinishing());

        Intent report = shadowOf(dialog).getNextStartedService();
        // Robolectric records started services without running them, so the test builds and starts
        // the service itself from the recorded intent.
        UpLoadPushClickedService reporter = Robolectric.buildService(UpLoadPushClickedService.class, report).create().startCommand(0, 1).get();
        // the service stops itself once the server has taken the click
        Wait.until(() -> shadowOf(reporter).isStoppedBySelf());
        // The recorded path has no leading slash, and pushId is compared as the string "42",
        // although it is a JSON number in extraMap.
        assertTrue(server.requests().stream()
                .anyMatch(r -> r.path().equals("api/push/hit") && "42".equals(r.params().get("pushId"))));
    }
}
