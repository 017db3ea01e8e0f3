// Stand-in for AndroidVideoCache (com.danikula.videocache), not served by any registry here: a loopback HTTP
// proxy that streams a remote file to the player while saving a copy in the cache folder; cached copies are
// handed out as file:// URLs.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
    private ServerSocket serverSocket;

    /**
     * Cached files are never removed here; the library's Context constructor caps the cache at 512
     * MB and deletes the least recently used files.
     */
    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheRoot = new File(base, "video-cache");
    }

    public boolean isCached(String url) {
        return cacheFile(url).isFile();
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.isFile()) {
            return Uri.fromFile(file).toString();
        }
        try {
            // The loopback server is opened on first need, not in the constructor as the library
            // does. So after shutdown() a later call opens a new one on a new port, while the
            // library's stopped server makes getProxyUrl return the url itself.
            int port = start();
            return "http://127.0.0.1:" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "proxy not started, playing the url itself", e);
            return url;
        }
    }

    public synchronized void shutdown() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
            serverSocket = null;
        }
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private synchronized int start() throws IOException {
        if (serverSocket == null) {
            final ServerSocket socket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!socket.isClosed()) {
                        try {
                            final Socket client = socket.accept();
                            Thread worker = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(client);
                                }
                            }, "video-cache-client");
                            worker.setDaemon(true);
                            worker.start();
                        } catch (IOException e) {
                            // socket closed by shutdown()
                        }
                    }
                }
            }, "video-cache-server");
            thread.setDaemon(true);
            thread.start();
        }
        return serverSocket.getLocalPort();
    }

    private void serve(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            long rangeStart = 0;
            String header;
            while ((header = reader.readLine()) != null && !header.isEmpty()) {
                String lower = header.toLowerCase();
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String spec = lower.substring(lower.indexOf("bytes=") + 6).trim();
                    rangeStart = Long.parseLong(spec.substring(0, spec.indexOf('-')).trim());
                }
            }
            String[] parts = line == null ? new String[0] : line.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File file = cacheFile(url);
            if (file.isFile()) {
                serveFile(file, rangeStart, out);
            } else {
                serveRemote(url, file, rangeStart, out);
            }
        } catch (Exception e) {
            Log.e(TAG, "serve", e);
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
        }
    }

    private void serveFile(File file, long start, OutputStream out) throws IOException {
        long length = file.length();
        start = Math.min(start, length);
        writeHeaders(out, start, length - start, length, contentType(file.getName()));
        InputStream in = new FileInputStream(file);
        try {
            in.skip(start);
            copy(in, out, null);
        } finally {
            in.close();
        }
    }

    private void serveRemote(String url, File file, long start, OutputStream out) throws IOException {
        // Each proxied request opens its own connection to the url here; the library shares one
        // download of a url among all the clients asking for it.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) {
            connection.setRequestProperty("Range", "bytes=" + start + "-");
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            out.write(("HTTP/1.1 " + code + " Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            connection.disconnect();
            return;
        }
        long length = connection.getContentLength();
        boolean partial = code == 206;
        long total = partial ? -1 : length;
        writeHeaders(out, partial ? start : 0, length, total, connection.getContentType());
        InputStream in = connection.getInputStream();
        // only a whole body becomes the cached copy
        File temp = null;
        OutputStream copy = null;
        if (!partial) {
            cacheRoot.mkdirs();
            temp = File.createTempFile(file.getName(), ".download", cacheRoot);
            copy = new FileOutputStream(temp);
        }
        try {
            long written = copy(in, out, copy);
            if (copy != null) {
                copy.close();
                copy = null;
                if (length < 0 || written == length) {
                    temp.renameTo(file);
                }
            }
        } finally {
            in.close();
            if (copy != null) {
                copy.close();
            }
            if (temp != null && temp.exists()) {
                // A download that is cut short is deleted here. The library keeps its .download
                // file and goes on from where it stopped on the next request.
                temp.delete();
            }
            connection.disconnect();
        }
    }

    private void writeHeaders(OutputStream out, long start, long length, long total, String type) throws IOException {
        StringBuilder sb = new StringBuilder(start > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        if (type != null) {
            sb.append("Content-Type: ").append(type).append("\r\n");
        }
        if (length >= 0) {
            sb.append("Content-Length: ").append(length).append("\r\n");
        }
        if (start > 0 && length >= 0) {
            sb.append("Content-Range: bytes ").append(start).append('-').append(start + length - 1).append('/')
                    .append(total >= 0 ? String.valueOf(total) : "*").append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
    }

    /** Copies in to out (and to copy, if given); the player hanging up does not stop the copy. */
    private long copy(InputStream in, OutputStream out, OutputStream copy) throws IOException {
        byte[] buffer = new byte[8192];
        long sum = 0;
        int n;
        boolean clientOpen = true;
        while ((n = in.read(buffer)) != -1) {
            if (copy != null) {
                copy.write(buffer, 0, n);
            }
            sum += n;
            if (clientOpen) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    if (copy == null) {
                        throw e;
                    }
                    clientOpen = false;
                }
            }
        }
        if (clientOpen) {
            out.flush();
        }
        return sum;
    }

    private String contentType(String name) {
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        return type != null ? type : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }
}
