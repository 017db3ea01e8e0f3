/*
 * Small helpers for server values and the clipboard: null-safe trimming, lenient float parsing and
 * plain-text copying.
 */
package cn.dalmevo.reader.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class StringUtils {

    /**
     * The text to show for a title/content from the server: "" for null, surrounding blanks removed.
     */
    public static String MString(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }

    /**
     * A score from the server as a rating: a null, empty or non-numeric score is zero.
     */
    public static float score(String score) {
        if (score == null) {
            return 0f;
        }
        try {
            // Examples: "4.5" gives 4.5, while "" and "abc" throw NumberFormatException and give
            // 0; " 3 " gives 3 because surrounding blanks are ignored.
            return Float.parseFloat(score);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static void copyToClipboar(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is silently skipped.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
