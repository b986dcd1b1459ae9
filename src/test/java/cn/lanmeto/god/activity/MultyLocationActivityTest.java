/*
 * Checks that the location picker, opened with type life, takes the position the location manager
 * reports and selects the first nearby place. A click on the title bar's right text saves that
 * place through an api/god/save request and into the session. setUp starts a local server and
 * stores a token for a fixed number. tearDown stops the server and clears the fixed location so
 * later tests do not see it.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.app.MyApplication;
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

/** The life circle is set to the located point on the map and saved. */
@RunWith(RobolectricTestRunner.class)
public class MultyLocationActivityTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        PrefsStore.put("token", ServerLogin.token("13800001234"));
    }

    @After
    public void tearDown() {
        server.stop();
        TencentLocationManager.setLocation(null);
    }

    @Test
    public void theLocatedPointIsSavedAsTheLifeCircle() {
        TencentLocationManager.setLocation(new TencentLocation(30.27, 120.15, "杭州市", "0571", "杭州市西湖区湖滨路"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultyLocationActivity.class).putExtra("type", "life");
        MultyLocationActivity page = Robolectric.buildActivity(MultyLocationActivity.class, intent).setup().get();
        // The wait needs both the located flag and at least one group in the place list. The
        // selected place's ad name is the address given to setLocation.
        Wait.until(() -> page.located && page.poiAdapter.getGroupCount() > 0);
        assertEquals("杭州市西湖区湖滨路", page.poiAdapter.getSelectedPoi().getAdName());

        page.findViewById(R.id.tv_title_righttext_1).performClick();
        Wait.until(page::isFinishing);
        // Takes the first recorded save request. Its lifeArea and lifeLat come from the selected
        // place, and the latitude is sent as the text 30.27.
        MallServer.Request save = server.requests().stream().filter(r -> r.path().equals("api/god/save")).findFirst().get();
        assertEquals("杭州市西湖区湖滨路", save.params().get("lifeArea"));
        assertEquals("30.27", save.params().get("lifeLat"));
        // After the save the session holds the same area, and the longitude as the text 120.15.
        assertEquals("杭州市西湖区湖滨路", MyApplication.getSession().getLifeArea());
        assertEquals("120.15", MyApplication.getSession().getLifeLon());
    }
}
