/*
 * Loads images into ImageViews. It looks first in a memory cache capped at an eighth of the heap,
 * then in a per-url file under the app's cache directory, and last downloads the image over HTTP.
 * The memory check runs on the caller's thread. Disk reads, downloads and decoding run on a
 * three-thread pool, and each result is posted back to the main looper. A map from each view to
 * the url it last asked for lets a late result for a reused view be dropped. Callers share one
 * instance through getInstance.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melnodex.bitmap.BitmapDisplayConfig;
import com.melnodex.bitmap.callback.BitmapLoadFrom;
import com.melnodex.bitmap.callback.SimpleBitmapLoadCallBack;
import com.melnodex.bitmap.core.BitmapSize;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.LruMemoryCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存 -> 磁盘缓存 -> 网络下载，下载在后台线程，显示在主线程
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final File cacheDir;
    private final LruMemoryCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 每个ImageView最后一次要显示的url，列表复用时丢弃过期的结果
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    private ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
        // The budget is in bytes, because sizeOf returns Bitmap.getByteCount; a 256 MB heap limit,
        // for example, gives 32 MB of bitmaps.
        memoryCache = new LruMemoryCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the one passed in, so the singleton keeps
            // no screen alive.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void display(ImageView view, String url, BitmapDisplayConfig config) {
        display(view, url, config, null);
    }

    public void display(ImageView view, String url, SimpleBitmapLoadCallBack<ImageView> callBack) {
        display(view, url, new BitmapDisplayConfig(), callBack);
    }

    /**
     * 已下载过的图片文件，没有则返回null
     */
    public File getBitmapFileFromDiskCache(String url) {
        // Uses the same name derivation as the loader, so this finds the files that display saved.
        File file = diskFile(url);
        return file.exists() ? file : null;
    }

    private void display(final ImageView view, final String url, final BitmapDisplayConfig config,
                         final SimpleBitmapLoadCallBack<ImageView> callBack) {
        // Recorded before any early return, so an older background load for this view sees a
        // different url and is dropped, even when this call fails or hits memory.
        pending.put(view, url);
        if (StringUtils2.isEmpty(url)) {
            failed(view, url, config, callBack);
            return;
        }
        // A memory hit completes synchronously on the caller's thread and never shows the loading
        // drawable.
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            completed(view, url, cached, config, callBack, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        if (config.getLoadingDrawable() != null) {
            view.setImageDrawable(config.getLoadingDrawable());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Starts as disk and switches to URI only when the file had to be downloaded.
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                File file = diskFile(url);
                Bitmap bitmap = null;
                try {
                    if (!file.exists()) {
                        from = BitmapLoadFrom.URI;
                        download(url, file);
                    }
                    bitmap = decode(file, config.getBitmapMaxSize());
                } catch (Exception e) {
                    // Removes a file that may be broken so the next request downloads it again;
                    // the bitmap stays null, so the failure path runs.
                    file.delete();
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, where pending is also written; if the view has
                        // since been given another url, this result is discarded and not cached.
                        if (!url.equals(pending.get(view))) {
                            return;
                        }
                        if (result == null) {
                            failed(view, url, config, callBack);
                        } else {
                            // Only results that reach a still-current view enter the memory cache.
                            memoryCache.put(url, result);
                            completed(view, url, result, config, callBack, loadFrom);
                        }
                    }
                });
            }
        });
    }

    /**
     * A callback takes over the display entirely; without one, the bitmap is set directly.
     */
    private void completed(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig config,
                           SimpleBitmapLoadCallBack<ImageView> callBack, BitmapLoadFrom from) {
        if (callBack != null) {
            callBack.onLoadCompleted(view, url, bitmap, config, from);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * A callback receives the failure drawable even when it is null; without a callback and
     * without a failure drawable, the view keeps its current image.
     */
    private void failed(ImageView view, String url, BitmapDisplayConfig config,
                        SimpleBitmapLoadCallBack<ImageView> callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(view, url, config.getLoadFailedDrawable());
        } else if (config.getLoadFailedDrawable() != null) {
            view.setImageDrawable(config.getLoadFailedDrawable());
        }
    }

    private void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        // Bytes go to a sibling .tmp file and are renamed in only after the whole body is read, so
        // an exists() check on another worker never sees a partial image under the final name.
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Streams are closed even when reading throws; the exception then reaches the worker,
            // which deletes the target file.
            out.close();
            in.close();
            conn.disconnect();
        }
        tmp.renameTo(file);
    }

    private Bitmap decode(File file, BitmapSize maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Subsamples only when both the max width and the max height are positive; otherwise the
        // image decodes at full size.
        if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sampleSize = 1;
            // Doubles the sample size while both halved dimensions still reach the maximum. A
            // 4000x3000 image with a max of 1000x800 stops at 2, because 3000/4 = 750 < 800, and
            // decodes to 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= maxSize.getWidth()
                    && options.outHeight / (sampleSize * 2) >= maxSize.getHeight()) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private File diskFile(String url) {
        // The name comes from AppUtils.getMD5 of the url, so one url maps to one file.
        return new File(cacheDir, AppUtils.getMD5(url));
    }
}
