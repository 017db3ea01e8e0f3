/*
 * Finds the app's cache folder for a media type such as AUDIO, creates it if needed and logs the
 * chosen path.
 */
package cn.dalmevo.reader.music.utils;

import android.os.Environment;

import cn.dalmevo.reader.NurApplication;

import com.heytap.mcssdk.utils.LogUtil;

import java.io.File;

class CachesUtil {

    static String AUDIO = "audio";


    static File getMediaCacheFile(String type) {
        String filePath;
        // With external storage mounted, the app-specific external folder for the type is used;
        // otherwise a same-named subfolder of internal storage is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = NurApplication.mContext.getExternalFilesDir(type).getAbsolutePath();
        } else {
            filePath = NurApplication.mContext.getFilesDir().getAbsolutePath() + File.separator + type;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }


        LogUtil.d("audio_cha", "getMediaCacheFile ====> " + filePath);
        return file;
    }

}
