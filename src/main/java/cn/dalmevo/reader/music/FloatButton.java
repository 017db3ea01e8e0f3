/*
 * Makes a FrameLayout draggable. onInterceptTouchEvent takes every touch from the children.
 * onTouchEvent records the start on ACTION_DOWN and moves the view once the finger passes the
 * touch slop. On ACTION_UP it either saves the drop position in Constants or performs a click.
 * Call setScreenWidth and setScreenHeight before any drag, because the clamp uses them; left at 0
 * they pin the button to 0,0.
 */
package cn.dalmevo.reader.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.dalmevo.reader.Constants;

/**
 * Floating music button that can be dragged inside the screen; a touch that does not move is a
 * click. The place it is dropped at is kept in Constants for the next screen.
 */
public class FloatButton extends FrameLayout {

    private int screenHeight;
    private int screenWidth;
    /**
     * Screen coordinates of the finger at ACTION_DOWN. Raw values are used because the view itself
     * moves, and that would shift view-relative coordinates.
     */
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    /**
     * Reset on ACTION_DOWN; once the slop is passed it stays true, so later small moves still
     * drag.
     */
    private boolean dragging;

    public FloatButton(Context context) {
        super(context);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setCorrentLocation(float y, float x) {
        setY(y);
        setX(x);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    // Clamped to keep the button fully on screen: with screenWidth 1080, width
                    // 120, start 900 and dx 200, x = min(1100, 960) = 960.
                    setX(Math.max(0, Math.min(downX + dx, screenWidth - getWidth())));
                    setY(Math.max(0, Math.min(downY + dy, screenHeight - getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    Constants.FloatXLOcation = getX();
                    Constants.FloatYLocation = getY();
                } else {
                    // A touch that never passed the slop counts as a click and reaches any
                    // OnClickListener.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
