/*
 * Chooses and makes the picture folder once, in the constructor; callers read it with getCacheDir.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder saved pictures go to: "NurPhoto" on the external storage (the app's files dir when it isn't mounted).
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "NurPhoto");
        } else {
            cacheDir = new File(context.getFilesDir(), "NurPhoto");
        }
        // mkdirs also makes any missing parent folders, and its result is not checked, so the
        // folder may still be missing.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
