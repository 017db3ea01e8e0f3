// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: download progress, on the main thread.
package me.xiaopan.sketch.request;

public interface DownloadProgressListener {
    void onUpdateDownloadProgress(long totalLength, long completedLength);
}
