// Stand-in for the TalkingData analytics SDK's TCAgent, which cannot be had. Nothing is sent
// anywhere: each page and event call is only recorded, in order, in RECORDED.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCAgent {

    /** What the code handed the SDK, one line a call. */
    public static final List<String> RECORDED = new ArrayList<>();

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        record("onEvent " + eventId + " " + eventLabel);
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, ?> map) {
        record("onEvent " + eventId + " " + eventLabel + " " + map);
    }

    private static synchronized void record(String call) {
        RECORDED.add(call);
    }
}
