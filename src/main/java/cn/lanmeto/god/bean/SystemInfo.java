/*
 * Holds status-bar and title-bar heights, each in a plain unit and in pixels, plus platform, brand
 * and model strings for the device. The constructor is private, so getInstance is the only way to
 * get one. It hands back the instance MyApplication holds, or else builds a fresh one. Heights are
 * filled in by callers through setters. The three string getters ignore the fields and return live
 * values, so only toString shows the copies taken at construction.
 */
package cn.lanmeto.god.bean;

import android.content.Context;
import android.os.Build;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.Logger;

public class SystemInfo {
    /**
     * The constructor sets the two plain heights to -1. The two Px fields keep Java's default of 0
     * until set, and no code here converts between the two units.
     */
    private int statusBarHeight;
    private int statusBarHeightPx;
    private int titleBarHeight;
    private int titleBarHeightPx;

    private String platform;
    private String brand;
    private String model;

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public int getStatusBarHeightPx() {
        return statusBarHeightPx;
    }

    public void setStatusBarHeightPx(int statusBarHeightPx) {
        this.statusBarHeightPx = statusBarHeightPx;
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    public void setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
    }

    public int getTitleBarHeightPx() {
        return titleBarHeightPx;
    }

    public void setTitleBarHeightPx(int titleBarHeightPx) {
        this.titleBarHeightPx = titleBarHeightPx;
    }

    /**
     * These getters read live values and ignore the fields. toString prints the fields, so brand
     * and model show the Build values read in the constructor.
     */
    public String getPlatform() {
        return "Android";
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    private SystemInfo(Context context) {
        this.statusBarHeight = -1;
        this.titleBarHeight = -1;

        this.platform = "Android";
        this.brand = Build.BRAND;
        this.model = Build.MODEL;

        // Logs the status-bar height, which is always -1 at this point.
        Logger.error("henry statusBarHeight-------------------: "+statusBarHeight);
    }

    /**
     * When MyApplication holds no instance, each call builds a new one and does not store it.
     * Heights set on that object are then not seen by later calls.
     */
    public static SystemInfo getInstance(Context context) {
        if (MyApplication.getSystemInfo() == null){
            return new SystemInfo(context);
        } else {
            return MyApplication.getSystemInfo();
        }
    }

    @Override
    public String toString() {
        return "SystemInfo{" +
                "statusBarHeight=" + statusBarHeight +
                ", statusBarHeightPx=" + statusBarHeightPx +
                ", titleBarHeight=" + titleBarHeight +
                ", titleBarHeightPx=" + titleBarHeightPx +
                ", platform='" + platform + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                '}';
    }

}
