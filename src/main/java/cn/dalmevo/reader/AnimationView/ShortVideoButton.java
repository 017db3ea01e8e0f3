/*
 * Tab button that inflates view_videobutton and swaps its icon between ic_video0 (unselected) and
 * ic_video1 (selected). Both constructors do the same setup, so the button always starts
 * unselected.
 */
package cn.dalmevo.reader.AnimationView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalmevo.reader.R;

/**
 * Short-video tab button: same layout as VideoButton, and no icons of its own, so it shows the
 * video tab's pair.
 */
public class ShortVideoButton extends LinearLayout {
    Context context;
    /**
     * Static, so one flag is shared by every instance and outlives any single button.
     */
    public static boolean isSelected = false;
    ImageView img;

    public ShortVideoButton(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        // Starts with the unselected icon; selected() and unSelected() switch the icon and the
        // shared flag together.
        img.setImageResource(R.mipmap.ic_video0);
    }

    public ShortVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        img.setImageResource(R.mipmap.ic_video0);
    }

    public void selected() {
        isSelected = true;
        img.setImageResource(R.mipmap.ic_video1);
    }

    public void unSelected() {
        isSelected = false;
        img.setImageResource(R.mipmap.ic_video0);
    }

}
