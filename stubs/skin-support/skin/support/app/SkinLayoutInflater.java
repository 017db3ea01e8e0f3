// Stand-in for skin-support (skin.support), not served by any registry here: an inflater added to
// SkinCompatManager; it may create the view for a layout tag (or return null to pass).
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
