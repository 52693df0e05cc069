package library.util.common;

import cn.peltebex.library.util.ParseUtils;

/**
 * Scales a source size to a target width, keeping the ratio: height = targetWidth * srcHeight / srcWidth.
 * A missing or zero source width gives 0.
 */
public class ImageSizeUtils {

    public static int getScaledHeight(int srcWidth, int srcHeight, int targetWidth) {
        if (srcWidth <= 0) {
            return 0;
        }
        return (int) ((long) targetWidth * srcHeight / srcWidth);
    }

    /**
     * The source sizes come as strings from the beans; a value that does not parse counts as 0.
     */
    public static int getScaledHeight(String srcWidth, String srcHeight, int targetWidth) {
        return (int) getScaledHeight(srcWidth, srcHeight, (float) targetWidth);
    }

    public static float getScaledHeight(String srcWidth, String srcHeight, float targetWidth) {
        float width = ParseUtils.parseFloat(srcWidth);
        float height = ParseUtils.parseFloat(srcHeight);
        if (width <= 0) {
            return 0;
        }
        return targetWidth * height / width;
    }
}
