/*
 * Checks that the expense card history screen loads card 7001's records from a local MallServer
 * ten per page, with two more coming on the next page. It also checks that a recreated activity
 * loads the same card again from its intent.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's transaction history comes from the server ten at a time; the last row brings the next page. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseCardConsumeDetailActivityTest {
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
    public void theHistoryIsPagedFromTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseCardConsumeDetailActivity.class).putExtra("id", 7001L);
        ExpenseCardConsumeDetailActivity page = Robolectric.buildActivity(ExpenseCardConsumeDetailActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_list)).getRefreshableView();
        // The adapter count includes header and footer views, so they are added to each expected
        // record count.
        int rows = list.getHeaderViewsCount() + list.getFooterViewsCount();
        Wait.until(() -> list.getAdapter().getCount() == 10 + rows);
        // The first data row comes right after the headers, and its tv_card_name shows 面包工坊 from
        // the first record.
        assertEquals("面包工坊", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_card_name)).getText().toString());

        // Selecting the last position starts the next page load, which takes the data rows from 10
        // to 12.
        list.setSelection(list.getCount() - 1);
        Wait.until(() -> list.getAdapter().getCount() == 12 + rows);
    }

    @Test
    public void aRecreatedPageShowsTheSameCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseCardConsumeDetailActivity.class).putExtra("id", 7001L);
        // recreate destroys and rebuilds the activity, and the rebuilt page must still load the
        // first ten records for card 7001.
        ExpenseCardConsumeDetailActivity page = Robolectric.buildActivity(ExpenseCardConsumeDetailActivity.class, intent).setup().recreate().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_list)).getRefreshableView();
        Wait.until(() -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}
