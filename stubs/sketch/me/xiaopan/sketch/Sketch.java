// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: downloads images into a disk cache
// on background threads (listeners on the main thread) and keeps decoded bitmaps in a memory cache.
package me.xiaopan.sketch;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.xiaopan.sketch.cache.DiskCache;
import me.xiaopan.sketch.request.DownloadHelper;
import me.xiaopan.sketch.request.DownloadListener;
import me.xiaopan.sketch.request.DownloadProgressListener;
import me.xiaopan.sketch.request.DownloadResult;
import me.xiaopan.sketch.request.ErrorCause;

public class Sketch {
    private static final String TAG = "Sketch";
    private static Sketch instance;
    private final DiskCache diskCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache;

    private Sketch(Context context) {
        diskCache = new DiskCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized Sketch with(Context context) {
        if (instance == null) {
            instance = new Sketch(context);
        }
        return instance;
    }

    public DownloadHelper download(String uri, DownloadListener listener) {
        return new DownloadHelper(this, uri, listener);
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void onLowMemory() {
        memoryCache.evictAll();
    }

    public void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            memoryCache.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }

    /** Fetches uri into the disk cache unless it is there already. */
    public void download(final String uri, final DownloadListener listener, final DownloadProgressListener progress) {
        if (listener != null) {
            listener.onStarted();
        }
        if (uri == null || !(uri.startsWith("http://") || uri.startsWith("https://"))) {
            deliverError(listener, ErrorCause.URI_INVALID);
            return;
        }
        // Nothing in this stub cancels a download, so a listener's onCanceled is never called;
        // requests in the Sketch library can be canceled.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final DiskCache.Entry entry = fetch(uri, progress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (entry != null) {
                            listener.onCompleted(new DownloadResult(entry));
                        } else {
                            listener.onError(ErrorCause.DOWNLOAD_FAIL);
                        }
                    }
                });
            }
        });
    }

    private void deliverError(final DownloadListener listener, final ErrorCause cause) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(cause);
                }
            });
        }
    }

    private DiskCache.Entry fetch(String uri, final DownloadProgressListener progress) {
        synchronized (diskCache) {
            DiskCache.Entry entry = diskCache.get(uri);
            if (entry != null) {
                return entry;
            }
        }
        File file = diskCache.file(uri);
        File temp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                Log.e(TAG, "download " + uri + ": HTTP " + connection.getResponseCode());
                return null;
            }
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long sum = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sum += n;
                    if (progress != null) {
                        final long done = sum;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.onUpdateDownloadProgress(total, done);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            synchronized (diskCache) {
                if (!file.isFile() && !temp.renameTo(file)) {
                    return null;
                }
            }
            return diskCache.get(uri);
        } catch (Exception e) {
            Log.e(TAG, "download " + uri, e);
            return null;
        } finally {
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
