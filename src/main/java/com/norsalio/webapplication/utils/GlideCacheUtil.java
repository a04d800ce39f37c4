/*
 * Measures and clears Glide's image caches through one shared instance. getCacheSize walks Glide's
 * default disk-cache folder and formats the byte total. clearImageAllCache clears the disk cache
 * on a worker thread, and also the memory cache when called on the main thread.
 */
package com.norsalio.webapplication.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存大小的获取和清除
 */
public class GlideCacheUtil {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static GlideCacheUtil instance = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Glide 磁盘缓存目录
     */
    private File getCacheDir(Context context) {
        // Glide's default disk-cache folder name under the app cache directory; this is the folder
        // whose size is reported.
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * 缓存大小，如 "1.25MB"
     */
    public String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(getCacheDir(context)));
    }

    /**
     * 清除图片磁盘缓存和内存缓存
     */
    public void clearImageAllCache(final Context context) {
        // The worker thread and Glide get the application context instead of the caller's context.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 磁盘缓存只能在子线程清除，等它清完再返回，调用者随后读取的大小才是新的
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(appContext).clearDiskCache();
                }
            });
            thread.start();
            try {
                // join keeps the calling main thread waiting until the worker ends; an interrupt
                // skips the wait and goes on to clearMemory.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 内存缓存只能在主线程清除
            Glide.get(appContext).clearMemory();
        } else {
            // Off the main thread, the disk cache is cleared directly and the memory cache is left
            // as it is.
            Glide.get(appContext).clearDiskCache();
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, so that file's own length is counted.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            // Subfolders are summed recursively.
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 格式化单位
     */
    private String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit that reaches 1: 1,310,720 bytes is
        // 1280 KB, then 1.25 MB, shown as 1.25MB; anything under 1024 bytes is 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps BigDecimal from using the double's full binary
            // expansion before it rounds half up to two places.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
