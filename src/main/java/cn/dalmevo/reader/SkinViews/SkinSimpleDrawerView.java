/*
 * Fresco image view that drops to half opacity while the stored night-skin preference is on. It
 * checks the preference when constructed and again each time the skin library calls applySkin.
 */
package cn.dalmevo.reader.SkinViews;

import android.content.Context;
import android.util.AttributeSet;

import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import skin.support.widget.SkinCompatSupportable;

public class SkinSimpleDrawerView extends SimpleDraweeView implements SkinCompatSupportable {
    Context context;
    public SkinSimpleDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept so that later applySkin calls can read preferences.
        this.context=context;
        setNight();
    }

    @Override
    public void applySkin() {
        setNight();
    }

    void setNight(){
        // Any failure while reading the preference leaves the current alpha unchanged.
        try{
            if (PreferencesUtils.getBoolean(context, "isSkinNight", false)) {
                this.setAlpha(0.5f);
            } else {
                this.setAlpha(1.0f);
            }
        }catch (Exception e){}

    }
}
