/*
 * Draws a spinning globe frame by frame from one animated value. The animator sweeps turn from 1
 * to -1 and back, and each update stores the value and asks for a redraw. draw sizes every shape
 * from the current bounds, so the globe scales with the view.
 */
package cn.dalmevo.reader.Indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wang.avi.Indicator;

import java.util.ArrayList;

/**
 * Turning globe: a circle outline with a meridian whose width swings back and forth. Loaded by
 * name through AVLoadingIndicatorView.setIndicator.
 */
public class EarthIndicator extends Indicator {

    /**
     * Starts at 1, so a frame drawn before the animator runs shows the meridian as a full circle.
     */
    private float turn = 1f;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float stroke = radius / 8;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(exactCenterX(), exactCenterY(), radius, paint);
        canvas.drawLine(exactCenterX() - radius, exactCenterY(), exactCenterX() + radius, exactCenterY(), paint);
        // The absolute value makes the oval narrow to zero and widen again as turn crosses zero.
        // For example, turn 0.5 with radius 40 gives half 20, an oval 40 wide.
        float half = radius * Math.abs(turn);
        canvas.drawOval(new RectF(exactCenterX() - half, exactCenterY() - radius, exactCenterX() + half, exactCenterY() + radius), paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, -1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        addUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turn = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animators.add(animator);
        return animators;
    }
}
