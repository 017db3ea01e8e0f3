// Stand-in for AVLoadingIndicatorView (com.wang.avi), not served by any registry here: a View that
// loads an Indicator subclass by class name (reflection), draws it centred and animates it while
// shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private Indicator indicator;
    private int indicatorColor = Color.WHITE;
    private boolean shouldStart = true;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    /**
     * attrs goes only to View, so indicatorName and indicatorColor set in XML are not read, and no
     * indicator exists until setIndicator is called. The real view reads both attributes and falls
     * back to a ball-pulse indicator.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicator(Indicator d) {
        if (indicator == d) {
            return;
        }
        if (indicator != null) {
            indicator.setCallback(null);
            unscheduleDrawable(indicator);
            indicator.stop();
        }
        indicator = d;
        if (d != null) {
            d.setColor(indicatorColor);
            d.setCallback(this);
            updateBounds(getWidth(), getHeight());
            if (shouldStart && getVisibility() == VISIBLE && isAttachedToWindow()) {
                d.start();
            }
        }
        postInvalidate();
    }

    /** Loads the indicator by its fully qualified class name, e.g. "cn.dalmevo.reader.Indicator.EarthIndicator". */
    public void setIndicator(String indicatorName) {
        // A name without a dot is not expanded here, so it fails to load and only logs an error.
        // The real view prefixes such a name with its own indicators package.
        if (indicatorName == null || indicatorName.length() == 0) {
            return;
        }
        try {
            setIndicator((Indicator) Class.forName(indicatorName).newInstance());
        } catch (Exception e) {
            Log.e("AVLoadingIndicatorView", "cannot load indicator " + indicatorName, e);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        if (indicator != null) {
            indicator.setColor(color);
        }
        postInvalidate();
    }

    public void show() {
        shouldStart = true;
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void hide() {
        shouldStart = false;
        stopAnimation();
        setVisibility(GONE);
    }

    public void smoothToShow() {
        setAlpha(0f);
        show();
        animate().alpha(1f).setDuration(300).start();
    }

    public void smoothToHide() {
        animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                hide();
                setAlpha(1f);
            }
        }).start();
    }

    private void startAnimation() {
        if (indicator != null && getVisibility() == VISIBLE) {
            indicator.start();
            invalidate();
        }
    }

    private void stopAnimation() {
        if (indicator != null) {
            indicator.stop();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (dr == indicator) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    private void updateBounds(int w, int h) {
        if (indicator == null) {
            return;
        }
        w -= getPaddingLeft() + getPaddingRight();
        h -= getPaddingTop() + getPaddingBottom();
        int size = Math.min(w, h);
        int left = getPaddingLeft() + (w - size) / 2;
        int top = getPaddingTop() + (h - size) / 2;
        indicator.setBounds(left, top, left + size, top + size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            int count = canvas.save();
            indicator.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && shouldStart) {
            startAnimation();
        } else if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldStart) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
