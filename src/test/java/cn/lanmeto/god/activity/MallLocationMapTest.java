/*
 * Opens the mall map screen with a name, an address and coordinates in its extras, then checks the
 * two labels. It then opens the map-app chooser and tries both listed apps, with only the second
 * one's package installed through the shadow package manager. Choosing the missing app shows a
 * toast and starts nothing. Choosing the installed one starts a route intent whose URI carries the
 * destination coordinates and the encoded address.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.lanmeto.god.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A mall on the map, and the choice of map app to navigate there. */
@RunWith(RobolectricTestRunner.class)
public class MallLocationMapTest {

    @Test
    public void showsTheMallAndNavigatesWithTheChosenMapApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallLocationMap.class)
                .putExtra("mall_location_shop_anme", "蓝湾购物中心").putExtra("mall_location_shop_address", "西湖区1号")
                .putExtra("mall_location_latitude", 30.27).putExtra("mall_location_longitude", 120.15);
        MallLocationMap map = Robolectric.buildActivity(MallLocationMap.class, intent).setup().get();
        assertEquals("蓝湾购物中心", ((TextView) map.findViewById(R.id.shop_name_tv)).getText().toString());
        assertEquals("西湖区1号", ((TextView) map.findViewById(R.id.shop_address_tv)).getText().toString());

        // Installing a PackageInfo with this package name makes the package manager report that
        // app as present. The other listed app stays absent.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);

        RecyclerView apps = openChooser(map);
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("百度地图", ((TextView) apps.getChildAt(0)).getText().toString());
        // Baidu is not installed: the user is told, nothing opens
        apps.getChildAt(0).performClick();
        assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing has been started since the last call.
        assertNull(shadowOf(map).getNextStartedActivity());

        apps.getChildAt(1).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        // dlat and dlon are the coordinates from the extras. dname is the address passed through
        // Uri.encode, not the mall name.
        assertEquals("androidamap://route/plan/?sourceApplication=umall&dlat=30.27&dlon=120.15&dname=" + Uri.encode("西湖区1号") + "&dev=0&t=0",
                route.getDataString());
    }

    private static RecyclerView openChooser(MallLocationMap map) {
        // The click shows the chooser as a DialogFragment. Executing pending transactions and
        // idling the looper attach it and create its view, and it is then looked up under the
        // empty tag.
        map.findViewById(R.id.go_icon).performClick();
        map.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) map.getFragmentManager().findFragmentByTag("");
        RecyclerView apps = (RecyclerView) chooser.getView().findViewById(R.id.phone_list);
        // Robolectric does not lay out views by itself, so the list is measured and laid out at
        // 1080 by 1000 to create the item views that getChildAt returns.
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1000);
        return apps;
    }
}
