/*
 * Starts ShopRemarkActivity with a shop name and notice text, then checks that the title bar shows
 * the name and the notice view shows the text.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.lanmeto.god.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop's notice: the shop's name as title and its notice text. */
@RunWith(RobolectricTestRunner.class)
public class ShopRemarkActivityTest {

    @Test
    public void theNoticeShowsUnderTheShopsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopRemarkActivity.class)
                .putExtra("shopid", 101L).putExtra("shopname", "面包工坊").putExtra("shopremark", "周一闭店");
        ShopRemarkActivity page = Robolectric.buildActivity(ShopRemarkActivity.class, intent).setup().get();
        assertEquals("面包工坊", ((TextView) page.findViewById(R.id.tv_title_title_bar)).getText().toString());
        // The notice is shown with two leading spaces in front of the passed text.
        assertEquals("  周一闭店", ((TextView) page.findViewById(R.id.id_shop_remark)).getText().toString());
    }
}
