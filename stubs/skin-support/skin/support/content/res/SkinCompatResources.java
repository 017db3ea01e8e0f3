// Stand-in for skin-support (skin.support), not served by any registry here: resource values under
// the current skin. A loaded skin is a set of colours by resource name; a colour (or a colour used
// as a drawable) the skin names answers the skin's value, anything else the app's own resource.
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;

import java.util.Collections;
import java.util.Map;

public class SkinCompatResources {

    private static Map<String, Integer> skinColors = Collections.emptyMap();

    /** Sets the colours of the loaded skin by resource name; null or empty goes back to the app's own. */
    public static void setSkinColors(Map<String, Integer> colors) {
        skinColors = colors == null ? Collections.<String, Integer>emptyMap() : colors;
    }

    /** The skin's colour for a colour resource, or null when the default skin is on or the skin lacks it. */
    public static Integer getSkinColor(Context context, int resId) {
        // Only colour resources are looked up here, while skin-support also takes drawables and
        // other resource types from the skin package by name.
        if (skinColors.isEmpty() || resId == 0 || !"color".equals(context.getResources().getResourceTypeName(resId))) {
            return null;
        }
        return skinColors.get(context.getResources().getResourceEntryName(resId));
    }

    public static int getColor(Context context, int resId) {
        Integer color = getSkinColor(context, resId);
        return color != null ? color : ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        Integer color = getSkinColor(context, resId);
        return color != null ? new ColorDrawable(color) : ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        Integer color = getSkinColor(context, resId);
        return color != null ? new ColorDrawable(color) : AppCompatResources.getDrawable(context, resId);
    }
}
