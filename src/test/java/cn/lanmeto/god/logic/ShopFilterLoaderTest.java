/*
 * Exercises the shop list filters against a MallServer that is started on the stub port before
 * each test and stopped after it. One test loads a mall's category and floor options through
 * ShopFilterLoader and checks the five values its callback returns. The other drives a
 * MultiLinkageList panel with two category adapters and checks the reported choice. It then
 * queries shop lists through ApiClient with a recorder that collects success data, or failure
 * messages, in answers.
 */
package cn.lanmeto.god.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.adapter.CategoryFilterAdapter;
import cn.lanmeto.god.adapter.CategoryFilterAdapter2;
import cn.lanmeto.god.adapter.SortFilterAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CategoryBean;
import cn.lanmeto.god.bean.Floor;
import cn.lanmeto.god.bean.MerchantBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.views.MultiLinkageList;
import mallserver.MallServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop list filters: options loaded for a mall, a panel choice reported, the list asked with it. */
@RunWith(RobolectricTestRunner.class)
public class ShopFilterLoaderTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> answers = new ArrayList<>();
    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onSuccess(ApiUrls.FormType type, Object data) {
            answers.add(data);
        }

        @Override
        public void onFailure(ApiUrls.FormType type, int code, String msg, Object tag) {
            // Only the message is kept on failure, so a failing request leaves a String at
            // answers.get(0), and the cast that follows throws ClassCastException instead of
            // failing an assertion.
            answers.add(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMallsFiltersStartWithAllAndKeepTheChosenOnes() {
        // The lambda flattens the callback's arguments into answers in order, so index 0 is
        // success, 1 the categories, 2 the chosen category, 3 the floors and 4 the chosen floor,
        // here for mall 11, category 2 and floor "3F".
        new ShopFilterLoader(activity, (success, categories, currentCategory, floors, currentFloor) ->
                answers.addAll(Arrays.asList(success, categories, currentCategory, floors, currentFloor))).load(11, 2, "3F");
        Wait.until(() -> !answers.isEmpty());
        assertEquals(true, answers.get(0));
        List<CategoryBean> categories = (List<CategoryBean>) answers.get(1);
        // The category list begins with the all-categories entry, ahead of the server's
        // categories.
        assertEquals("全部品类", categories.get(0).getCname());
        // The category id 2 passed to load comes back resolved to its bean, named "文化".
        assertEquals("文化", ((CategoryBean) answers.get(2)).getCname());
        List<Floor> floors = (List<Floor>) answers.get(3);
        // The floors are the all-floors entry followed by the server's floors in order, so the
        // chosen "3F" sits at index 2 after "B1".
        assertEquals(Arrays.asList("全部楼层", "B1", "3F"), Arrays.asList(floors.get(0).getFloor(), floors.get(1).getFloor(), floors.get(2).getFloor()));
        assertEquals("3F", answers.get(4));
    }

    @Test
    public void aPanelChoiceIsReportedAndTheListFollowsIt() {
        // The panel takes its layout from the customLayout attribute, pointed here at
        // view_linkage_list, which holds the filter_area_two list read below.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.customLayout, "@layout/view_linkage_list").build();
        MultiLinkageList panel = new MultiLinkageList(activity, attrs);
        activity.setContentView(panel);
        panel.setMaxHeight(1000);
        List<Object> chosen = new ArrayList<>();
        CategoryFilterAdapter2 first = new CategoryFilterAdapter2(activity, (type, item) -> chosen.addAll(Arrays.asList(type, item)));
        CategoryBean food = new CategoryBean();
        food.setId(1);
        food.setCname("美食");
        CategoryBean bakery = new CategoryBean();
        bakery.setId(11);
        bakery.setCname("烘焙");
        // Food has one child, bakery, which is what the second column must show once food is
        // selected.
        food.child = Arrays.asList(bakery);
        first.setData(null, Arrays.asList(food));
        panel.setCallbacks(first, new CategoryFilterAdapter(activity, (type, item) -> chosen.addAll(Arrays.asList(type, item))));
        // expandAndSelect(150) must return true and leave the panel expanded, with the selected
        // first-level item's children in the second list.
        assertTrue(panel.expandAndSelect(150));
        assertTrue(panel.isExpanded());
        ListView second = panel.findViewById(R.id.filter_area_two);
        assertEquals(bakery, second.getAdapter().getItem(0));
        second.performItemClick(null, 0, 0);
        // A second-level click reports the parent's id 1 together with the child bean, not the
        // child's own id 11.
        assertEquals(Arrays.asList(1, bakery), chosen);
        panel.collapse(150);
        assertTrue(!panel.isExpanded());
        // The sort adapter is built with a null listener here; position 0 must be named "默认排序".
        assertEquals("默认排序", new SortFilterAdapter(activity, null).getSortName(0));

        // The list then asks for the chosen floor and category only.
        Map<String, Object> params = new HashMap<>();
        params.put("mallId", 11);
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        // Only floor "B1" and category 1 are asked; the expected page holds one shop, with the
        // mall's name as the business object.
        params.put("floor", "B1");
        params.put("shopCategoryId", 1);
        ApiClient.requestShopList(activity, recorder, params);
        Wait.until(() -> !answers.isEmpty());
        // In this response the page items are MerchantBean and the business object is a String.
        PageObjResponse<MerchantBean, String> page = (PageObjResponse<MerchantBean, String>) answers.get(0);
        assertEquals("蓝湾购物中心", page.getBusinessObj());
        assertEquals(1, page.getPage().getResult().size());
        assertEquals("面包工坊", page.getPage().getResult().get(0).getName());

        // The city-wide list by category and mall.
        Map<String, Object> city = new HashMap<>();
        city.put("cityId", 1);
        city.put("pageNo", 1);
        city.put("categoryId", 2);
        city.put("mallId", 11);
        // Without clearing, the earlier page would stay at index 0, the wait would pass at once
        // and the cast would read the wrong response.
        answers.clear();
        // The city-wide query passes cityId, categoryId 2 and mallId 11, with no pageSize, and
        // expects exactly one shop.
        ApiClient.fetchShopList(activity, recorder, city);
        Wait.until(() -> !answers.isEmpty());
        List<MerchantBean> shops = ((PageObjResponse<MerchantBean, Object>) answers.get(0)).getPage().getResult();
        assertEquals(1, shops.size());
        assertEquals("书香阁", shops.get(0).getName());
    }
}
