/*
 * A LinearLayout that gives itself the white background on Android 10 and earlier, from either
 * constructor.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import skin.support.content.res.SkinCompatResources;

public class ThemeQLinerLayout extends LinearLayout {
    public ThemeQLinerLayout(Context context) {
        super(context);
        initBackgroundColor();
    }

    public ThemeQLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackgroundColor();
    }


    /**
     * In night skin mode the skin library supplies the active skin's white; otherwise the plain
     * resource is used. Because this runs after super, it replaces any XML background on those
     * releases.
     */
    private void initBackgroundColor(){
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            if (NurApplication.isSkinNightforNew){
                setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.white));
            }else {
                setBackgroundColor(getResources().getColor(R.color.white));
            }

        }

    }
}
