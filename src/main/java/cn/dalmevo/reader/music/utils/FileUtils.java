/*
 * Builds the lyrics folder path and creates the folder when needed; AppCache.init must have run
 * first.
 */
package cn.dalmevo.reader.music.utils;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded lyrics (.lrc) are kept.
 */
public class FileUtils {

    public static String getLrcDir() {
        Context context = AppCache.get().getContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "Lrc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Ends with a separator so the result of getLrcFileName can be appended directly, e.g.
        // ".../Lrc/" + "A - B.lrc".
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getLrcFileName(String artist, String title) {
        return artist + " - " + title + ".lrc";
    }
}
