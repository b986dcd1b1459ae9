/*
 * Drives the card-buying and flash-deal web pages by sending page commands through fromPage and
 * reading the app's reply from the last URL the web view loaded. A calendar provider registered
 * under the calendar authority records what the app inserts, so setting and cancelling a reminder
 * can be checked on its rows. payAndRemind holds the sequence both tests share. Each test then
 * checks the link command that opens a detail page and the address that page loads.
 */
package cn.lanmeto.god.activity;

import static cn.lanmeto.god.activity.CardPagesTest.fromPage;
import static cn.lanmeto.god.activity.CardPagesTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.webkit.WebView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.utils.WebUrls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying cards and flash deals: the page's pay commands are answered unpaid by the billing stand-ins, and calendar reminders are set and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgePagesTest {

    /** The phone's calendar: one account; events and reminders are kept as inserted. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so rows outlive any single provider instance and are shared across tests; setUp
         * clears them.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Every query, whatever its URI or selection, returns one calendar with id 1, so the app
         * finds an account to write into.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor accounts = new MatrixCursor(new String[] {CalendarContract.Calendars._ID});
            accounts.addRow(new Object[] {1L});
            return accounts;
        }

        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's id is the list size after adding, so ids start at 1 and rise with each
            // insert.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Expects two selection args, the start time and the title. A row goes only when both
            // its DTSTART, as text, and its TITLE match, so rows lacking those fields are left
            // alone.
            rows.removeIf(v -> args[0].equals(String.valueOf(v.get(CalendarContract.Events.DTSTART))) && args[1].equals(v.get(CalendarContract.Events.TITLE)));
            return before - rows.size();
        }

        public String getType(Uri uri) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Cleared before the provider is registered, so counts such as the one row left after
        // cancelling refer to this test alone.
        Calendar.rows.clear();
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // Both calendar permissions are granted up front so the app's calendar calls reach the
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    private static String lastCall(WebView web) {
        // The reply arrives percent-encoded in the URL, so it is decoded before its JSON text is
        // searched.
        return Uri.decode(shadowOf(web).getLastLoadedUrl());
    }

    /** Pay by WeChat and by UnionPay (neither installed), then set and cancel a reminder. */
    private static void payAndRemind(WebView web) {
        fromPage(web, "generalFunctionInApp", "{\"type\":\"nativePay\",\"parameter\":{\"payType\":1,\"payInfo\":\"{}\"}}");
        // WeChat pay is unavailable, so the page gets a payResult with code 304 instead of a
        // started payment.
        assertTrue(lastCall(web), lastCall(web).contains("\"type\":\"payResult\"") && lastCall(web).contains("\"resultCode\":304"));
        fromPage(web, "generalFunctionInApp", "{\"type\":\"appToUnionPay\",\"parameter\":{\"tn\":\"T1\"}}");
        assertEquals("您未安装云闪付，请先安装云闪付", ShadowToast.getTextOfLatestToast());

        String remind = "{\"id\":\"88\",\"title\":\"抢购开始\",\"startTime\":\"1767225600000\"}";
        fromPage(web, "generalFunctionInApp", "{\"type\":\"setRemind\",\"parameter\":" + remind + "}");
        // The event ends one hour after it starts: 1767229200000 less 1767225600000 is 3600000 ms.
        assertEquals(1767229200000L, Calendar.rows.get(0).getAsLong(CalendarContract.Events.DTEND).longValue());
        assertTrue(lastCall(web), lastCall(web).contains("\"type\":\"setRemindSuccess\"") && lastCall(web).contains("\"id\":\"88\""));
        fromPage(web, "generalFunctionInApp", "{\"type\":\"cancelRemind\",\"parameter\":" + remind + "}");
        // Cancelling with the same start time and title removes the matching row, leaving one.
        assertEquals(1, Calendar.rows.size());
    }

    @Test
    public void buyingCardsAnswersUnpaidAndSetsReminders() {
        Activity page = Robolectric.buildActivity(ExpenseCardPurchaseListActivity.class).setup().get();
        payAndRemind(web(page));

        // The buylinkpage command with type speedCardetail starts the card detail page with the
        // given URL.
        fromPage(web(page), "generalFunctionInApp", "{\"type\":\"buylinkpage\",\"parameter\":{\"type\":\"speedCardetail\",\"title\":\"百元卡\",\"url\":\"http://127.0.0.1/card.html\"}}");
        Intent detail = shadowOf(page).getNextStartedActivity();
        // Building the detail activity from the started intent shows that it loads exactly that
        // URL.
        Activity detailPage = Robolectric.buildActivity(ExpenseCardPurchaseDetailActivity.class, detail).setup().get();
        assertEquals("http://127.0.0.1/card.html", shadowOf(web(detailPage)).getLastLoadedUrl());
    }

    @Test
    public void flashDealListAndDetailAnswerUnpaidAndSetReminders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedCardListWebActivity.class).putExtra("mallid", 11L);
        Activity page = Robolectric.buildActivity(SpeedCardListWebActivity.class, intent).setup().get();
        // Given a mall id, the list page loads the flash-deal address unchanged.
        assertEquals(WebUrls.flashFavourUrl, shadowOf(web(page)).getLastLoadedUrl());
        payAndRemind(web(page));
        page.findViewById(R.id.tv_title_righttext_1).performClick();
        // Tapping the title's right text sends the page a myRemind command.
        assertTrue(lastCall(web(page)).contains("\"type\":\"myRemind\""));

        // a deal opens its detail page, which answers pay commands the same way
        fromPage(web(page), "generalFunctionInApp", "{\"type\":\"buylinkpage\",\"parameter\":{\"type\":\"favourdetail\",\"title\":\"闪惠\",\"url\":\"http://127.0.0.1/deal.html\"}}");
        Activity detail = Robolectric.buildActivity(SpeedCardDetailWebActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1/deal.html", shadowOf(web(detail)).getLastLoadedUrl());
        // The detail page answers WeChat pay with the same code 304.
        fromPage(web(detail), "generalFunctionInApp", "{\"type\":\"nativePay\",\"parameter\":{\"payType\":1,\"payInfo\":\"{}\"}}");
        assertTrue(lastCall(web(detail)), lastCall(web(detail)).contains("\"resultCode\":304"));
    }
}
