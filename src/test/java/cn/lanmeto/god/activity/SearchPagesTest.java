package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.utils.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search box, goods search and shop-list search pages load their URLs with the typed words. */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesTest {

    /**
     * Searches the view tree depth-first and returns the first WebView in child order, or null
     * when the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the page a uv:// link names, the way a page link does, and returns the URL it loads. */
    private static String opened(String uv) throws Exception {
        // A plain Activity is enough as the starter; only the intent it records is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NativeView.startActivityByUv(host, uv);
        Intent next = shadowOf(host).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity page = Robolectric.buildActivity(screen, next).setup().get();
        // If the page holds no WebView, find returns null and the shadow lookup fails the test.
        return shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void searchPagesLoadTheirUrlsWithTheWords() throws Exception {
        assertEquals(WebUrls.searchBoxUrl, opened("uv://searchbox"));
        // The word comes from the link's query parameter and must appear Uri-encoded in the
        // formatted template.
        assertEquals(String.format(WebUrls.searchGoodsUrl, Uri.encode("雨伞")), opened("uv://searchgoods?goodsName=雨伞"));
        assertEquals(String.format(WebUrls.searchShopListUrl, Uri.encode("咖啡")), opened("uv://searchshoplist?shopName=咖啡"));
    }
}
