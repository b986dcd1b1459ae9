/*
 * Loads shop 102's goods from the stub server into a pull-to-refresh list, where the first page is
 * expected to hold ten rows. Bringing the last row on screen must make the screen fetch the next
 * page. That page adds one more row, whose name is then checked.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop's goods from the server, ten a page; the last row brings the next page. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodListActivityTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLastRowBringsTheNextPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodListActivity.class).putExtra("shopid", 102L);
        // visible() attaches the window, so the list can be laid out and its scroll callbacks can
        // run.
        ShopGoodListActivity page = Robolectric.buildActivity(ShopGoodListActivity.class, intent).setup().visible().get();
        PullToRefreshListView list = page.findViewById(R.id.id_merchant_good_list);
        ListView rows = list.getRefreshableView();
        // The adapter count includes header and footer views, so the wait only ensures enough rows
        // exist. The exact count is checked on the next line.
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        assertEquals("商品列表", ((TextView) page.findViewById(R.id.tv_title_title_bar)).getText().toString());
        // Subtracting headers and footers leaves the data rows, which must be exactly ten on the
        // first page.
        assertEquals(10, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        int last = rows.getAdapter().getCount() - 1;
        // A selection takes effect on layout, so the list is measured and laid out at a fixed 480
        // by 800. That brings the last row on screen for the screen's scroll handling.
        rows.setSelection(last);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Eleven data rows means the next page added exactly one.
        Wait.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 11);
        // Data row 10 after the headers is the eleventh item, the first one from the second page.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + 10, null, rows);
        assertEquals("书11", ((TextView) row.findViewById(R.id.tv_good_name)).getText().toString());
    }
}
