// Stand-in for Sketch (me.xiaopan.sketch), not served by any registry here: why a request was canceled.
package me.xiaopan.sketch.request;

public enum CancelCause {
    BE_CANCELLED
}
