// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by any registry here:
// a bar drawn with a drawable, by default at the drawable's own size.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableBar implements ScrollBar {

    private Drawable drawable;
    private View view;
    private Gravity gravity;

    public DrawableBar(Context context, Drawable drawable, Gravity gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        view = new View(context);
        view.setBackground(drawable);
    }

    @Override
    public int getHeight(int tabHeight) {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth(int tabWidth) {
        int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        return width > 0 ? width : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
