// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by any registry here:
// a line of one colour and the given height (px) under the whole width of the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    private View view;
    private int height;

    public ColorBar(Context context, int color, int height) {
        this.height = height;
        view = new View(context);
        view.setBackgroundColor(color);
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }
}
