package cn.peltebex.library.util;

/**
 * Image size arithmetic.
 */
public class ImageUtils {

    /**
     * @return the height that keeps the ratio orgWidth:orgHeight at the given width
     */
    public static int getImageHeight(int orgWidth, int orgHeight, int width) {
        if (orgWidth <= 0) {
            return 0;
        }
        return width * orgHeight / orgWidth;
    }
}
