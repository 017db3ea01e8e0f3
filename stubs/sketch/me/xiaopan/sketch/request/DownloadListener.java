// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: download events, on the main thread.
package me.xiaopan.sketch.request;

public interface DownloadListener {
    void onStarted();

    void onCompleted(DownloadResult result);

    void onError(ErrorCause cause);

    void onCanceled(CancelCause cause);
}
