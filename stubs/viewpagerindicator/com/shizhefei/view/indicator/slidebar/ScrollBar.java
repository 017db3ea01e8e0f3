// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by any registry here:
// the bar an indicator draws at the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    /** The view drawn as the bar, sized getWidth x getHeight. */
    View getSlideView();

    Gravity getGravity();

    /**
     * The library's Gravity also has TOP_FLOAT, BOTTOM_FLOAT and CENTENT_BACKGROUND, which this
     * stub lacks.
     */
    enum Gravity {
        TOP, BOTTOM, CENTENT
    }
}
