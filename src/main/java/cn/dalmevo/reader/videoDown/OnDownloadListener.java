package cn.dalmevo.reader.videoDown;

/**
 * 下載回調接口
 * 
 */
public interface OnDownloadListener {
    /**
     * 下載成功
     */
    void onDownloadSuccess(DwInfo info);

    /**
     * 下载进度
     */
    void onDownloading(DwInfo info);

    /**
     * 下载失败
     */
    void onDownloadFailed(Exception e, DwInfo info);
}
