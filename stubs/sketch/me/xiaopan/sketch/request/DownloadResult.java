// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: a finished download, kept in the
// disk cache.
package me.xiaopan.sketch.request;

import me.xiaopan.sketch.cache.DiskCache;

public class DownloadResult {
    private final DiskCache.Entry diskCacheEntry;

    public DownloadResult(DiskCache.Entry diskCacheEntry) {
        this.diskCacheEntry = diskCacheEntry;
    }

    public DiskCache.Entry getDiskCacheEntry() {
        return diskCacheEntry;
    }
}
