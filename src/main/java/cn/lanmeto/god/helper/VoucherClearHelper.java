/*
 * Clears unusable vouchers of one kind through the API, sending the kind as the type parameter and
 * passing the answer straight to the caller's callback.
 */
package cn.lanmeto.god.helper;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键清除不可用的券：兑换券 type 1，电子券 type 2，结果交给 callback
 */
public class VoucherClearHelper {

    private Context context;

    public VoucherClearHelper(Context context) {
        this.context = context;
    }

    public void clearExchangeVouchers(ApiCallback callback) {
        clear(1, callback);
    }

    public void clearElectronicVouchers(ApiCallback callback) {
        clear(2, callback);
    }

    /**
     * Each call builds a fresh map holding only the type.
     */
    private void clear(int type, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        ApiClient.clearVouchers(context, callback, params);
    }
}
