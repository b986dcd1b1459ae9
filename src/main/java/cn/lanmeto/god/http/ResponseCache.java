/*
 * Looks up cached response strings by key, first in an in-memory LRU and then in a file of that
 * name under the app's file storage path. getInstance hands out one shared instance, and read is
 * synchronized so lookups do not overlap. No method in this class stores entries.
 */
package cn.lanmeto.god.http;

import android.content.Context;
import android.text.TextUtils;

import com.melnodex.utils.AppUtils;
import com.melnodex.utils.LruMemoryCache;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ResponseCache {
    private static ResponseCache instance;
    private LruMemoryCache<String, String> memoryCache = null;
    /**
     * 默认为4M
     */
    private int maxSize = 4 << 20;

    private Context context;
    private StorageType storageType = defaultStorageType();

    public ResponseCache(Context context) {
        this.context = context;
        this.memoryCache = new LruMemoryCache<String, String>(maxSize) {
            @Override
            protected int sizeOf(String key, String value) {
                return measure(key, value);
            }

            protected int measure(String key, String value) {
                // Null values count as zero toward the limit.
                if (value == null) {
                    return 0;
                }
                return value.length();
            }
        };
    }

    /**
     * The first call's context is kept for all later reads, and contexts passed later are ignored.
     */
    public static ResponseCache getInstance(Context context) {
        if (instance == null) {
            instance = new ResponseCache(context);
        }

        return instance;
    }

    public synchronized Object read(String key) {
        // Empty or null keys return null without touching memory or disk.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // read in mem firstly
        String val = null;
        if (memoryCache != null) {
            val = (String) memoryCache.get(key);
            if (val != null) {
                return val;
            }
        }

        // 文件缓存
        switch (storageType) {
            case FILE:
                try {
                    final String filepath = AppUtils.getPath(context,
                            AppUtils.StorageFile.file);
                    final File file = new File(filepath, key);
                    if (file.exists()) {
                        val = FileUtils.readFileToString(file);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

        return val;
    }

    StorageType defaultStorageType() {
        return StorageType.FILE;
    }

    public enum StorageType {
        FILE, DB;
    }

}
