/*
 * Detects a double tap by comparing the times of successive ACTION_DOWN events, and calls the
 * callback once for each pair.
 */
package cn.dalmevo.reader.Video.DouYin;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a double tap (two taps within 300 ms).
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private static final long DOUBLE_TIME = 300;
    private final DoubleClickCallback callback;
    private long lastDownTime = 0;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            if (now - lastDownTime < DOUBLE_TIME) {
                // Clearing the time makes a third quick tap start a new pair rather than fire
                // again. The initial 0 likewise means the first tap never fires.
                lastDownTime = 0;
                if (callback != null) {
                    callback.onDoubleClick();
                }
            } else {
                lastDownTime = now;
            }
        }
        // Every event is consumed, so the view's own click handling does not run while this
        // listener is set.
        return true;
    }

    public interface DoubleClickCallback {
        void onDoubleClick();
    }
}
