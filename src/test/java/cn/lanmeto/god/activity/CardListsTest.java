/*
 * Exercises the voucher and card list screens against a local MallServer for a signed-in user.
 * Each test starts the server and stores a token before the activity is built, waits with
 * Wait.until for rows fetched from the server, and stops the server afterwards. Tabs are switched
 * by clicking the title strip, and the helpers list and rows find a tab's list and count only its
 * data rows.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Voucher and card lists: usable and unusable tabs from the server, clearing the unusable ones, opening a detail. */
@RunWith(RobolectricTestRunner.class)
public class CardListsTest {
    /**
     * The port is read from the stub.server.port system property and falls back to 18080 when it
     * is unset.
     */
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        // The token is saved before any activity is built, so the requests the lists make at
        // creation carry it.
        PrefsStore.put("token", ServerLogin.token("13800001234"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The visible tab's list and its voucher rows (header rows left out). */
    private static ListView list(CardListActivity page, int tab) {
        // Fragments are taken by index in the order they were added. This matches tab order
        // because the second tab's fragment is only added on its first selection. The chosen tab
        // must also be visible, not hidden.
        Fragment shown = page.getSupportFragmentManager().getFragments().get(tab);
        assertFalse(shown.isHidden());
        View list = shown.getView().findViewById(R.id.lv_yilingqu_quan);
        // Voucher tabs use lv_yilingqu_quan and card tabs use lv_expensecard; whichever id exists
        // is unwrapped from its pull-to-refresh view.
        return ((PullToRefreshListView) (list != null ? list : shown.getView().findViewById(R.id.lv_expensecard))).getRefreshableView();
    }

    /**
     * Tab views sit at even positions of the strip, so tab 0 is child 0 and tab 1 is child 2.
     */
    private static void selectTab(CardListActivity page, int tab) {
        ((ViewGroup) page.findViewById(R.id.title_strip)).getChildAt(2 * tab).performClick();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // When the list has headers or footers, its adapter is a HeaderViewListAdapter whose count
        // includes them. The wrapped adapter's count gives the data rows alone.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    @Test
    public void eVoucherTabsFromTheServerClearTheUnusableAndOpenADetail() {
        CardListActivity page = Robolectric.buildActivity(ElectronicVoucherListActivity.class).setup().get();
        // The usable tab must end up showing exactly one voucher from the server.
        Wait.until(() -> rows(list(page, 0)) == 1);

        // the second tab is built on first selection; the first is kept hidden with its rows
        selectTab(page, 1);
        Wait.until(() -> page.getSupportFragmentManager().getFragments().size() == 2 && rows(list(page, 1)) == 1);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0).isHidden());
        ListView unusable = list(page, 1);

        // a voucher row opens its detail with its id
        unusable.performItemClick(null, unusable.getHeaderViewsCount(), 0);
        // The click just before this was at position getHeaderViewsCount(), the first data row
        // past the headers. It starts the detail activity with that voucher's id, 5005.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ElectronicCoupleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5005L, detail.getLongExtra("id", 0));

        // the clear header asks first, then the unusable tab reloads empty
        View clear = unusable.getAdapter().getView(unusable.getHeaderViewsCount() - 1, null, unusable);
        // The clear button is the last header, at index getHeaderViewsCount() - 1, so it is
        // fetched through the adapter rather than by id.
        assertEquals("一键清除不可用券", ((android.widget.TextView) clear).getText().toString());
        clear.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming the dialog clears the unusable vouchers. The tab then ends with zero rows and
        // its empty view's text visible.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View empty = unusable.getEmptyView().findViewById(R.id.emptyDataText);
        Wait.until(() -> rows(list(page, 1)) == 0 && empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void exchangeVouchersAndCardsListTheirUsableAndUnusableItemsAndOpenTheHelp() {
        // Both screens are cast to CardListActivity and put through the same flow in one loop: two
        // usable rows, the help link, then one unusable row on the second tab.
        Class<?>[] screens = {ExchangeVoucherListActivity.class, ExpenseCardListActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            CardListActivity page = Robolectric.buildActivity((Class<CardListActivity>) screen).setup().get();
            Wait.until(() -> rows(list(page, 0)) == 2);
            page.findViewById(R.id.tv_title_righttext_1).performClick();
            // The right title text starts a page whose linkUrl extra is the help URL.
            assertEquals(WebUrls.helpUrl, shadowOf(page).getNextStartedActivity().getStringExtra("linkUrl"));
            selectTab(page, 1);
            Wait.until(() -> page.getSupportFragmentManager().getFragments().size() == 2 && rows(list(page, 1)) == 1);
        }
    }
}
