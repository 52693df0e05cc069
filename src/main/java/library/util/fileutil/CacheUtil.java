/*
 * Measures and empties the app's internal cache folder and, only while external storage is
 * mounted, its external cache folder. getTotalCacheSize sums file lengths recursively through
 * getFolderSize and turns the byte count into text through getFormatSize. clearAllCache deletes
 * recursively through deleteDir.
 */
package library.util.fileutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's file caches: the internal cache folder and, when mounted, the external one.
 */
public class CacheUtil {

    /**
     * The size of both cache folders, formatted like "0K", "12.5MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external folder counts only while mounted; getExternalCacheDir can still return
        // null, which getFolderSize answers with 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the folder's contents and the folder itself.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // Children are deleted first because a folder is deleted only when it is empty. The first
        // child that fails stops the walk and returns false, leaving the remaining entries in
        // place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        // A missing folder or file adds 0, so a null external folder does not throw.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Each unit divides by 1024: 13107200 bytes gives 12800 KB, then 12.5 MB, shown with two
        // decimals as 12.50MB. Anything under 1024 bytes gives 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
