/*
 * Both methods read an asset file through one stream loop and return its text, with
 * getFileFromAssets3 passing straight to getTextFromAssets.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * Reads a text file from assets as UTF-8; null when it can't be read.
     */
    public static String getTextFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks into a growing buffer, so files of any size are read whole.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Loger.e("AssetsUtils", "" + e);
            return null;
        }
    }

    public static String getFileFromAssets3(Context context, String fileName) {
        return getTextFromAssets(context, fileName);
    }
}
