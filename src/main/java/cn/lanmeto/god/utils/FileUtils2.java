/*
 * Sizes, formats and deletes directory trees by walking them recursively.
 */
package cn.lanmeto.god.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils2 {

    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // Not a directory, or not listable: its own length counts, so a plain file passed in gives
        // its size.
        if (files == null) {
            return dir.length();
        }
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Units of 1024: 512 gives "512B", 1536 gives "1.50KB" and 1048576 gives "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes the directory with everything under it; true once it is gone, so a second call on
     * the same directory also succeeds.
     */
    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Stops at the first child that cannot be removed, leaving the rest in place and
                // returning false.
                if (!deleteDir(file)) {
                    return false;
                }
            }
        }
        // Children go first because a directory must be empty before it can be deleted.
        return dir.delete() || !dir.exists();
    }
}
