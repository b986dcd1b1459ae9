package cn.lanmeto.god.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.lanmeto.god.bean.H5Response;

import com.alibaba.fastjson.JSON;
import com.melnodex.bitmap.BitmapDisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads page commands {"type":..,"parameter":..}.
 */
public class H5ResponseParser {

    /**
     * Without a class the parameter is kept as its JSON text; with one it is parsed into that
     * class. Null data gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> H5Response<T> parse(JSONObject data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        Object parameter = data.opt("parameter");
        T value = null;
        if (parameter != null) {
            value = cls == null ? (T) parameter.toString() : JSON.parseObject(parameter.toString(), cls);
        }
        return new H5Response<>(data.optString("type"), value);
    }

    /**
     * The int under key in a JSON text, or 0 when it is absent or the text is not JSON.
     */
    public static int getIntValue(String json, String key) {
        try {
            return new JSONObject(json).optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Opens this app's page in the app market so the user can rate it.
     */
    public static void openMarketComment(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Shows the images of the image grid adapters, with defaultRes while loading and on failure
     * (0 for none).
     */
    public static class ImageAdapterHelper {

        public void display(ImageView view, String image, int defaultRes) {
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            if (defaultRes != 0) {
                Drawable drawable = view.getResources().getDrawable(defaultRes);
                config.setLoadingDrawable(drawable);
                config.setLoadFailedDrawable(drawable);
            }
            ImageLoader.getInstance(view.getContext().getApplicationContext()).display(view, image, config);
        }
    }
}
