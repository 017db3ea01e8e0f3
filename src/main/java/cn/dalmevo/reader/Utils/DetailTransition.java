/*
 * A transition set of three that the framework runs on shared views when a page changes; it needs
 * API 21 or higher.
 */
package cn.dalmevo.reader.Utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared-element transition between the login and register pages: bounds, transform and image change together.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DetailTransition extends TransitionSet {

    public DetailTransition() {
        // ORDERING_TOGETHER starts all three at once instead of one after another.
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform());
    }
}
