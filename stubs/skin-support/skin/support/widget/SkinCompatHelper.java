// Stand-in for skin-support (skin.support), not served by any registry here: remembers the colour
// resources a view got from its layout (android:textColor, android:background) and sets them again
// under the current skin: those of a skinnable view, and of the other views the skin's layout
// factory inflates (SkinCompatManager), as the library's own views do.
package skin.support.widget;

import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatHelper {

    public static final int INVALID_ID = 0;

    private final TextView view;
    private final int[] colorResIds;

    public SkinCompatHelper(TextView view, AttributeSet attrs) {
        this.view = view;
        colorResIds = colorResIds(view, attrs);
        SkinCompatManager.addSkinView((SkinCompatSupportable) view);
    }

    /** The colour resources the layout gives to android:textColor and android:background, INVALID_ID where none. */
    public static int[] colorResIds(View view, AttributeSet attrs) {
        int[] ids = {INVALID_ID, INVALID_ID};
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textColor, android.R.attr.background});
            ids[0] = colorOnly(view, a.getResourceId(0, INVALID_ID));
            ids[1] = colorOnly(view, a.getResourceId(1, INVALID_ID));
            a.recycle();
        }
        return ids;
    }

    private static int colorOnly(View view, int resId) {
        return resId != INVALID_ID && "color".equals(view.getResources().getResourceTypeName(resId)) ? resId : INVALID_ID;
    }

    public void applySkin() {
        applySkin(view, colorResIds);
    }

    /** Sets the text colour (of a TextView) and the background of colorResIds under the current skin. */
    public static void applySkin(View view, int[] colorResIds) {
        if (colorResIds[0] != INVALID_ID && view instanceof TextView) {
            Integer color = SkinCompatResources.getSkinColor(view.getContext(), colorResIds[0]);
            if (color != null) {
                ((TextView) view).setTextColor(color);
            } else {
                ((TextView) view).setTextColor(ContextCompat.getColorStateList(view.getContext(), colorResIds[0]));
            }
        }
        if (colorResIds[1] != INVALID_ID) {
            view.setBackgroundColor(SkinCompatResources.getColor(view.getContext(), colorResIds[1]));
        }
    }
}
