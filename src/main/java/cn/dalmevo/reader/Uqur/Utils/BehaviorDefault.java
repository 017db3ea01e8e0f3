/*
 * A FloatingActionButton behavior for a CoordinatorLayout that accepts any vertical nested scroll
 * from its siblings. On each scroll it calls show() when the content moves down while the button
 * is visible, or up while it is hidden. Both branches call show(), so scrolling never hides the
 * button.
 */
package cn.dalmevo.reader.Uqur.Utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class BehaviorDefault extends FloatingActionButton.Behavior {



    /**
     * This two-argument constructor lets the behavior be named in a layout attribute, and both
     * arguments are ignored.
     */
    public BehaviorDefault(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Vertical scrolls are always accepted, and other axes fall back to the superclass
        // decision.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE)
        {

            child.show();

        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE)
        {

            child.show();
        }
    }
}
