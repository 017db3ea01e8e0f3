/*
 * Video tab button variant that swaps between the new_video_unselection and new_video_selection
 * icons inside the view_videobutton layout, tracking its state in a static flag.
 */
package cn.dalmevo.reader.AnimationView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalmevo.reader.R;

public class NewVideoButton extends LinearLayout {
    Context context;
    /**
     * Static, so every NewVideoButton instance reads and writes the same value; it is a separate
     * field from the flags in VideoButton and CircleButton.
     */
    public static boolean isSelected = false;
    ImageView img;

    public NewVideoButton(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        // Starts unselected so the icon agrees with isSelected's initial false.
        img.setImageResource(R.mipmap.new_video_unselection);

    }

    public NewVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        img.setImageResource(R.mipmap.new_video_unselection);
    }

    public void selected() {
        isSelected = true;
        img.setImageResource(R.mipmap.new_video_selection);
    }

    public void unSelected() {
        isSelected = false;
        img.setImageResource(R.mipmap.new_video_unselection);
    }

}
