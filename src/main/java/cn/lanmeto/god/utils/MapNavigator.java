/*
 * Launches route planning in an installed third-party map app for a destination given as latitude,
 * longitude and a name. Each open method builds a URI in that app's scheme, checks with
 * isPackageInstalled that the app's package is present, and then either starts the activity from
 * the stored context or shows a short toast. Any exception thrown while building or starting the
 * intent is printed and swallowed.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import cn.lanmeto.god.bean.LngLat;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航帮助类
 */
public class MapNavigator {
    private Context context;
    public MapNavigator(Context context) {
        this.context = context;
    }
    /**
     * 开启高德地图导航
     * @param lat
     * @param lng
     * @param name
     */
    public void  openAmapRoute(double lat,double lng,String name){
        try {
            // The name goes through Uri.encode so that spaces or & cannot break the query string,
            // while lat and lng are appended in Java's default double formatting.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route/plan/?sourceApplication=umall&dlat=" + lat + "&dlon=" + lng + "&dname="+Uri.encode(name)+"&dev=0&t=0"));
            if(isPackageInstalled(context, "com.autonavi.minimap")){
                context.startActivity(intent);
            }else{
                Toast.makeText(context, "高德地图未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 百度地图导航
     * @param lat
     * @param lng
     * @param name
     */
    public void  openBaiduRoute(double lat,double lng,String name){
        LngLat ll = new LngLat(lng, lat);
        try {
            // Baidu receives the point as latlng:lat,lng, and the URI declares those coordinates
            // with coord_type gcj02.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?coord_type=gcj02&destination=name:"+Uri.encode(name)+"|latlng:" + lat + "," + lng));
            if(isPackageInstalled(context, "com.baidu.BaiduMap")){
                context.startActivity(intent);
            }else{
                Toast.makeText(context, "百度地图未安装", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pageManager = context.getPackageManager();
        // Loads the info of every installed package, copies the names into a list and then checks
        // for an exact match; a null package list gives false.
        List<PackageInfo> packages = pageManager.getInstalledPackages(0);
        List<String> app_names = new ArrayList<String>(); // 用于装应用程序包名
        if (packages != null) {// 将本机程序包名存在列表中
            for (int i = 0; i < packages.size(); i++) {
                app_names.add(packages.get(i).packageName);
            }
        }
        if (app_names.contains(packageName))
            return true;
        else
            return false;
    }
}
