/*
 * Shows a two-state circle icon inside the view_videobutton layout: selected() swaps in ic_circle1
 * and unSelected() restores ic_circle0, recording the state in a static flag.
 */
package cn.dalmevo.reader.AnimationView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalmevo.reader.R;

public class CircleButton extends LinearLayout {
    Context context;
    /**
     * Static, so one value is shared by every CircleButton instance and reflects whichever
     * instance was selected or unselected last.
     */
    public static boolean isSelected = false;
    ImageView img;

    public CircleButton(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        // Starts with the unselected icon so the image agrees with isSelected's initial false.
        img.setImageResource(R.mipmap.ic_circle0);

    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_videobutton, this);
        img = (ImageView) findViewById(R.id.img);
        img.setImageResource(R.mipmap.ic_circle0);
    }

    public void selected() {
        isSelected = true;
        img.setImageResource(R.mipmap.ic_circle1);
    }

    public void unSelected() {
        isSelected = false;
        img.setImageResource(R.mipmap.ic_circle0);
    }

}
