/*
 * Opens the full-size picture viewer with three pictures served by a local MallServer and index 2
 * requested. It checks the title counter and pager position, waits until every pager page shows
 * the served picture, then moves the pager and checks the counter again. The server is started
 * before each test and stopped after it, on the port from the stub.server.port system property
 * (default 18080), so the image URLs built from PORT reach it.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.bean.ImageShowBean;
import cn.lanmeto.god.views.ImageViewPager;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures full size: the chosen one first, swiping counts "n/total" in the title, each page shows its picture. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {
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
    public void swipingThroughThePicturesCountsThem() {
        ImageShowBean images = new ImageShowBean();
        images.addImage("http://127.0.0.1:" + PORT + "/img/1.jpg", "门头");
        images.addImage("http://127.0.0.1:" + PORT + "/img/2.jpg");
        images.addImage("http://127.0.0.1:" + PORT + "/img/3.jpg");
        // The index extra 2 counts from one: the title reads (2/3) while the pager's current item
        // is 1, as the next asserts show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
                .putExtra("ImageShow_List", images).putExtra("ImageShow_title_name", "店铺图片").putExtra("ImageShow_idx", 2);
        ImageShowActivity page = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.tv_title_title_bar);
        ImageViewPager pager = page.findViewById(R.id.id_image_show_container);
        assertEquals("店铺图片(2/3)", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // the pager holds the chosen page and its neighbours, each showing the server's picture
        Wait.until(() -> {
            // Every child must already show the served picture. The child count is checked last,
            // so the wait keeps polling until the chosen page and both its neighbours exist, three
            // children in all.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (!PersonalInfoActivityTest.showsServedPicture(pager.getChildAt(i).findViewById(R.id.image))) {
                    return false;
                }
            }
            return pager.getChildCount() == 3;
        });
        // Item 2 is the last page. The title is read right after the call with no wait, so the
        // counter must update synchronously on the page change.
        pager.setCurrentItem(2);
        assertEquals("店铺图片(3/3)", title.getText().toString());
    }
}
