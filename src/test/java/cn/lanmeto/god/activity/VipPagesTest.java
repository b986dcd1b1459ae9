/*
 * Drives the VIP card detail, rank, card list, centre and centre detail screens under Robolectric,
 * checking the URL each web view loads and what it sends or starts in reply to bridge calls.
 * Activities are built from intents, while fragments are attached to a bare FragmentActivity
 * through host. One screen's started intent is fed in to build the next screen.
 */
package cn.lanmeto.god.activity;

import static cn.lanmeto.god.activity.CardPagesTest.fromPage;
import static cn.lanmeto.god.activity.CardPagesTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.fragment.VipCardListWebFragment;
import cn.lanmeto.god.fragment.VipCenterDetailFragment;
import cn.lanmeto.god.fragment.VipCenterFragment;
import cn.lanmeto.god.utils.WebUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VIP card detail, its rank page, the card list and the VIP centre open their pages with the values the app gives them. */
@RunWith(RobolectricTestRunner.class)
public class VipPagesTest {

    /**
     * Commits the fragment with commitNow so its views, the web view included, exist before the
     * activity is returned. The fragment's extras travel on the host's intent, as the centre and
     * centre detail cases use.
     */
    static Activity host(Fragment fragment, Intent intent) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void vipCardDetailRankListAndCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipCardDetailWebActivity.class).putExtra("vipCardId", 3L);
        Activity detail = Robolectric.buildActivity(VipCardDetailWebActivity.class, intent).setup().get();
        WebView web = web(detail);
        // The card id 3 is not in this URL; the page gets it only by asking over the bridge below.
        assertEquals(WebUrls.customerCardInfoUrl, shadowOf(web).getLastLoadedUrl());
        // the page asks for its data and gets the card id
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "jsbridge://message/" + Uri.encode("{\"handlerName\":\"getInfo\",\"data\":{},\"callbackId\":\"cb_1\"}"));
        // Answering the bridge call loads a javascript: URL, so the last loaded URL now holds the
        // reply. It is decoded before the plain-text key is searched.
        assertTrue(Uri.decode(shadowOf(web).getLastLoadedUrl()).contains("\"vipCardId\":3"));

        fromPage(web, "generalFunctionInApp", "{\"type\":\"growupvalue\",\"parameter\":{\"mallId\":11}}");
        // The growupvalue command starts the rank screen. Its intent is replayed to build that
        // screen, which appends mallId 11 to growUpValueUrl.
        Intent rank = shadowOf(detail).getNextStartedActivity();
        Activity rankPage = Robolectric.buildActivity(VipCardRankWebActivity.class, rank).setup().get();
        assertEquals(WebUrls.growUpValueUrl + 11, shadowOf(web(rankPage)).getLastLoadedUrl());

        Activity list = host(VipCardListWebFragment.newInstance(), new Intent());
        assertEquals(WebUrls.customerDetailUrl, shadowOf(web(list)).getLastLoadedUrl());
        // Tapping the title bar's right text starts a screen whose linkUrl extra is
        // syntheticScoreUrl.
        list.findViewById(R.id.tv_title_righttext_1).performClick();
        assertEquals(WebUrls.syntheticScoreUrl, shadowOf(list).getNextStartedActivity().getStringExtra("linkUrl"));

        Activity centre = host(new VipCenterFragment(), new Intent().putExtra("myCredict", "120"));
        // on resume the centre pushes the credit to its page
        assertTrue(Uri.decode(shadowOf(web(centre)).getLastLoadedUrl()).contains("\"handlerName\":\"refresh\"") && Uri.decode(shadowOf(web(centre)).getLastLoadedUrl()).contains("\"myCredict\":\"120\""));
        fromPage(web(centre), "generalFunctionInApp", "{\"type\":\"changeMall\",\"parameter\":{}}");
        assertEquals(HomeSelectMallActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // Index 2 and rank "3" fill vipCenterDetailUrl's format slots in that order.
        Activity centreDetail = host(new VipCenterDetailFragment(), new Intent().putExtra("vipCenterIndex", 2).putExtra("vipCenterRank", "3"));
        assertEquals(String.format(WebUrls.vipCenterDetailUrl, 2, "3"), shadowOf(web(centreDetail)).getLastLoadedUrl());
    }
}
