package library.util.fileutil;

import android.content.Context;

/**
 * Paths inside the app's own storage.
 */
public class FileHelper {

    /**
     * The app's internal cache folder.
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
