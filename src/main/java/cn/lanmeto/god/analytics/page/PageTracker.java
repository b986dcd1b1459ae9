package cn.lanmeto.god.analytics.page;

import android.app.Activity;

import cn.lanmeto.god.app.MyApplication;

import com.tendcloud.tenddata.TCAgent;

/**
 * The page on screen, reported to TalkingData under its screen's name; the end of the popups shown
 * over it is reported as an event of that page.
 */
public class PageTracker {

    private static String currentPage;

    public static void onPageShow(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
        TCAgent.onPageStart(activity, currentPage);
    }

    public static void onPageHide(Activity activity) {
        if (currentPage != null) {
            TCAgent.onPageEnd(activity, currentPage);
            currentPage = null;
        }
    }

    public static void onPopupDone() {
        if (currentPage != null) {
            TCAgent.onEvent(MyApplication.getAppContext(), currentPage, "弹窗结束");
        }
    }

    public static void clear() {
        currentPage = null;
    }
}
