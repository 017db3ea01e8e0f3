/*
 * Recursively sets CENTER_CROP on every ImageView under a view, descending through nested groups.
 */
package cn.dalmevo.reader.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Makes the (blurred) header background fill its box: every ImageView in it gets CENTER_CROP.
 */
public class ImageViewManager {

    /**
     * Any view that is neither an ImageView nor a group is left unchanged.
     */
    public static void changeScaleType(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeScaleType(group.getChildAt(i));
            }
        }
    }
}
