/*
 * Clears and measures the app's internal cache directory while keeping subdirectories named
 * "image_cache". clearAppCache empties each other top-level subdirectory through CleanUtils and
 * leaves loose top-level files alone. getCacheSizeText adds up file lengths recursively and
 * formats the total in megabytes with two decimals. deleteDir cleans any directory path and
 * reports the result through a callback.
 */
package com.brinevio.util;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.CleanUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {


    public interface ResultCallback{
        void onResult(boolean success);
    }

    /**
     * The callback runs synchronously on the calling thread with CleanUtils' boolean result, and
     * it must not be null.
     */
    public static void deleteDir(String dirPath,ResultCallback callback) {
        callback.onResult(CleanUtils.cleanCustomDir(dirPath));
    }



    public static void clearAppCache(Context context) {


        File[] files = context.getCacheDir().listFiles();
        for (File file : files) {
            // Only subdirectories are cleaned; plain files directly under the cache directory stay
            // in place.
            if (!file.isDirectory()){
                continue;
            }

            // The name check applies only at the top level here.
            if (file.getName().equals("image_cache"))
                continue;

            CleanUtils.cleanCustomDir(file.getAbsolutePath());
        }

    }


    /**
     * 获取缓存目录总大小
     */
    private static long getTotalCacheSize(Context context) {
        long cacheSize = 0;
        String cachePath = context.getCacheDir().getAbsolutePath();
        Log.i("CacheUtils", "cachePath = " + cachePath);
        cacheSize = getFolderSize(context.getCacheDir());
        Log.i("CacheUtils", "cacheSize = " + cacheSize);
        return cacheSize;
    }

    /**
     * 获取folder文件夹大小
     */
    private static long getFolderSize(File file) {

        // Any exception is caught and logged, and the size summed so far is returned, so a listing
        // that fails partway gives a partial total.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    // The directory is skipped at every depth, not just at the top.
                    if (f.getName().equals("image_cache"))
                        continue;
                    size = size + getFolderSize(f);
                } else {
                    size = size + f.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    private static String formatSize(long size) {

        //如果等于0
        if (size == 0L) {
            return "0.00M";
        }

        Log.i("CacheUtils", "size = " + size);

        //通过BigDecimal运算
        BigDecimal divide = new BigDecimal(size).divide(new BigDecimal(1024 * 1024));

        // Rounds half up to two places, so 5,243 bytes becomes 0.01 and 5,242 bytes becomes 0.00.
        double M = divide.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        Log.i("CacheUtils", "M = " + M);

        // Catches sizes that rounded down to zero, meaning anything under 5,243 bytes, so they
        // return the same text as an empty cache.
        if (M == 0) {
            return "0.00M";
        }

        // Uses double-to-string formatting, so 1.5 prints as "1.5M" and 2.0 as "2.0M", not padded
        // to two decimals.
        return M + "M";
    }

    /**
     * 返回格式化后的缓存大小
     */
    public static String getCacheSizeText(Context context) {

        long totalCacheSize = getTotalCacheSize(context);

        return formatSize(totalCacheSize);
    }
}
