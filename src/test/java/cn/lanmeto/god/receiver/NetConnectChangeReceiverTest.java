/*
 * Registers NetConnectChangeReceiver for connectivity-change broadcasts and gives it a listener
 * that records each flag. The test sets Robolectric's active network to Wi-Fi, then mobile, then
 * none, sending a broadcast and idling the main looper after each change. The flags must be the
 * two type constants in that order, followed by -1 for no active network.
 */
package cn.lanmeto.god.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A network change reaches the listening screen with the type of the new network, or -1 without one. */
@RunWith(RobolectricTestRunner.class)
public class NetConnectChangeReceiverTest {

    @Test
    public void networkChangesReachTheListenerWithTheirType() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<Integer> seen = new ArrayList<Integer>();
        // registered the way the web screens register it
        NetConnectChangeReceiver receiver = new NetConnectChangeReceiver();
        // This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which the
        // test broadcasts below.
        app.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // The listener is set after registering but before any broadcast, so no change is missed.
        receiver.setListener(new NetConnectChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int flag) {
                seen.add(flag);
            }
        });

        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int type : types) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling after each broadcast, before the next setActiveNetworkInfo, makes the
            // receiver handle the change while that type is still the active network.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no active network the listener must get -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1), seen);
    }
}
