/*
 * Static file helpers built on getDiskCacheDir. copyfile copies one file in 8 KB chunks, and
 * bitmapToFile writes a JPEG into that cache folder. Failures are logged and reported as false or
 * null rather than thrown.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The app's external cache dir when storage is mounted, else its internal cache dir.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can be null even while storage is mounted, so the internal folder is
        // the fallback in that case too.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Copies from to to, replacing an existing target only when rewrite is true.
     */
    public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
        if (fromFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }
        // Missing parent folders of the target are made first, so a copy into a new folder works.
        if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // An existing target with rewrite false gives false and is left untouched; with rewrite
        // true it is deleted before copying.
        if (toFile.exists()) {
            if (!rewrite) {
                return false;
            }
            toFile.delete();
        }
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            byte[] buf = new byte[8192];
            int n;
            // The loop stops when read returns 0 or less, which includes -1 at end of file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            Loger.e("copyfile", "" + e);
            return false;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the disk cache dir; returns its path, or null when it can't be written.
     */
    public static String bitmapToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The millisecond timestamp keeps names apart, so earlier thumbnails are never overwritten
        // unless two are written in the same millisecond.
        File file = new File(getDiskCacheDir(context), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 scale; the compress result is not checked, so the path is
            // returned even if compress reports failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Loger.e("bitmapToFile", "" + e);
            return null;
        }
    }
}
