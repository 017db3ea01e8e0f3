// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: a download request, sent by commit().
package me.xiaopan.sketch.request;

import me.xiaopan.sketch.Sketch;

public class DownloadHelper {
    private final Sketch sketch;
    private final String uri;
    private final DownloadListener listener;

    public DownloadHelper(Sketch sketch, String uri, DownloadListener listener) {
        this.sketch = sketch;
        this.uri = uri;
        this.listener = listener;
    }

    public void commit() {
        sketch.download(uri, listener, null);
    }
}
