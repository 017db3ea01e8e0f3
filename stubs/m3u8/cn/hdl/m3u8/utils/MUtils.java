// Stand-in for the m3u8 downloader (cn.hdl.m3u8), not served by any registry here: file helpers.
package cn.hdl.m3u8.utils;

import java.io.File;

public class MUtils {

    /** Deletes the folder and everything in it. */
    public static void clearDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clearDir(child);
            }
        }
        dir.delete();
    }
}
