package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display formats for the media store's dates, durations and sizes.
 */
public class FormatUtils {

    public static String formatDate(long millis) {
        // A new formatter on each call because SimpleDateFormat is not thread-safe, and loading
        // calls this off the main thread. Locale.US keeps month names in English.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on; null when there is no number to format.
     */
    public static String formatDuration(String millis) {
        long seconds;
        try {
            // Truncates to whole seconds: 59999 gives 59, shown as 0:59.
            seconds = Long.parseLong(millis) / 1000;
        } catch (NumberFormatException e) {
            return null;
        }
        if (seconds >= 3600) {
            // For example 3725000 ms is 3725 s, shown as 1:02:05.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more: steps of 1000 (kB, MB) when si
     * is set, of 1024 (KiB, MiB) otherwise.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        double value = bytes;
        int exp = 0;
        // exp stops at 6, the last prefix E.
        while (value >= unit && exp < 6) {
            value /= unit;
            exp++;
        }
        // For example 1536 bytes with si off is 1.5 after one step, so exp is 1 and the result is
        // 1.5 KiB.
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", value, prefix);
    }
}
