/*
 * Checks which phone contacts use the app and how the contact list orders them. A stub mall server
 * starts first, and three numbers log in: one caller whose token is stored, plus two contacts.
 * PhoneBook is registered under the contacts authority, so the screen reads its four rows. The
 * list must contain exactly the three logged-in numbers, sorted by letter with the unnamed one
 * under "#". Clicking the first row opens the friend's points page, which loads the
 * friend-integral URL. That page answers a simulated getInfo bridge call with that friend's id and
 * only_code.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.adapter.RegisteredContactsAdapter;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Which phone contacts use the app, sorted with an A–Z index, and a friend's points page. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredContactsActivityTest {
    /**
     * The stub server port can be overridden with the system property stub.server.port and
     * otherwise defaults to 18080.
     */
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    /** The phone book: three numbers that have logged in, one of them without a name, and one that has not. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the screen's projection, and each row supplies two values, name
            // then number. MatrixCursor.addRow throws IllegalArgumentException if the projection
            // has a different column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // This number is written with a +86 prefix, spaces and dashes, yet the test expects it
            // back as 13800001234. The screen has to strip the formatting to match the logged-in
            // number.
            cursor.addRow(new Object[]{"王五", "+86 138-0000-1234"});
            cursor.addRow(new Object[]{"张三", "13800009999"});
            cursor.addRow(new Object[]{"李四", "13800005678"});
            cursor.addRow(new Object[]{null, "13800007777"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        // Logging these numbers in makes the stub server treat them as registered. 13800009999
        // never logs in, so it must not appear in the list.
        ServerLogin.token("13800005678");
        ServerLogin.token("13800007777");
        // This token becomes the caller's session, and its number, 13800001234, is itself one of
        // the contacts.
        PrefsStore.put("token", ServerLogin.token("13800001234"));
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredContactsAreListedByLetterAndOpenTheFriendsPointsPage() throws Exception {
        RegisteredContactsActivity page = Robolectric.buildActivity(RegisteredContactsActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.lv_contacts);
        // The list is filled asynchronously after the contact lookup, so the test polls until an
        // adapter is attached.
        Wait.until(() -> list.getAdapter() != null);
        RegisteredContactsAdapter adapter = (RegisteredContactsAdapter) list.getAdapter();
        // Three rows are expected: the name under L at position 0, the name under W at position 1,
        // and the unnamed number under "#" last.
        assertEquals(3, adapter.getCount());
        assertEquals("李四", adapter.getContacts(0).getName());
        assertEquals("W", adapter.getContacts(1).getFirstLetter());
        assertEquals(1, adapter.getPositionForSection('W'));
        assertEquals("13800001234", adapter.getContacts(1).getPhoneNumber());
        // a number without a name comes last, under #
        assertEquals("#", adapter.getContacts(2).getFirstLetter());

        // Position 0 holds the contact with number 13800005678, whose id the points page must
        // later report.
        list.performItemClick(list, 0, 0);
        Intent friend = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendScoreWebViewActivity.class.getName(), friend.getComponent().getClassName());
        FriendScoreWebViewActivity points = Robolectric.buildActivity(FriendScoreWebViewActivity.class, friend).setup().get();
        WebView webView = ((PullToRefreshWebView) points.findViewById(R.id.webview)).getRefreshableView();
        assertEquals(WebUrls.friendIntegralUrl, shadowOf(webView).getLastLoadedUrl());
        JSONObject getInfo = new JSONObject().put("handlerName", "getInfo").put("callbackId", "cb1");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://message/" + Uri.encode(getInfo.toString()));
        // The reply is posted to the main looper, and it appears as the WebView's next loaded URL.
        ShadowLooper.idleMainLooper();
        String reply = shadowOf(webView).getLastLoadedUrl();
        assertTrue(reply, reply.contains("\"god_id\":\"13800005678\"") && reply.contains("\"only_code\":\"cs-13800005678\""));
    }
}
