// Stand-in for the m3u8 downloader (cn.hdl.m3u8), not served by any registry here: fetches a playlist and its
// segments (and keys) into a temp folder, writes a local playlist naming the local files, then moves the folder
// to saveDir/fileName (holding fileName.m3u8). Events go to the listener on the download thread.
package cn.hdl.m3u8;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.hdl.m3u8.bean.OnDownloadListener;
import cn.hdl.m3u8.utils.MUtils;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * download stores a task id taken from the url's hash code and runs the whole fetch on a new
 * thread, reading the three paths at the time of the call. fetchAll follows the first variant of a
 * master playlist and counts the segment lines. It saves each segment as 0.ts, 1.ts and so on, and
 * each key under its last path segment, then rewrites the playlist to use those names. Finally it
 * renames the temp folder to saveDir/fileName, or copies it file by file if the rename fails. Any
 * Throwable, including a failed HTTP status, reaches onError instead of onSuccess.
 */
public class M3U8DownloadTask {
    private static final Pattern KEY_URI = Pattern.compile("URI=\"([^\"]+)\"");
    private final OkHttpClient client = new OkHttpClient();
    private String saveDir;
    private String tempDir;
    private String fileName;
    private String taskId = "";

    /** saveDir: where the finished folder goes; tempDir: folder used while downloading; fileName: name of both. */
    public void setSaveFilePath(String saveDir, String tempDir, String fileName) {
        this.saveDir = saveDir;
        this.tempDir = tempDir;
        this.fileName = fileName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void download(final String url, final OnDownloadListener listener) {
        taskId = String.valueOf(url.hashCode());
        final String save = saveDir;
        final String temp = tempDir;
        final String name = fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onStart();
                    fetchAll(url, new File(save), new File(temp), name, listener);
                    listener.onSuccess();
                } catch (Throwable e) {
                    listener.onError(e);
                }
            }
        }, "m3u8-download").start();
    }

    private void fetchAll(String url, File save, File temp, String name, OnDownloadListener listener) throws IOException {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            throw new IOException("bad url: " + url);
        }
        String playlist = fetchText(base);
        // a master playlist: take its first variant
        if (playlist.contains("#EXT-X-STREAM-INF")) {
            for (String line : playlist.split("\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    base = base.resolve(line);
                    playlist = fetchText(base);
                    break;
                }
            }
        }
        String[] lines = playlist.split("\n");
        int totalTs = 0;
        for (String line : lines) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                totalTs++;
            }
        }
        if (totalTs == 0) {
            throw new IOException("no segments in " + url);
        }
        temp.mkdirs();
        StringBuilder local = new StringBuilder();
        long curLength = 0;
        int curTs = 0;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-KEY")) {
                Matcher m = KEY_URI.matcher(line);
                if (m.find()) {
                    HttpUrl keyUrl = base.resolve(m.group(1));
                    String keyName = keyUrl == null ? "key.key" : keyUrl.pathSegments().get(keyUrl.pathSize() - 1);
                    File keyFile = new File(temp, keyName);
                    if (!keyFile.isFile()) {
                        fetchFile(keyUrl, keyFile);
                    }
                    line = line.substring(0, m.start(1)) + keyName + line.substring(m.end(1));
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                String tsName = curTs + ".ts";
                long size = fetchFile(base.resolve(line), new File(temp, tsName));
                curTs++;
                curLength += size;
                listener.onDownloading(size, totalTs, curTs);
                listener.onProgress(curLength);
                line = tsName;
            }
            local.append(line).append('\n');
        }
        OutputStream out = new FileOutputStream(new File(temp, name + ".m3u8"));
        out.write(local.toString().getBytes("UTF-8"));
        out.close();
        File target = new File(save, name);
        MUtils.clearDir(target);
        save.mkdirs();
        if (!temp.renameTo(target)) {
            target.mkdirs();
            for (File f : temp.listFiles()) {
                copy(f, new File(target, f.getName()));
            }
            MUtils.clearDir(temp);
        }
    }

    private String fetchText(HttpUrl url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private long fetchFile(HttpUrl url, File file) throws IOException {
        if (url == null) {
            throw new IOException("bad segment url");
        }
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return write(response.body().byteStream(), file);
        } finally {
            response.close();
        }
    }

    private void copy(File from, File to) throws IOException {
        write(new java.io.FileInputStream(from), to);
    }

    private long write(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        long sum = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sum += n;
            }
        } finally {
            out.close();
            in.close();
        }
        return sum;
    }
}
