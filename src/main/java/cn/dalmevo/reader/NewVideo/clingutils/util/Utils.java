/*
 * Provides null checks and conversion between millisecond counts and "HH:MM:SS" strings.
 * getStringTime and getIntTime reverse each other at whole-second precision, since the string form
 * drops milliseconds.
 */
package cn.dalmevo.reader.NewVideo.clingutils.util;

import java.util.Formatter;
import java.util.Locale;

/**
 * Utils class
 */
public class Utils {

    public static boolean isNull(Object pObject) {
        return pObject == null;
    }

    public static boolean isNotNull(Object pObject) {
        return !isNull(pObject);
    }

    /**
     * get string time, like 00:00:00
     *
     * @param pTime time
     */
    public static String getStringTime(int pTime) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Milliseconds are truncated to whole seconds. For example, 3725999 becomes 3725 s, which
        // is 1 h, 2 min and 5 s, giving "01:02:05". Hours are not wrapped at 24, so they can grow
        // past two digits.
        int totalSeconds = pTime / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * get int time
     *
     * @param pTime time
     */
    public static int getIntTime(String pTime) {
        if (Utils.isNull(pTime)) {
            return 0;
        }
        // Only the first three fields are read and any extra fields are ignored. A non-numeric
        // field makes Integer.valueOf throw NumberFormatException. For example, "01:02:05" gives
        // 3600 + 120 + 5 = 3725 s, returned as 3725000 ms.
        String temp[] = pTime.split(":");
        if (temp.length < 3) {
            return 0;
        }
        int result = 0;
        result += Integer.valueOf(temp[0]) * 3600;
        result += Integer.valueOf(temp[1]) * 60;
        result += Integer.valueOf(temp[2]);
        return result * 1000;
    }

}
