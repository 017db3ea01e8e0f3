/*
 * Formats a millisecond duration into minutes and seconds for display.
 */
package cn.dalmevo.reader.music.utils;

import java.util.Locale;

public class SystemUtils {

    /**
     * Formats a duration in ms with a pattern of "mm" (minutes) and "ss" (seconds), e.g. "mm:ss".
     */
    public static String formatTime(String pattern, long milli) {
        // Keeps whole seconds only, so 125900 ms gives "02:05". Minutes are not wrapped into
        // hours, so 3600000 ms gives "60:00".
        long seconds = milli / 1000;
        String m = String.format(Locale.US, "%02d", seconds / 60);
        String s = String.format(Locale.US, "%02d", seconds % 60);
        return pattern.replace("mm", m).replace("ss", s);
    }
}
