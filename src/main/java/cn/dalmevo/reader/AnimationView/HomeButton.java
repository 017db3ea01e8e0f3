/*
 * Home tab button that swaps its icon between ic_home0 and ic_home1 and, when selected, reveals
 * three line views one after another with a grow animation. The lines start GONE. selected() shows
 * them in a staggered sequence driven by Handler posts, and unSelecnted() hides them at once. The
 * static isSelected flag links the two: the delayed steps read it, so a quick unselect stops the
 * later lines from being shown.
 */
package cn.dalmevo.reader.AnimationView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;

public class HomeButton extends RelativeLayout {

    Context context;
    ImageView img;
    View line1, line2, line3;
    /**
     * Shared by all HomeButton instances; the delayed runnables in selected() read it when they
     * run, not when they are posted.
     */
    public static boolean isSelected = false;

    public HomeButton(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_homebutton, this);
        img = (ImageView) findViewById(R.id.img);
        line1 = findViewById(R.id.l1);
        line2 = findViewById(R.id.l2);
        line3 = findViewById(R.id.l3);
        img.setImageResource(R.mipmap.ic_home0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
    }

    public HomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_homebutton, this);
        img = (ImageView) findViewById(R.id.img);
        line1 = findViewById(R.id.l1);
        line2 = findViewById(R.id.l2);
        line3 = findViewById(R.id.l3);
        img.setImageResource(R.mipmap.ic_home0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
    }


    public void selected() {
        Loger.e("selected", "home");
        isSelected = true;
        img.setImageResource(R.mipmap.ic_home1);

        // Scales X from 0 to full width while Y stays at 1; with the default pivot at the left
        // edge, the line grows rightward over 200 ms.
        ScaleAnimation sa1 = new ScaleAnimation(0, 1, 1, 1);
        sa1.setDuration(200);
        sa1.setInterpolator(new DecelerateInterpolator());
        line1.setVisibility(View.VISIBLE);
        line1.startAnimation(sa1);

        // new Handler() binds to the calling thread's Looper, so selected() must run on a thread
        // that has one, such as the UI thread. line2 starts 50 ms and line3 100 ms after line1, so
        // all three finish by 300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation sa2 = new ScaleAnimation(0, 1, 1, 1);
                sa2.setDuration(200);
                sa2.setInterpolator(new DecelerateInterpolator());
                if (isSelected) line2.setVisibility(View.VISIBLE);
                line2.startAnimation(sa2);
            }
        }, 50);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation sa3 = new ScaleAnimation(0, 1, 1, 1);
                sa3.setDuration(200);
                sa3.setInterpolator(new DecelerateInterpolator());
                if (isSelected) line3.setVisibility(View.VISIBLE);
                line3.startAnimation(sa3);
            }
        }, 100);


    }

    public void unSelecnted() {
        isSelected = false;
        img.setImageResource(R.mipmap.ic_home0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
    }

}
