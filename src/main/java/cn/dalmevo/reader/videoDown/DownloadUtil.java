/*
 * Downloads a URL to a file asynchronously through one shared OkHttp client held by a lazily
 * created singleton. download() enqueues the request. When the response arrives, the body is
 * streamed to destFileDir/destFileName in 2 KB chunks, the caller's DwInfo is updated, and the
 * listener is told of progress, success or failure. close() cancels the most recently started
 * call.
 */
package cn.dalmevo.reader.videoDown;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *下載工具類
 * 
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    private String destFileDir = "";
    private Call call;

    /**
     * The connect timeout is long, but reads and writes fail after one minute without data.
     */
    private DownloadUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
    }

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url
     * @param destFileDir  下载存放地址，如/sdcard/Download/
     * @param destFileName 下载文件名
     * @param listener
     */

    public void download(final String url, final String destFileDir, final String destFileName, final DwInfo info, final OnDownloadListener listener) {
        // 保存地址
        this.destFileDir = destFileDir;
        // 请求回调
        Request request = new Request.Builder().url(url).build();

        // Only the latest call is kept, so close() cancels just that one.
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Last reported whole percent; it lives in this callback object, so each download
            // keeps its own.
            int oldProgress = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                info.dwStatus = DwInfo.FILE;
                listener.onDownloadFailed(e, info);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录

                File dir = new File(DownloadUtil.this.destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    // A non-2xx reply becomes an IOException so that it reaches the catch below
                    // and is reported like any other failure, with the status code in the message.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 2048 of 8192 bytes gives 0.25, stored as 25.
                        float progress = sum * 1.0f / total;
                        info.dwStatus = DwInfo.DOWNLOADING;
                        info.progress = (int) (progress * 100.0f);
                        int newPro = (int) (sum * 1.0f / total * 100.0f);
                        System.out.println("down music refresh==" + newPro + "    old-->=" + oldProgress);
                        // The listener fires only when the whole percent rises. On a
                        // 1,000,000-byte file the first four 2048-byte chunks stay at 0%, and the
                        // fifth (10240 bytes) reaches 1%.
                        if (oldProgress < newPro) {
                            listener.onDownloading(info);
                        }
                        oldProgress = newPro;
                    }
                    fos.flush();

                    // Set to 100 so that success always reports full progress, whatever the
                    // rounded loop value was.
                    info.progress = 100;
                    info.dwStatus = DwInfo.DONE;
                    info.file = file;
                    listener.onDownloadSuccess(info);
                } catch (Exception e) {
                    // Any exception from the HTTP check, the read or the write lands here and is
                    // marked FILE, as in onFailure.
                    info.dwStatus = DwInfo.FILE;
                    listener.onDownloadFailed(e, info);
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still closes
                    // the other; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public void close() {
        if (call != null) {
            call.cancel();
        }
    }
}
