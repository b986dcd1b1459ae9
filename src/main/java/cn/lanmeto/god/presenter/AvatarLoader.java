/*
 * Reads the head image from UserSession and shows it in the view, choosing between a URL load and
 * a base64 decode.
 */
package cn.lanmeto.god.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.ImageLoader;
import cn.lanmeto.god.utils.StringUtils2;

import com.melnodex.bitmap.BitmapDisplayConfig;

/**
 * Shows the session's head photo: an image URL, or the base64 picture the profile holds.
 */
public class AvatarLoader {

    public static void load(Context context, ImageView view) {
        String img = MyApplication.getSession().getHeadImg();
        // With no image the view keeps whatever it showed.
        if (StringUtils2.isEmpty(img)) {
            return;
        }
        // Anything starting with http, https included, is loaded as a URL.
        if (img.startsWith("http")) {
            ImageLoader.getInstance(context).display(view, img, new BitmapDisplayConfig());
        } else {
            byte[] data = Base64.decode(img, Base64.DEFAULT);
            view.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }
}
