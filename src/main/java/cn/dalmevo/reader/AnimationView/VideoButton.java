/*
 * Video tab button that swaps between ic_video0 and ic_video1 inside the view_videobutton layout,
 * tracking its state in a static flag.
 */
package cn.dalmevo.reader.AnimationView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalmevo.reader.R;

public class VideoButton extends LinearLayout {
    Context context;
    /**
     * Static, so the value is shared by every VideoButton instance.
     */
    public static boolean isSelected = false;
    ImageView img;

    public VideoButton(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        img.setImageResource(R.mipmap.ic_video0);

    }

    public VideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        img.setImageResource(R.mipmap.ic_video0);


    }

    public void selected() {
        // Repeat calls return early while the flag is true; because the flag is shared, this also
        // applies when another VideoButton set it.
        if (isSelected) {
            return;
        }
        isSelected = true;
        img.setImageResource(R.mipmap.ic_video1);

    }

    public void unSelected() {
        isSelected = false;
        img.setImageResource(R.mipmap.ic_video0);
    }

}
