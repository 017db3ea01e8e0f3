/*
 * Draws a spinner ring whose start angle comes from a linear 0-to-360 animator that restarts every
 * 900 ms. Each update stores the angle and requests a redraw, and draw rebuilds the ring from the
 * current bounds.
 */
package cn.dalmevo.reader.Indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.wang.avi.Indicator;

import java.util.ArrayList;

/**
 * Three-quarter ring turning round its centre. Loaded by name through
 * AVLoadingIndicatorView.setIndicator.
 */
public class RotateIndicatorCircle extends Indicator {

    private float degrees;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The radius is 85% of half the smaller side. A 100 by 80 view gives radius 34 and stroke
        // 6.8, so the outer stroke edge at 37.4 stays inside the 40 half-height.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.85f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 5);
        paint.setStrokeCap(Paint.Cap.ROUND);
        RectF oval = new RectF(exactCenterX() - radius, exactCenterY() - radius, exactCenterX() + radius, exactCenterY() + radius);
        // Sweeps 270 degrees from the animated start, leaving a quarter gap that makes the turning
        // visible.
        canvas.drawArc(oval, degrees, 270, false, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(900);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animators.add(animator);
        return animators;
    }
}
