/*
 * Searches shops in mall 11 on a stub server. A search with an empty keyword must put a prompt in
 * the empty view and keep the page open. A search for a keyword matching one shop must list it.
 * Clicking that row must set result code 1001 and finish, and ShopSearchActivity.getSearchResult
 * must read shop id 101 from the result.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.views.SearchEditBox;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Searching shops by name: an empty keyword is refused, a found shop goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchActivityTest {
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
    public void aFoundShopIsReturnedToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSearchActivity.class).putExtra("mallid", 11L);
        ShopSearchActivity page = Robolectric.buildActivity(ShopSearchActivity.class, intent).setup().get();
        TextView empty = page.findViewById(R.id.emptyDataText);
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.prl_shop_search_list)).getRefreshableView();

        page.findViewById(R.id.iv_shop_search_go).performClick();
        // An empty keyword only updates the empty view, and the page must not finish.
        Wait.until(() -> "请输入店铺名称".equals(empty.getText().toString()) && !page.isFinishing());

        SearchEditBox box = page.findViewById(R.id.seb_shop_search_edit);
        ((EditText) box.getChildAt(0)).setText("面包");
        page.findViewById(R.id.iv_shop_search_go).performClick();
        // Exactly one data row, after headers and footers are removed, means a single shop
        // matched.
        Wait.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        int first = rows.getHeaderViewsCount();
        // Each row view is itself a TextView holding the shop name.
        assertEquals("面包工坊", ((TextView) rows.getAdapter().getView(first, null, rows)).getText().toString());
        rows.performItemClick(rows.getChildAt(first), first, 0);

        ShadowActivity shadow = shadowOf(page);
        // The result code is 1001 rather than RESULT_OK, and getSearchResult takes that code
        // together with the intent.
        assertEquals(1001, shadow.getResultCode());
        assertEquals(101L, ShopSearchActivity.getSearchResult(1001, shadow.getResultIntent()));
        assertEquals(true, page.isFinishing());
    }
}
