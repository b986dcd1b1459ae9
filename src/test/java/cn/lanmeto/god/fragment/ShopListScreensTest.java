/*
 * Exercises a mall's shop list and the city-wide shop list against a local mall server, using
 * helpers that reach inside the pull-to-refresh container. rows unwraps the inner ListView, while
 * count and name read data rows past the headers. scrollTo selects a position and lays the
 * container out at 480 by 800 so the list reacts; pullDown and choose act as a user would. Each
 * wait polls until the adapter reflects the server's answer to the last action.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.MallLocationMap;
import cn.lanmeto.god.activity.SearchShopWebViewActivity;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.activity.ShopListActivity;
import cn.lanmeto.god.activity.UmallShopListActivity;
import cn.lanmeto.god.utils.PrefsStore;
import cn.lanmeto.god.views.FilterBtnView;
import mallserver.MallServer;

import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mall's shop list (category, floor, sort) and the city-wide one (category, mall, sort): ten shops a page, the last row brings the next, a pull-down the first again. */
@RunWith(RobolectricTestRunner.class)
public class ShopListScreensTest {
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

    private static ListView rows(Activity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.id_list_container)).getRefreshableView();
    }

    private static int count(ListView rows) {
        // Returns 0 while no adapter is set. The wait for 10 rows therefore keeps polling until
        // data arrives.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    private static String name(ListView rows, int i) {
        // getView with no recycled view builds a fresh row each time, so the name read here is the
        // adapter's current value.
        return ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows).findViewById(R.id.tv_merchant_name)).getText().toString();
    }

    private static View scrollTo(Activity page, int position) {
        rows(page).setSelection(position);
        View list = page.findViewById(R.id.id_list_container);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void scrollToEnd(Activity page) {
        // The last adapter position includes footers. Selecting it takes the list to its end,
        // which asks for the next page.
        scrollTo(page, rows(page).getAdapter().getCount() - 1);
    }

    /** Drags the list down from its top, past the refresh height, and lets go. */
    private static void pullDown(Activity page) {
        View list = scrollTo(page, 0);
        // Touches down at y 10 and moves through 50 to 500 before lifting. That is a 490-pixel
        // drag inside the 800-pixel list, started at the top so it counts as a pull.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** Opens a filter panel by its button and picks the option at position (first level). */
    private static String choose(Activity page, int button, int panel, int position) {
        page.findViewById(button).performClick();
        // The options live in the first-level list of the panel that the button opens.
        ListView options = page.findViewById(panel).findViewById(R.id.filter_area_one);
        // Waits until the options hold more than the requested position, since they may still be
        // loading.
        Wait.until(() -> options.getAdapter() != null && options.getAdapter().getCount() > position);
        // Clicks by position with no view. The button's text then shows the option chosen.
        options.performItemClick(null, position, 0);
        return ((FilterBtnView) page.findViewById(button)).getText().toString();
    }

    @Test
    public void aMallsShopsPageAndFilterByCategoryFloorAndSort() {
        Bundle mall = new Bundle();
        mall.putInt("mallid", 12);
        // Mall 12, with a category of -1 for all categories.
        mall.putInt("categoryid", -1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("mall_info", mall);
        ShopListActivity page = Robolectric.buildActivity(ShopListActivity.class, intent).setup().visible().get();
        ListView rows = rows(page);
        Wait.until(() -> count(rows) == 10);
        assertEquals("西溪天街", ((TextView) page.findViewById(R.id.tv_title_title_bar)).getText().toString());
        scrollToEnd(page);
        // The second page holds one shop, giving eleven rows in all, and the eleventh is 西溪小铺11.
        Wait.until(() -> count(rows) == 11);
        assertEquals("西溪小铺11", name(rows, 10));
        // a pull-down starts again from page 1
        pullDown(page);
        // After the pull, the list is back to ten rows starting at 西溪小铺1.
        Wait.until(() -> count(rows) == 10 && name(rows, 0).equals("西溪小铺1"));

        // Reuses and changes the same bundle, then puts it again. Mall 11 lists two shops.
        mall.putInt("mallid", 11);
        page = Robolectric.buildActivity(ShopListActivity.class, intent.putExtra("mall_info", mall)).setup().visible().get();
        ListView shops = rows(page);
        Wait.until(() -> count(shops) == 2);
        // Floor option 2 is 3F, which leaves one shop. Option 0 restores all floors before the
        // category is chosen.
        assertEquals("3F", choose(page, R.id.id_shoplist_filter_floor, R.id.floorArea, 2));
        Wait.until(() -> count(shops) == 1 && name(shops, 0).equals("书香阁"));
        assertEquals("全部楼层", choose(page, R.id.id_shoplist_filter_floor, R.id.floorArea, 0));
        assertEquals("美食", choose(page, R.id.id_shoplist_filter_category, R.id.categoryArea, 1));
        Wait.until(() -> count(shops) == 1 && name(shops, 0).equals("面包工坊"));
        // Sorting by option 2 keeps the single 美食 shop.
        assertEquals("好评优先", choose(page, R.id.id_shoplist_filter_orderby, R.id.orderByArea, 2));
        Wait.until(() -> count(shops) == 1);

        // Clicking the only data row opens ShopDetailActivity for shop 101.
        shops.performItemClick(null, shops.getHeaderViewsCount(), 0);
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(101L, shop.getLongExtra("shopid", 0));
        // The right-hand text opens the mall map, and the right-hand icon opens shop search.
        page.findViewById(R.id.tv_title_righttext_1).performClick();
        assertEquals(MallLocationMap.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.iv_title_righticon_1).performClick();
        assertEquals(SearchShopWebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCitysShopsPageAndFilterByCategoryMallAndSort() {
        // Stores city 1, then passes mall -1, floor 1 and category -1.
        PrefsStore.put("city_id", 1L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmallShopListActivity.class)
                .putExtra("mallid", -1L).putExtra("floor", 1).putExtra("categoryid", -1);
        UmallShopListActivity page = Robolectric.buildActivity(UmallShopListActivity.class, intent).setup().visible().get();
        ListView rows = rows(page);
        Wait.until(() -> count(rows) == 10);
        // a tap on a banner leaves the list as it is
        ViewGroup banners = page.findViewById(R.id.id_shoplist_advertis).findViewById(R.id.viewpager);
        Wait.until(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        scrollToEnd(page);
        // The first page holds ten rows and scrolling to the end brings three more, thirteen in
        // all, even after the banner tap.
        Wait.until(() -> count(rows) == 13);

        // Mall option 0 is 蓝湾购物中心, which narrows the list to two shops.
        String mall = choose(page, R.id.id_shoplist_filter_mall, R.id.mallArea, 0);
        Wait.until(() -> count(rows) == 2);
        assertEquals("蓝湾购物中心", mall);
        assertEquals("文化", choose(page, R.id.id_shoplist_filter_category, R.id.categoryArea, 2));
        Wait.until(() -> count(rows) == 1 && name(rows, 0).equals("书香阁"));
        // Picking a category also sets the title bar to that category's name.
        assertEquals("文化", ((TextView) page.findViewById(R.id.tv_title_title_bar)).getText().toString());
        assertEquals("离我最近", choose(page, R.id.id_shoplist_filter_orderby, R.id.orderByArea, 1));
        Wait.until(() -> count(rows) == 1);
    }

    @Test
    public void theCitysShopsPageOpensWithoutExtrasOnItsDefaultSort() {
        UmallShopListActivity page = Robolectric.buildActivity(UmallShopListActivity.class).setup().get();
        // With no extras at all, the screen still builds and its sort button shows 默认排序.
        assertEquals("默认排序", ((TextView) page.findViewById(R.id.id_shoplist_filter_orderby)).getText().toString());
    }
}
