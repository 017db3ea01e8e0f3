// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: the download cache folder, one file
// per url (named by the url's MD5).
package me.xiaopan.sketch.cache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files are never removed here, while Sketch's own disk cache is an LRU cache that trims itself to
 * a size limit.
 */
public class DiskCache {
    private final File dir;

    public DiskCache(Context context) {
        dir = new File(context.getCacheDir(), "sketch");
    }

    public Entry get(String uri) {
        File file = file(uri);
        return file.isFile() ? new Entry(file) : null;
    }

    public File file(String uri) {
        dir.mkdirs();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(uri.hashCode()));
        }
    }

    public static class Entry {
        private final File file;

        public Entry(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }
}
