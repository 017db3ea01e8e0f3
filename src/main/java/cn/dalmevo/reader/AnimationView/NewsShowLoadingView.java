/*
 * Loading placeholder that builds up seven child views from loading_news_show with a staggered
 * scale-in sequence. The two-argument constructor inflates the layout, looks up the seven views
 * and puts each on a hardware layer. startAnim() then schedules their animations with Handler
 * delays on the calling thread. Six views grow horizontally from their left edge, and view4 zooms
 * in from its centre, each over 500 ms.
 */
package cn.dalmevo.reader.AnimationView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import cn.dalmevo.reader.R;

public class NewsShowLoadingView extends LinearLayout {

    /**
     * Inflates nothing and leaves the view fields null, so startAnim() needs an instance built
     * through the two-argument constructor.
     */
    public NewsShowLoadingView(Context context) {
        super(context);
    }

    View view1, view2, view3, view4, view5, view6, view7;

    public NewsShowLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_news_show, this);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);

        // Hardware layers let the scale animations draw each view from a cached texture instead of
        // redrawing it every frame.
        view1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view3.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view4.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view5.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view6.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view7.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Timeline from the call: view1 starts at 0 ms; view2, view3 and view4 at 200 ms; view5 at
     * 500; view6 at 800; view7 at 1100. At 500 ms each, the last one ends at 1600 ms. The Handler
     * posts need a Looper on the calling thread.
     */
    public void startAnim() {
        ScaleAnimation sa1 = new ScaleAnimation(0, 1, 1, 1);
        sa1.setDuration(500);
        sa1.setInterpolator(new DecelerateInterpolator());
        view1.startAnimation(sa1);
        view1.setVisibility(View.VISIBLE);

        final ScaleAnimation sa2 = new ScaleAnimation(0, 1, 1, 1);
        sa2.setDuration(500);
        sa2.setInterpolator(new DecelerateInterpolator());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view2.startAnimation(sa2);
                // view2 and view3 share one ScaleAnimation instance, so they start together and
                // run in step.
                view3.startAnimation(sa2);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);

            }
        }, 200);

        final ScaleAnimation sa5 = new ScaleAnimation(0, 1, 1, 1);
        sa5.setDuration(500);
        sa5.setInterpolator(new DecelerateInterpolator());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view5.startAnimation(sa5);
                view5.setVisibility(View.VISIBLE);

            }
        }, 500);

        final ScaleAnimation sa6 = new ScaleAnimation(0, 1, 1, 1);
        sa6.setDuration(500);
        sa6.setInterpolator(new DecelerateInterpolator());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view6.startAnimation(sa6);
                view6.setVisibility(View.VISIBLE);

            }
        }, 800);

        final ScaleAnimation sa7 = new ScaleAnimation(0, 1, 1, 1);
        sa7.setDuration(500);
        sa7.setInterpolator(new DecelerateInterpolator());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view7.startAnimation(sa7);
                view7.setVisibility(View.VISIBLE);

            }
        }, 1100);

        // Unlike the others, this scales both axes from 0 around the view's centre (pivot 0.5 of
        // its own size), so view4 grows outward instead of sweeping in from the left.
        final ScaleAnimation saZoom = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        saZoom.setDuration(500);
        saZoom.setInterpolator(new DecelerateInterpolator());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view4.startAnimation(saZoom);
                view4.setVisibility(View.VISIBLE);

            }
        }, 200);

    }

}
