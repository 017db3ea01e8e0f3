/*
 * User tab button that swaps its icon between ic_me0 and ic_me1 and owns two line views, line1 and
 * line2, which start GONE. selected() changes only the icon, while unSelected() restores ic_me0
 * and hides both lines. anim1() and anim2() each reveal one line with a two-step scale. The second
 * step is started from the first animation's end callback, so the two steps run back to back.
 */
package cn.dalmevo.reader.AnimationView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.R;

public class UserButton extends RelativeLayout {

    Context context;
    ImageView img;
    View line1, line2;
    public static boolean isSelected = false;

    public UserButton(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_userbutton, this);
        img = (ImageView) findViewById(R.id.img);
        line1 = findViewById(R.id.l1);
        line2 = findViewById(R.id.l2);
        img.setImageResource(R.mipmap.ic_me0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    public UserButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_userbutton, this);
        img = (ImageView) findViewById(R.id.img);
        line1 = findViewById(R.id.l1);
        line2 = findViewById(R.id.l2);
        img.setImageResource(R.mipmap.ic_me0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }


    /**
     * Only the icon changes; line1 and line2 keep whatever visibility they already had.
     */
    public void selected() {

        img.setImageResource(R.mipmap.ic_me1);


    }

    /**
     * Hides both lines as well as resetting the icon, so lines shown by anim1() or anim2()
     * disappear here.
     */
    public void unSelected() {

        img.setImageResource(R.mipmap.ic_me0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    void anim1() {
        //缩小再放大的动画
        Animation animation1 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(150);
        animation1.setInterpolator(new DecelerateInterpolator());
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Because this starts in the end callback, the expand begins only after the
                // collapse finishes. Y grows from 0 to 1 around the centre over another 150 ms,
                // 300 ms in all, and line1 is made VISIBLE in case it was GONE.
                Animation animation2 = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(150);
                animation2.setInterpolator(new DecelerateInterpolator());
                line1.startAnimation(animation2);
                line1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        line1.startAnimation(animation1);
    }

    void anim2() {
        //缩小再放大的动画
        Animation animation1 = new ScaleAnimation(1.0f, 0.4f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(150);
        animation1.setInterpolator(new DecelerateInterpolator());
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Widens back from 0.4 to full width once the narrowing ends, so line2 pulses
                // horizontally over 300 ms in total and is left VISIBLE.
                Animation animation2 = new ScaleAnimation(0.4f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(150);
                animation2.setInterpolator(new DecelerateInterpolator());
                line2.startAnimation(animation2);
                line2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        line2.startAnimation(animation1);
    }

}
