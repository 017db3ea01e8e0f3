// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry
// here: a load-more footer of three balls that pulse one after another in the animating colour
// while the next page loads.
package com.lcodecore.tkrefreshlayout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class BallPulseView extends View implements IBottomView {

    private static final int NORMAL_COLOR = 0xffeeeeee;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int animatingColor = 0xffe75946;
    private float mPhase;
    private ValueAnimator mAnimator;

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaint.setColor(NORMAL_COLOR);
    }

    public void setAnimatingColor(int animatingColor) {
        this.animatingColor = animatingColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            float cx = getWidth() / 2f + (i - 1) * mRadius * 3;
            // Each ball's size follows the phase, a third of a cycle after the one before it.
            float scale = mAnimator == null ? 1 : 0.4f + 0.6f * Math.abs((float) Math.sin(Math.PI * (mPhase - i / 3f)));
            canvas.drawCircle(cx, cy, mRadius * scale, mPaint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        mPaint.setColor(animatingColor);
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.setDuration(750);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPhase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        }
    }

    @Override
    public void onFinish() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPaint.setColor(NORMAL_COLOR);
        invalidate();
    }

    @Override
    public void reset() {
        onFinish();
    }
}
