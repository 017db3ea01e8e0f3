/*
 * Draws a half ring that turns once per second around a fixed play triangle. A linear animator
 * writes the start angle into degrees and requests a redraw, and draw rebuilds both shapes from
 * the current bounds on every frame.
 */
package cn.dalmevo.reader.Indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.wang.avi.Indicator;

import java.util.ArrayList;

/**
 * Play triangle inside a turning half ring, for video lists. Loaded by name through
 * AVLoadingIndicatorView.setIndicator.
 */
public class RotateIndicatorVideo extends Indicator {

    private float degrees;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.85f;
        float cx = exactCenterX();
        float cy = exactCenterY();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), degrees, 180, false, paint);
        // Switches to fill after the arc, so the triangle is solid rather than outlined.
        paint.setStyle(Paint.Style.FILL);
        // The triangle scales with the radius. With radius 40, side is 20, so the points are
        // (cx-10, cy-20), (cx+20, cy) and (cx-10, cy+20), well inside the ring.
        float side = radius * 0.5f;
        Path triangle = new Path();
        triangle.moveTo(cx - side / 2, cy - side);
        triangle.lineTo(cx + side, cy);
        triangle.lineTo(cx - side / 2, cy + side);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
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
