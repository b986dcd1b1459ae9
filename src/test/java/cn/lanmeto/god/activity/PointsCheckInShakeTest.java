/*
 * Opens the points, check-in, shake and group-buy web pages and checks the address each one loads.
 * It also checks what the app sends into a page or starts in reply to its commands. setUp starts
 * the local mall server, grants location permissions, fixes the location the Tencent location
 * manager reports and sets city 1 in the session. tearDown stops the server and clears that
 * location. The helpers web, fromPage and host come from the card and VIP page tests.
 */
package cn.lanmeto.god.activity;

import static cn.lanmeto.god.activity.CardPagesTest.fromPage;
import static cn.lanmeto.god.activity.CardPagesTest.web;
import static cn.lanmeto.god.activity.VipPagesTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import cn.lanmeto.god.Wait;
import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.fragment.MyScoreWebFragment;
import cn.lanmeto.god.fragment.MySpellWebFragment;
import cn.lanmeto.god.utils.WebUrls;
import mallserver.MallServer;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Points history, daily check-in with the location sent to the page, shaking the phone, and the puzzle and group-buy pages. */
@RunWith(RobolectricTestRunner.class)
public class PointsCheckInShakeTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The address in this fixed location is the one the check-in page is expected to receive.
        TencentLocationManager.setLocation(new TencentLocation(30.27, 120.15, "杭州市", "0571", "西湖区文三路1号"));
        MyApplication.getSession().setCityId(1);
    }

    @After
    public void tearDown() {
        server.stop();
        // The location is set statically on the manager, so clearing it keeps it from reaching
        // later tests.
        TencentLocationManager.setLocation(null);
    }

    private static String lastCall(WebView web) {
        // The app's reply is percent-encoded in the loaded URL, so it is decoded before it is
        // searched.
        return Uri.decode(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pointsHistoryAndCheckInWithTheLocation() {
        Intent points = new Intent(RuntimeEnvironment.getApplication(), ScoreDetailActivity.class).putExtra("mallId", 11);
        // Given mall id 11, the points history loads the synthetic score history address.
        assertEquals(WebUrls.syntheticScoreHistoryUrl, shadowOf(web(Robolectric.buildActivity(ScoreDetailActivity.class, points).setup().get())).getLastLoadedUrl());
        Activity myPoints = host(MyScoreWebFragment.newInstance(), new Intent());
        assertEquals(WebUrls.syntheticScoreUrl, shadowOf(web(myPoints)).getLastLoadedUrl());
        myPoints.findViewById(R.id.tv_title_righttext_1).performClick();
        // The title's right text opens the help address through the linkUrl extra.
        assertEquals(WebUrls.helpUrl, shadowOf(myPoints).getNextStartedActivity().getStringExtra("linkUrl"));

        Activity sign = Robolectric.buildActivity(SignWebViewActivity.class).setup().get();
        // Idles the main looper so posted work, including loading the check-in address, has run.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = web(sign);
        assertEquals(WebUrls.checkinUrl, shadowOf(web).getLastLoadedUrl());
        // once the bridge is in the page, the page is told where the user is
        shadowOf(web).getWebViewClient().onPageFinished(web, WebUrls.checkinUrl);
        // The getcoordinate handler receives the address from the fixed location, with type 1.
        assertTrue(lastCall(web), lastCall(web).contains("\"handlerName\":\"getcoordinate\",\"data\":{\"address\":\"西湖区文三路1号\",\"type\":1}"));
        // the page's link command opens the exchange vouchers, through log-in for a guest
        fromPage(web, "generalFunctionInApp", "{\"type\":\"appLinkPage\",\"parameter\":\"voucher\"}");
        Intent next = shadowOf(sign).getNextStartedActivity();
        // A guest is sent to log-in with the wanted screen in intentActivity, while a signed-in
        // user goes straight to it, so either form has to name the exchange voucher list.
        assertEquals(ExchangeVoucherListActivity.class.getName(),
                next.hasExtra("intentActivity") ? next.getStringExtra("intentActivity") : next.getComponent().getClassName());
    }

    @Test
    public void shakingThePhoneTellsTheShakePage() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the shake screen is built, so the screen finds a
        // sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // Only the start of the loaded URL is compared with the shake address, and the wait allows
        // for it loading late.
        Wait.until(() -> String.valueOf(shadowOf(web(shake)).getLastLoadedUrl()).startsWith(WebUrls.sharkUrl));
        WebView web = web(shake);
        shadowOf(web).getWebViewClient().onPageFinished(web, WebUrls.sharkUrl);

        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading of 30, 5 and 9.8 on the three axes is sent to every registered listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {30, 5, 9.8f}).build());
        // Two seconds of main-looper time pass so that delayed shake handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The page's generalFunctionInJS handler is told of the shake with mall id 11.
        assertTrue(lastCall(web), lastCall(web).contains("\"handlerName\":\"generalFunctionInJS\",\"data\":{\"type\":\"shark\",\"parameter\":{\"mallId\":11}}"));
    }

    @Test
    public void puzzleAndGroupBuyPagesAndAGroupBuyOpensItsTeam() {
        Activity puzzle = Robolectric.buildActivity(SpellPicActivity.class).setup().get();
        assertEquals(WebUrls.spellPicUrl, shadowOf(web(puzzle)).getLastLoadedUrl());

        // Mall id 11 and city id 1 go in as extras, and the group-buy list loads its index address
        // unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpellListWebActivity.class).putExtra("mallId", 11).putExtra("cityId", 1L);
        Activity groups = Robolectric.buildActivity(SpellListWebActivity.class, intent).setup().get();
        assertEquals(WebUrls.spellListIndexUrl, shadowOf(web(groups)).getLastLoadedUrl());
        // The page sends the team id as the string "42", and it leaves as a long extra of 42.
        fromPage(web(groups), "generalFunctionInApp", "{\"type\":\"callspellgroup\",\"parameter\":{\"teamId\":\"42\"}}");
        assertEquals(42L, shadowOf(groups).getNextStartedActivity().getLongExtra("teamId", 0));

        // The same callspellgroup command from the user's own group-buy fragment opens team 43.
        Activity mine = host(new MySpellWebFragment(), new Intent());
        assertEquals(WebUrls.mySpellUrl, shadowOf(web(mine)).getLastLoadedUrl());
        fromPage(web(mine), "generalFunctionInApp", "{\"type\":\"callspellgroup\",\"parameter\":{\"teamId\":\"43\"}}");
        assertEquals(43L, shadowOf(mine).getNextStartedActivity().getLongExtra("teamId", 0));
    }
}
