/*
 * Opens the message screen against a local mall server, takes one message from unread to read, and
 * then marks all messages read. server.requests() records the path and parameters of each request,
 * and the waits use it to confirm what the screen sent. setUp stores a login token before the
 * screen is built, and tearDown stops the server.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.MessageListActivity;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshSwipeExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My push messages, on the message screen: listed from the server, one opened is marked read, then all are marked read. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageListTest {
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

    @Test
    public void messagesAreListedAndMarkedRead() {
        // the message entries of the home page and the user center open this screen
        MessageListActivity host = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The title view exists only once the first list has loaded, so this wait guards the reads
        // that follow.
        Wait.until(() -> host.findViewById(R.id.tv_push_message_title) != null);
        assertEquals("欢迎加入", ((TextView) host.findViewById(R.id.tv_push_message_title)).getText().toString());
        // The first message starts unread, so its dot is shown.
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_push_message_unread).getVisibility());

        ExpandableListView list = ((PullToRefreshSwipeExpandableListView) host.findViewById(R.id.pulltorefresh_expandlistview)).getRefreshableView();
        // Clicks the first data row, which lies past the headers. The screen then asks the server
        // to mark message id "1" read.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Wait.until(() -> server.requests().stream().anyMatch(r -> r.path().equals("api/newsuser/god/read") && "1".equals(r.params().get("id"))));
        // Once read, the dot becomes INVISIBLE rather than GONE.
        Wait.until(() -> host.findViewById(R.id.iv_push_message_unread).getVisibility() == View.INVISIBLE);

        // The right-hand title text marks every message read.
        host.findViewById(R.id.tv_title_righttext_1).performClick();
        // marked on the server, then the list is loaded again
        Wait.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("api/newsuser/god/readall")));
        // The list is fetched exactly twice: once on open and once after readall.
        assertEquals(2, server.requests().stream().filter(r -> r.path().equals("api/newsuser/god/list")).count());
    }
}
