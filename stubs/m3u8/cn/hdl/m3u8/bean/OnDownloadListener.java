// Stand-in for the m3u8 downloader (cn.hdl.m3u8), not served by any registry here: download events, called on
// the download thread.
package cn.hdl.m3u8.bean;

public interface OnDownloadListener {
    void onStart();

    void onDownloading(long itemFileSize, int totalTs, int curTs);

    void onProgress(long curLength);

    void onSuccess();

    void onError(Throwable errorMsg);
}
