/*
 * Formats epoch milliseconds with a given pattern, building a new formatter on each call.
 */
package recording.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
