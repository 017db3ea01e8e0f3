// Stand-in for AndroidVideoCache (com.danikula.videocache), not served by any registry here: the default cache
// file name, the url's MD5 plus the url's extension.
package com.danikula.videocache.file;

import android.net.Uri;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        // The extension comes from the path, skipping any query; the library reads it from the
        // url's tail.
        String last = Uri.parse(url).getLastPathSegment();
        int dot = last == null ? -1 : last.lastIndexOf('.');
        if (dot >= 0 && last.length() - dot <= 5) {
            name += last.substring(dot);
        }
        return name;
    }
}
