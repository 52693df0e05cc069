package library.util.tools;

import java.util.Locale;

/**
 * Formats play times.
 */
public class TimeUtils {

    /**
     * Milliseconds as mm:ss, or h:mm:ss from one hour on; for example 60000 gives "01:00". A
     * negative value counts as 0.
     */
    public static String formatDuration(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
