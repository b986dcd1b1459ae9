/*
 * Starts LocationGeoFenceService under Robolectric, reads its private geoFenceClient by reflection
 * and waits until it holds one fence per MallEnum value. Each fence, in enum order, must have the
 * mall id as its custom id, the mall's coordinates as its centre within 1e-6, and a radius of
 * exactly 500. Last, it checks that a receiver is registered for the fence-entered broadcast and
 * delivers one for custom id "1".
 */
package cn.lanmeto.god.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.lanmeto.god.Wait;
import cn.lanmeto.god.bean.MallEnum;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The geofence service puts a 500 m fence round each mall and takes the "entered" broadcast of a fence. */
@RunWith(RobolectricTestRunner.class)
public class LocationGeoFenceServiceTest {

    @Test
    public void aFenceRoundEachMallAndEnteringOneIsTaken() {
        Application app = RuntimeEnvironment.getApplication();
        LocationGeoFenceService service = Robolectric.buildService(LocationGeoFenceService.class).create().startCommand(0, 1).get();
        // The field is looked up by name at runtime, so renaming it in the service breaks this
        // line only when the test runs.
        GeoFenceClient client = ReflectionHelpers.getField(service, "geoFenceClient");

        Wait.until(() -> client.getAllGeoFence().size() == MallEnum.values().length);
        List<GeoFence> fences = client.getAllGeoFence();
        // Fence i is compared with enum value i, so the service must add fences in MallEnum order.
        for (int i = 0; i < fences.size(); i++) {
            MallEnum mall = MallEnum.values()[i];
            assertEquals(mall.getMallId() + "", fences.get(i).getCustomId());
            assertEquals(mall.getLatitude(), fences.get(i).getCenter().getLatitude(), 1e-6);
            assertEquals(mall.getLongitude(), fences.get(i).getCenter().getLongitude(), 1e-6);
            assertEquals(500f, fences.get(i).getRadius(), 0f);
        }

        // the location SDK's broadcast on entering the first mall's fence
        Intent entered = new Intent("action.geofence.round").putExtra("customId", "1").putExtra("event", GeoFence.STATUS_IN);
        assertTrue(shadowOf(app).hasReceiverForIntent(entered));
        app.sendBroadcast(entered);
        // Nothing is asserted after delivery; the test shows only that the broadcast is taken
        // without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
