/*
 * Extends the standard JZ player with two behaviours: outside full screen, a tap on the back
 * button goes to a listener, and a flag forces the start button and bottom bar invisible. The flag
 * lives in controlsHidden, so every later visibility pass of the base player through
 * setAllControlsVisiblity is overridden until showControls clears it.
 */
package cn.dalmevo.reader.NewVideo.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Movie player: its back button also shows in the normal (not full-screen) window and then calls
 * the back listener; hideControls() keeps the start button and bottom bar hidden (e.g. until an
 * episode is paid) until showControls().
 */
public class MyJzvdStd extends JZVideoPlayerStandard {

    public interface setBackListener {
        void onBack();
    }

    private setBackListener backListener;
    private boolean controlsHidden = false;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetBackListener(setBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        // Runs after super.setUp, so currentScreen already holds the screen mode that was passed
        // in.
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN && backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a back tap outside full screen with a listener set is taken over; full-screen back
        // taps, and any tap with no listener, fall through to the base player.
        if (v == backButton && currentScreen != SCREEN_WINDOW_FULLSCREEN && backListener != null) {
            backListener.onBack();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        // Only the bottom bar and start button are forced; the other five visibilities pass
        // through unchanged, so loading and thumbnail states still update while hidden.
        if (controlsHidden) {
            bottomCon = View.INVISIBLE;
            startBtn = View.INVISIBLE;
        }
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
    }

    public void hideControls() {
        controlsHidden = true;
        // Hides the views at once as well, since the flag alone affects only the next visibility
        // pass.
        startButton.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
    }

    public void showControls() {
        controlsHidden = false;
        startButton.setVisibility(View.VISIBLE);
    }
}
