/*
 * Skin-library inflater hook that replaces each SimpleDraweeView tag in a layout with the
 * night-aware SkinSimpleDrawerView.
 */
package cn.dalmevo.reader.SkinViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

public class SkinSimpleDrawerViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Every other tag name gets null from this inflater.
        View view = null;
        switch (name) {
            case "com.facebook.drawee.view.SimpleDraweeView":
                view = new SkinSimpleDrawerView(context, attrs);
                break;
            default:
                break;
        }
        return view;
    }

}
