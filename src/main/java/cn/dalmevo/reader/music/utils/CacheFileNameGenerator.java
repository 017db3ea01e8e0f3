/*
 * Names cache files after the last path segment of their URL.
 */
package cn.dalmevo.reader.music.utils;

import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.util.List;

public class CacheFileNameGenerator implements FileNameGenerator {
    private static final String TAG = "CacheFileNameGenerator";

    @Override
    public String generate(String url) {
        String fileName = url;
        List<String> list = Uri.parse(url).getPathSegments();
        if (list != null && list.size() > 0) {
            fileName = list.get(list.size() - 1);
        }

        Log.d(TAG,"generate return " + fileName);

        return fileName;
    }
}
