/*
 * Each key maps to a file named by key.hashCode() in the cache folder, and get() makes that folder
 * and returns a new handle on every call, all of them sharing the same files. Strings go in with
 * put(key, value, seconds) and come back through getAsString, which checks the expiry prefix;
 * objects go through Java serialization with put(key, Serializable) and getAsObject. A key must be
 * read with the pair that wrote it, since neither reader understands the other's format. Every
 * error is logged and becomes null or a no-op.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Small disk cache in the app's cache dir ("ACache"): one file per key. Strings may carry a lifetime in
 * seconds (stored as "expiryMillis-" before the value); Serializable objects are stored without one.
 */
public class ACache {

    private static final String SEPARATOR = "-";
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value, int saveTimeSeconds) {
        // 1000L keeps the product a long: 30 days, 2,592,000 s, gives 2,592,000,000 ms, which
        // would overflow an int.
        long expiry = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + SEPARATOR + value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Loger.e("ACache", "" + e);
        }
    }

    /**
     * Returns null when the key is missing or its lifetime has passed (the stale file is removed).
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read may return fewer bytes than asked.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            String text = new String(data, 0, n, StandardCharsets.UTF_8);
            // indexOf finds the first "-", so the value itself may hold dashes: "5000-a-b" gives
            // sep 4 and returns "a-b" until the clock passes 5000 ms.
            int sep = text.indexOf(SEPARATOR);
            if (sep > 0 && System.currentTimeMillis() > Long.parseLong(text.substring(0, sep))) {
                f.delete();
                return null;
            }
            // With no "-" at all, sep is -1 and substring(0) returns the whole text unchanged,
            // with no expiry check.
            return text.substring(sep + 1);
        } catch (Exception e) {
            Loger.e("ACache", "" + e);
            return null;
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Loger.e("ACache", "" + e);
        }
    }

    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            Loger.e("ACache", "" + e);
            return null;
        }
    }

    /**
     * Removes every file directly in the cache folder, both string and object entries, while the
     * folder itself stays.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
