/*
 * Serves cached HLS files over plain HTTP/1.0 from a static, process-wide server. execute binds a
 * loopback socket and starts an accept thread; each connection gets its own thread running serve,
 * which reads only the request line, maps the path to a file, checks it lies under the root folder
 * and writes either a 404 or a 200 with the file's bytes, then closes the connection. finish
 * closes the socket, which ends the accept loop. The folder and listener setters change static
 * fields that every later request reads.
 */
package cn.dalmevo.reader.videoDown;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

import cn.dalmevo.reader.Utils.Loger;

/**
 * Local HTTP server on 127.0.0.1:8999 that plays cached HLS streams: a request path is the
 * absolute path of a cached file (playlist, segment or key) and the file is sent back, when it lies
 * in the folder given by setRootPath (any other path answers 404). A key file
 * that is not found at its path is looked up in the folder given by setKeyPath. A missing file
 * answers 404 and calls the FileNotFound listener on the main thread, so the player can fall back
 * to the server URL.
 */
public class M3u8Server {
    private static final int PORT = 8999;
    private static ServerSocket serverSocket;
    /**
     * Empty means unset: an empty rootPath makes every request answer 404, and an empty keyPath
     * skips the key fallback.
     */
    private static String keyPath = "";
    private static String rootPath = "";
    private static FileNotFound fileNotFound;
    /**
     * Used to run the FileNotFound listener on the main thread, since serve runs on a worker
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setKeyPath(String path) {
        keyPath = path == null ? "" : path;
    }

    public static void setRootPath(String path) {
        rootPath = path == null ? "" : path;
    }

    public static void setOnFileNotFound(FileNotFound listener) {
        fileNotFound = listener;
    }

    public static synchronized void execute() {
        // Synchronized with finish; while a socket is open a second call returns without binding
        // again.
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        try {
            // Bound to loopback only, with a backlog of 16; a bind failure such as a busy port is
            // logged and leaves the server off.
            serverSocket = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Loger.e("--m3u8server--", e.toString());
            return;
        }
        // The thread keeps the socket it was started with, so finish nulling the field or a later
        // execute opening another socket does not change which socket it loops on.
        final ServerSocket socket = serverSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed by finish()
                    }
                }
            }
        }).start();
    }

    public static synchronized void finish() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
            }
            // Cleared so the next execute opens a new socket.
            serverSocket = null;
        }
    }

    private static void serve(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            OutputStream out = client.getOutputStream();
            // A request line such as "GET /path HTTP/1.1" splits into method, path and version;
            // fewer than two parts closes the connection with no reply.
            String[] parts = line == null ? new String[0] : line.split(" ");
            if (parts.length < 2) {
                client.close();
                return;
            }
            // Percent-decoding happens before the query is cut, so an encoded '?' in the path also
            // ends it.
            String path = URLDecoder.decode(parts[1], "UTF-8");
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            // Leading double slashes collapse to one, e.g. "//data/x" becomes "/data/x".
            while (path.startsWith("//")) {
                path = path.substring(1);
            }
            File file = new File(path);
            // The key fallback uses only the file name, looked up directly in keyPath.
            if (!file.isFile() && path.endsWith(".key") && !keyPath.isEmpty()) {
                file = new File(keyPath, file.getName());
            }
            // Canonical paths resolve ".." and symbolic links before the check, and the trailing
            // separator stops a sibling folder whose name starts with the root's name from
            // passing, e.g. root /a/cache rejects /a/cache2/x.
            if (!file.isFile() || rootPath.isEmpty()
                    || !file.getCanonicalPath().startsWith(new File(rootPath).getCanonicalPath() + File.separator)) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                out.flush();
                client.close();
                // Read into a local once, so the listener posted is the one checked for null.
                final FileNotFound listener = fileNotFound;
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.error();
                        }
                    });
                }
                return;
            }
            String type = path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                    : path.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
            // Content-Length comes from the file size and the body follows in 8 KB reads.
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.flush();
            client.close();
        } catch (IOException e) {
            // Any I/O failure is logged and the connection closed, with no response sent.
            Loger.e("--m3u8server--", e.toString());
            try {
                client.close();
            } catch (IOException e1) {
            }
        }
    }
}
