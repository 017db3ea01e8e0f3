// Stand-in for skin-support (skin.support), not served by any registry here: remembers the colour
// resources a skinnable view got from its layout (android:textColor, android:background) and sets
// them again under the current skin.
package skin.support.widget;

import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatHelper {

    public static final int INVALID_ID = 0;

    private final TextView view;
    private int textColorResId = INVALID_ID;
    private int backgroundResId = INVALID_ID;

    public SkinCompatHelper(TextView view, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textColor, android.R.attr.background});
            textColorResId = colorOnly(a.getResourceId(0, INVALID_ID));
            backgroundResId = colorOnly(a.getResourceId(1, INVALID_ID));
            a.recycle();
        }
        SkinCompatManager.addSkinView((SkinCompatSupportable) view);
    }

    private int colorOnly(int resId) {
        return resId != INVALID_ID && "color".equals(view.getResources().getResourceTypeName(resId)) ? resId : INVALID_ID;
    }

    public void applySkin() {
        if (textColorResId != INVALID_ID) {
            Integer color = SkinCompatResources.getSkinColor(view.getContext(), textColorResId);
            if (color != null) {
                view.setTextColor(color);
            } else {
                view.setTextColor(ContextCompat.getColorStateList(view.getContext(), textColorResId));
            }
        }
        if (backgroundResId != INVALID_ID) {
            view.setBackgroundColor(SkinCompatResources.getColor(view.getContext(), backgroundResId));
        }
    }
}
