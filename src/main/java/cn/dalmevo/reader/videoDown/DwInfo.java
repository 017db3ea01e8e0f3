/*
 * Mutable record of one download: its status code, progress percent, descriptive strings and the
 * finished file.
 */
package cn.dalmevo.reader.videoDown;

import java.io.File;

public class DwInfo {
    public static final int FILE = 0;
    public static final int DONE = 1;
    public static final int DOWNLOADING = 2;
    public int dwStatus;
    public String downUrl, id, title, pic, url;
    public int progress;
    // downloadStatus 0 失败，1完成，2下载中
    public File file;
}
