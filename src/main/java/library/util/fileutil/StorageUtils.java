package library.util.fileutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage of the app.
 */
public class StorageUtils {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's folder on external storage, or its internal files folder when that is not
     * available.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
