/*
 * Opens each shop-related web screen with intent extras and checks the exact URL its web fragment
 * loads, made from WebUrls.baseUrl and those extras. It then sends bridge commands and checks
 * which screen each one starts. open keeps the activity and fragment in fields for command, which
 * wraps a type and parameter in a generalFunctionInApp message, hands it to the fragment's
 * WebViewClient, runs the main looper and returns the next started intent. No server runs here.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.activity.BrandDateDetailActivity;
import cn.lanmeto.god.activity.CommentListActivity;
import cn.lanmeto.god.activity.CouponDetailActivity;
import cn.lanmeto.god.activity.GoodsDetailActivity;
import cn.lanmeto.god.activity.GoodsListActivity;
import cn.lanmeto.god.activity.GroupDetailActivity;
import cn.lanmeto.god.activity.ImageShowActivity;
import cn.lanmeto.god.activity.QuestionGuideActivity;
import cn.lanmeto.god.activity.ShopActDetailActivity;
import cn.lanmeto.god.activity.ShopDetailActivity;
import cn.lanmeto.god.activity.ShopGoodListActivity;
import cn.lanmeto.god.activity.StoreDetailActivity;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.utils.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop, store, activity, brand-day, group, coupon and goods pages load their URL with their ids; their page commands open the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class ShopWebPagesTest {

    private BaseActivity page;
    private BaseWebViewFragment web;

    private String open(Class<? extends BaseActivity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        page = Robolectric.buildActivity(screen, intent).setup().get();
        web = (BaseWebViewFragment) page.findFragment(R.id.fragment_container);
        // Reads the shadow's last loaded URL, which is the page the fragment loaded from its
        // extras.
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    /** Sends one generalFunctionInApp command the way the page does; returns the screen it opened. */
    private Intent command(String type, String parameter) {
        String message = "{\"handlerName\":\"generalFunctionInApp\",\"callbackId\":\"c1\",\"data\":{\"type\":\"" + type
                + "\",\"parameter\":" + parameter + "}}";
        web.jsClient.shouldOverrideUrlLoading(web.webView, "jsbridge://message/" + Uri.encode(message));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each command sees only the
        // screen it started.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void shopPageOpensCommentsAllGoodsAndCustomerService() {
        // The long shop id 101 becomes the _shopId query value.
        assertEquals(WebUrls.baseUrl + "shopdetail.html?_shopId=101", open(ShopDetailActivity.class, new Intent().putExtra("shopid", 101L)));

        // The shop id arrives as the string "101" but is passed on as a long.
        Intent comments = command("allcommentlist", "{\"mallId\":11,\"shopId\":\"101\"}");
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(11L, comments.getLongExtra("mallid", 0));
        assertEquals(101L, comments.getLongExtra("shopid", 0));

        // The parameter is empty, yet the goods list receives shop 101, which comes from the
        // screen's own extra.
        Intent goods = command("allproductslist", "{}");
        assertEquals(ShopGoodListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(101L, goods.getLongExtra("shopid", 0));

        // The mall comes from the parameter and the shop from the screen's extra.
        Intent service = command("customerservice", "{\"mallId\":11}");
        assertEquals(QuestionGuideActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(11L, service.getLongExtra("mallid", 0));
        assertEquals(101L, service.getLongExtra("shopid", 0));
    }

    @Test
    public void storePageShowsItsPicturesLarge() {
        // This screen takes shopid as an int.
        assertEquals(WebUrls.baseUrl + "store.html?shopid=101", open(StoreDetailActivity.class, new Intent().putExtra("shopid", 101)));
        // An index of "1" arrives as ImageShow_idx 2, and both pictures are passed in the list.
        Intent big = command("imagelarge", "{\"index\":\"1\",\"imgArray\":[{\"img\":\"http://x/a.jpg\"},{\"img\":\"http://x/b.jpg\"}]}");
        assertEquals(ImageShowActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getIntExtra("ImageShow_idx", 0));
        assertEquals(2, ((ImageShowBean) big.getSerializableExtra("ImageShow_List")).images.size());
    }

    @Test
    public void groupPageShowsItsSharePoster() {
        assertEquals(WebUrls.baseUrl + "pintuandetail.html?mallId=11&orderNo=T900",
                open(GroupDetailActivity.class, new Intent().putExtra("mallid", 11).putExtra("mallOrderNo", "T900")));
        // The poster command shows the share panel with the discount name, and the price prefixed
        // with ￥.
        command("createpintuanhaibao", "{\"discountName\":\"双人套餐\",\"price\":\"59\",\"mktprice\":\"99\",\"userName\":\"小林\",\"goodsMallName\":\"滨江店\"}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_content).getVisibility());
        assertEquals("双人套餐", ((TextView) page.findViewById(R.id.goods_name_tv)).getText().toString());
        assertEquals("￥59", ((TextView) page.findViewById(R.id.goods_price_tv)).getText().toString());
        // Closing the share panel makes it GONE.
        page.findViewById(R.id.close_share).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.share_content).getVisibility());
    }

    @Test
    public void activityBrandDayCouponAndGoodsPagesLoadTheirIds() {
        assertEquals(WebUrls.baseUrl + "shopactivitydetail.html?id=31",
                open(ShopActDetailActivity.class, new Intent().putExtra("shopActivityDetail", 31)));
        // The brand-day URL puts the shop id before the mall id, in a different order from the
        // extras.
        assertEquals(WebUrls.baseUrl + "branddatedetail.html?brandDayShopId=41&mallid=11",
                open(BrandDateDetailActivity.class, new Intent().putExtra("mallId", 11).putExtra("brandDayShopId", 41L)));
        // The promotion id extra becomes the id query value.
        assertEquals(WebUrls.baseUrl + "coupon_detail.html?mallId=11&couponid=51&id=61",
                open(CouponDetailActivity.class, new Intent().putExtra("mallId", 11).putExtra("couponid", 51L).putExtra("promotionId", 61L)));
        assertEquals(WebUrls.baseUrl + "goodsdetail.html?goodsId=71&teamId=T1",
                open(GoodsDetailActivity.class, new Intent().putExtra("goodsId", 71L).putExtra("teamId", "T1")));
        // The goods list takes shopid as an int.
        assertEquals(WebUrls.baseUrl + "goodslist.html?shopid=101", open(GoodsListActivity.class, new Intent().putExtra("shopid", 101)));
    }
}
