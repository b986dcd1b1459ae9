// Stand-in for the share SDK helper (cn.share.ShareHelper), which cannot be had. Saving a share
// image is local work and is done for real: the bitmap is written as a PNG to the app's cache
// folder and its path returned (null when it cannot be written).
package cn.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareHelper {

    public interface ShareCallback {
        void onShareResult(boolean result, Object object);
    }

    public static String saveDrawable(Context context, int resId, String name) {
        return saveBitmap(context, BitmapFactory.decodeResource(context.getResources(), resId), name);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
