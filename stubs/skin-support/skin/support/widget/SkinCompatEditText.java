// Stand-in for skin-support (skin.support), not served by any registry here: an AppCompatEditText that
// follows the skin: colour resources its layout gives to textColor/background are set again on
// applySkin().
package skin.support.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class SkinCompatEditText extends AppCompatEditText implements SkinCompatSupportable {

    private SkinCompatHelper helper;

    public SkinCompatEditText(Context context) {
        super(context);
        init(null);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        helper = new SkinCompatHelper(this, attrs);
        helper.applySkin();
    }

    @Override
    public void applySkin() {
        helper.applySkin();
    }
}
