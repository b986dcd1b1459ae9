/*
 * Walks a new user through the guide, city choice and mall choice screens, with a local MallServer
 * supplying the served cities and malls. setUp accepts the privacy terms, clears the saved city
 * and mall, and grants location permissions. Tests set a fixed location on the location manager,
 * and tearDown clears it again. Choices are checked through MyApplication's session and through
 * the next started activity or the result returned to the caller.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** A new user's way in: the guide, then a city, then a mall, then the desktop. */
@RunWith(RobolectricTestRunner.class)
public class HomeChoiceTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        // Marks the privacy terms as accepted for every test.
        PrefsStore.put("bAgreePrivacy", 1);
        // prefs outlive a test: start as a new user
        PrefsStore.put("city_id", null);
        PrefsStore.put("city_name", null);
        PrefsStore.put("mall_id", null);
        // Granting fine and coarse location lets the city screens read the location each test sets
        // on the location manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        server = MallServer.start(Integer.getInteger("stub.server.port", 18080));
    }

    @After
    public void tearDown() {
        // The location is set through a static method, so it is reset here to keep one test's city
        // out of the next.
        TencentLocationManager.setLocation(null);
        if (server != null) {
            server.stop();
        }
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static RecyclerView laidOut(Activity screen, int id) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create and attach its
        // visible rows. Without this, getChildAt finds no children.
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void guidePagesSwipeOnToChoosingACity() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent(GuideActivity.class)
                .putExtra("isFirstInstall", true)).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePlayView);
        // The guide has four pages, numbered 0 to 3, and the pager jumps straight to the last one.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // swiping on past the last page leaves the guide
        Field field = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        field.setAccessible(true);
        for (ViewPager.OnPageChangeListener listener : (List<ViewPager.OnPageChangeListener>) field.get(pager)) {
            listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
            listener.onPageScrolled(3, 0f, 0);
        }
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeSelectCityActivity1.class.getName(), next.getComponent().getClassName());
        // The default of true means this assertion fails if the extra is missing, so the extra
        // must be present and false.
        assertFalse(next.getBooleanExtra("intent_is_from_mall_list", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cityGridOffersServedAndLocatedCitiesAndRefusesAnOfflineOne() {
        // The location lies in 杭州市, a served city, so the located-city entry can be chosen.
        TencentLocationManager.setLocation(new TencentLocation(30.27, 120.15, "杭州市", "0571", "西湖区"));
        HomeSelectCityActivity1 city = Robolectric.buildActivity(HomeSelectCityActivity1.class, intent(HomeSelectCityActivity1.class)).setup().get();
        // The grid is filled from the server after setup, so the test waits for its two cities
        // before laying it out.
        Wait.until(() -> ((RecyclerView) city.findViewById(R.id.hot_city_list)).getAdapter().getItemCount() == 2);
        RecyclerView grid = laidOut(city, R.id.hot_city_list);
        assertEquals("宁波市", text(grid.getChildAt(1)));
        assertEquals("杭州市", text(city.findViewById(R.id.location_city_name)));

        city.findViewById(R.id.location_city_ll).performClick();
        Wait.until(() -> shadowOf(city).peekNextStartedActivity() != null);
        assertEquals(HomeSelectMallActivity.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
        // Choosing the located city saves id 1 and its name in the session and opens mall choice.
        assertEquals(1L, MyApplication.getSession().getCityId());
        assertEquals("杭州市", MyApplication.getSession().getCityName());

        // a located city the mall server does not serve is refused
        TencentLocationManager.setLocation(new TencentLocation(31.23, 121.47, "上海市", "021", "黄浦区"));
        HomeSelectCityActivity1 offline = Robolectric.buildActivity(HomeSelectCityActivity1.class, intent(HomeSelectCityActivity1.class)).setup().get();
        // Idling lets the located city 上海市 be filled in before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        offline.findViewById(R.id.location_city_ll).performClick();
        Wait.until(() -> "城市未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(offline).getNextStartedActivity());
        // 上海市 is not served, so the tap shows 城市未开通, starts nothing, and leaves the saved city id
        // at 1.
        assertEquals(1L, MyApplication.getSession().getCityId());

        // from the mall list the choice goes back to it and is not saved here
        HomeSelectCityActivity1 forMall = Robolectric.buildActivity(HomeSelectCityActivity1.class, intent(HomeSelectCityActivity1.class)
                .putExtra("intent_is_from_mall_list", true)).setup().get();
        Wait.until(() -> ((RecyclerView) forMall.findViewById(R.id.hot_city_list)).getAdapter().getItemCount() == 2);
        // Child 1 of the grid is 宁波市 with id 2. Coming from the mall list, it is returned with
        // RESULT_OK as the selectedCityId and selectedCityName extras, while the session keeps
        // city 1.
        laidOut(forMall, R.id.hot_city_list).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(forMall).getResultCode());
        assertEquals(2L, shadowOf(forMall).getResultIntent().getLongExtra("selectedCityId", 0));
        assertEquals("宁波市", shadowOf(forMall).getResultIntent().getStringExtra("selectedCityName"));
        assertEquals(1L, MyApplication.getSession().getCityId());
    }

    @Test
    public void cityListSavesTheChoiceAndOpensTheDesktopOrReturnsHome() {
        TencentLocationManager.setLocation(new TencentLocation(31.23, 121.47, "上海市", "021", "黄浦区"));
        HomeSelectCityActivity city = Robolectric.buildActivity(HomeSelectCityActivity.class, intent(HomeSelectCityActivity.class)).setup().get();
        ListView list = (ListView) city.findViewById(R.id.listview);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // This screen shows the located city in tv_city_location, and tapping an unserved city is
        // refused with the same toast.
        assertEquals("上海市", text(city.findViewById(R.id.tv_city_location)));
        city.findViewById(R.id.tv_city_location).performClick();
        Wait.until(() -> "城市未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(city).getNextStartedActivity());

        // The row view is clicked at position 1 with id 1, which is 宁波市. The city is saved, the
        // desktop is started and this screen finishes.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(2L, MyApplication.getSession().getCityId());
        assertEquals("宁波市", MyApplication.getSession().getCityName());
        assertEquals(DesktopActivity.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());
        assertTrue(city.isFinishing());

        HomeSelectCityActivity fromHome = Robolectric.buildActivity(HomeSelectCityActivity.class, intent(HomeSelectCityActivity.class)
                .putExtra("isFromHome", true)).setup().get();
        ListView homeList = (ListView) fromHome.findViewById(R.id.listview);
        Wait.until(() -> homeList.getAdapter().getCount() == 2);
        // With isFromHome set, choosing row 0 saves city 1 but starts no activity, and the screen
        // only finishes.
        homeList.performItemClick(homeList.getAdapter().getView(0, null, homeList), 0, 0);
        assertEquals(1L, MyApplication.getSession().getCityId());
        assertNull(shadowOf(fromHome).getNextStartedActivity());
        assertTrue(fromHome.isFinishing());
    }

    @Test
    public void mallsByDistanceSearchAndCityChangeThenTheChoiceOpensTheDesktop() {
        UserSession session = MyApplication.getSession();
        session.setCityName("杭州市");
        session.setCityId(1);
        // The stored latitude and longitude put the user where sorting by distance lists 西溪天街
        // first.
        MyApplication.getAppConfig().setLatitude(30.28);
        MyApplication.getAppConfig().setLongitude(120.07);
        HomeSelectMallActivity malls = Robolectric.buildActivity(HomeSelectMallActivity.class, intent(HomeSelectMallActivity.class)).setup().get();
        // The city label leaves off the final 市, as both 杭州 here and 宁波 after the city change
        // show.
        assertEquals("杭州", text(malls.findViewById(R.id.city_name_tv)));
        Wait.until(() -> ((RecyclerView) malls.findViewById(R.id.mall_list_view)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(malls, R.id.mall_list_view);
        // nearest first: the user stands at 西溪天街
        assertEquals("西溪天街", text(list.getChildAt(0).findViewById(R.id.tv_mall_name)));
        assertEquals("蓝湾购物中心", text(list.getChildAt(1).findViewById(R.id.tv_mall_name)));

        // search by name
        EditText search = (EditText) malls.findViewById(R.id.mall_search_edit);
        search.setText("三江");
        // The search runs on the IME search action and narrows the list to the one mall matching
        // 三江.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        search.setText("");
        // Clearing the text brings back both malls at once, with no wait needed.
        assertEquals(2, list.getAdapter().getItemCount());

        // change city: the city screen answers, the malls of that city are listed
        malls.findViewById(R.id.city_select_ll).performClick();
        Intent cityIntent = shadowOf(malls).getNextStartedActivityForResult().intent;
        assertEquals(HomeSelectCityActivity1.class.getName(), cityIntent.getComponent().getClassName());
        assertTrue(cityIntent.getBooleanExtra("intent_is_from_mall_list", false));
        // This result plays the city screen's reply for 宁波市, id 2, and the list then reloads to
        // that city's one mall.
        shadowOf(malls).receiveResult(cityIntent, Activity.RESULT_OK,
                new Intent().putExtra("selectedCityName", "宁波市").putExtra("selectedCityId", 2L));
        assertEquals("宁波", text(malls.findViewById(R.id.city_name_tv)));
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        // The rows changed after the reload, so the list is laid out again before its first child
        // is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Choosing the mall saves mall 21 and its name 三江印象城 together with city 2 and 宁波市.
        assertEquals(21L, session.getMallId());
        assertEquals("三江印象城", session.getMallName());
        assertEquals(2L, session.getCityId());
        assertEquals("宁波市", session.getCityName());
        Intent desktop = shadowOf(malls).getNextStartedActivity();
        assertEquals(DesktopActivity.class.getName(), desktop.getComponent().getClassName());
        // the home title shows the chosen mall's short name
        DesktopActivity home = Robolectric.buildActivity(DesktopActivity.class, desktop).setup().get();
        // A desktop built from the started intent shows 三江, the mall's short name, in its title.
        assertEquals("三江", text(home.findViewById(R.id.tv_first_name)));
    }

    @Test
    public void mallFoundBySearchTakesItsOwnCity() {
        UserSession session = MyApplication.getSession();
        session.setCityName("杭州市");
        session.setCityId(1);
        HomeSelectMallActivity malls = Robolectric.buildActivity(HomeSelectMallActivity.class, intent(HomeSelectMallActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) malls.findViewById(R.id.mall_list_view);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        EditText search = (EditText) malls.findViewById(R.id.mall_search_edit);
        search.setText("三江");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        // Search also finds malls outside the current city, so choosing 三江印象城 while the session is
        // on 杭州市 switches the session to 宁波市, id 2.
        laidOut(malls, R.id.mall_list_view).getChildAt(0).performClick();
        // The next activity may not have started when the click returns, so the test waits for it
        // before checking the session.
        Wait.until(() -> shadowOf(malls).peekNextStartedActivity() != null);
        assertEquals(21L, session.getMallId());
        assertEquals(2L, session.getCityId());
        assertEquals("宁波市", session.getCityName());
        assertEquals(DesktopActivity.class.getName(), shadowOf(malls).getNextStartedActivity().getComponent().getClassName());
    }
}
