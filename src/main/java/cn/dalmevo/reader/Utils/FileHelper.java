/*
 * Returns a folder path ending in "/", so a file name can be appended directly.
 */
package cn.dalmevo.reader.Utils;

import android.os.Environment;

/**
 * Where the version checker downloads the new APK to.
 */
public class FileHelper {

    public static String getDownloadApkCachePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/NurDownload/";
    }
}
