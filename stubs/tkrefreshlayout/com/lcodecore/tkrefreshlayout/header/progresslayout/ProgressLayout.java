// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry
// here: a refresh header with a spinning progress circle on a round background, growing as the
// header is pulled and shrinking away when the refresh finishes.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class ProgressLayout extends FrameLayout implements IHeaderView {

    private final ProgressBar mProgress;
    private final GradientDrawable mCircle;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        mCircle = new GradientDrawable();
        mCircle.setShape(GradientDrawable.OVAL);
        mCircle.setColor(Color.WHITE);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setBackground(mCircle);
        mProgress.setPadding(size / 5, size / 5, size / 5, size / 5);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
        reset();
    }

    /** The spinner's colour (the first one given). */
    public void setColorSchemeColors(int... colors) {
        // Only colors[0] is used, and an empty array changes nothing; ProgressLayout, like
        // SwipeRefreshLayout, cycles the spinner through every colour given.
        if (colors.length > 0)
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    /** The round background's colour. */
    public void setProgressBackgroundColorSchemeColor(int color) {
        mCircle.setColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        showScaled(fraction);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        showScaled(fraction);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mProgress.animate().cancel();
        showScaled(1);
    }

    @Override
    public void onFinish(final OnAnimEndListener listener) {
        mProgress.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onAnimEnd();
            }
        });
    }

    @Override
    public void reset() {
        mProgress.animate().cancel();
        showScaled(0);
    }

    private void showScaled(float fraction) {
        float scale = Math.max(0, Math.min(fraction, 1));
        mProgress.setScaleX(scale);
        mProgress.setScaleY(scale);
        mProgress.setVisibility(scale > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
