/*
 * Wraps a single view, stored at construction in mainView, behind a startAnim() entry point.
 */
package cn.dalmevo.reader.AnimationView;

import android.view.View;

public class ShareDialogAnimator {

    View mainView;

    public ShareDialogAnimator(View view) {
        this.mainView = view;
    }

    public void startAnim() {

    }

}
