/*
 * Copies the shopId query value of a uv link into a new holder; getShopId returns null when the
 * link has no such parameter.
 */
package cn.lanmeto.god.bean;

import android.net.Uri;

/**
 * The values a uv:// link carries.
 */
public class NativeViewParams {
    private String shopId;

    public static NativeViewParams getParamsByUv(String uv) {
        NativeViewParams params = new NativeViewParams();
        params.shopId = Uri.parse(uv).getQueryParameter("shopId");
        return params;
    }

    public String getShopId() {
        return shopId;
    }
}
