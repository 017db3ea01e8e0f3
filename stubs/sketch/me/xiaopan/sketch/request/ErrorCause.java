// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: why a request failed.
package me.xiaopan.sketch.request;

public enum ErrorCause {
    URI_INVALID,
    DOWNLOAD_FAIL,
    DECODE_FAIL
}
