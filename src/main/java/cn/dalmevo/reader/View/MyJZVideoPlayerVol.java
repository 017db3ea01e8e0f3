/*
 * Extends the standard jzvd player with a silent mode. When isSilencePattern is set, playback
 * starts muted and without audio focus. Entering fullscreen takes focus and restores sound, and
 * playing in place mutes it again. Volume is changed directly on the shared media manager's
 * MediaPlayer, so it affects whichever video currently owns that player. The class also puts fixed
 * strings in the app font on the retry and replay controls, limits blank-area taps to list mode,
 * and supplies its own layout.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;

public class MyJZVideoPlayerVol extends JZVideoPlayerStandard {

    /**
     * When true the player runs muted. The wifi path in showWifiDialog sets it back to false
     * before starting.
     */
    public boolean isSilencePattern = false;
    public boolean isAutoPlay = true;
    Context context;
    public MyJZVideoPlayerVol(Context context) {
        super(context);
        this.context=context;
    }

    public MyJZVideoPlayerVol(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // In silent mode, audio focus is given up right after the start so that other audio keeps
        // playing.
        if (isSilencePattern) {
            setAudioFocus(false);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Mutes only in list mode, so a player that is already fullscreen keeps its sound.
        if (isSilencePattern && currentScreen == SCREEN_WINDOW_LIST)
            setVolume(true);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Runs in either mode, so a finished video always leaves focus released and the shared
        // player muted.
        setAudioFocus(false);
        setVolume(true);
        Loger.e("onStateAutoComplete","onStateAutoComplete:"+ isSilencePattern);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        if (isSilencePattern) {
            // Fullscreen takes transient focus and restores volume to 1.0 so the video becomes
            // audible.
            setAudioFocus(true);
            setVolume(false);
        }
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        if (isSilencePattern) {
            setAudioFocus(false);
            setVolume(true);
        }
    }

    public void setSilencePattern(boolean silencePattern) {
        this.isSilencePattern = silencePattern;
    }

    public boolean getSilencePattern() {
        return this.isSilencePattern;
    }

    /**
     * Casts the media interface to JZMediaSystem, which only works while that is the
     * implementation in use. Passing true sets both channels to 0.0, and false sets them to 1.0.
     */
    public void setVolume(boolean isSilence) {
        if (isSilence) {
            ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer.setVolume(0.0f, 0.0f);
        } else {
            ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    public void setAudioFocus(boolean isFocus) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (isFocus) {
            // Transient gain is requested, and the same listener is passed when the focus is
            // abandoned later.
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    @Override
    public void showWifiDialog() {
        // No prompt is shown here: the click is reported, silent mode is turned off and playback
        // starts at once. The shared flag is then set as if the prompt had been shown.
        onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
        setSilencePattern(false);
        startVideo();
        WIFI_TIP_DIALOG_SHOWED = true;
    }
    
    public  void  reSetRetryLayout(){
            if (mRetryLayout == null) return;
            // Only the first TextView child gets the text and font, because the break stops the
            // loop there.
            if(mRetryLayout.getChildCount()>0){
                for(int i=0;i<mRetryLayout.getChildCount();i++){
                  View currentView= mRetryLayout.getChildAt(i);
                  if(currentView instanceof  TextView  ){
                      ((TextView) currentView).setText("فىلم قويۇش مەغلۇپ بولدى");
                      ((TextView) currentView).setTypeface(NurApplication.UIFont);
                      break;
                  }

                }
            }
        mRetryBtn.setTypeface(NurApplication.UIFont);
        mRetryBtn.setText("قايتا سىناش");

        replayTextView.setTypeface(NurApplication.UIFont);
        replayTextView.setText("قايتا قويۇش");
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Gives the seek target as a percentage of the duration, with a zero
                        // duration replaced by 1 to avoid division by zero. For example, 30000 ms
                        // into 120000 ms gives 25.
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        bottomProgressBar.setProgress(progress);
                    }
                    if (!mChangePosition && !mChangeVolume) {
                        // A plain tap with no seek or volume drag toggles the controls only in
                        // list mode.
                        if(currentScreen==SCREEN_WINDOW_LIST){
                            onEvent(JZUserActionStandard.ON_CLICK_BLANK);
                            onClickUiToggle();
                        }
                    }
                    break;
            }
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The auto-hide timer is paused while the seek bar is held and restarted when
                    // it is released.
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }
        }
        // Always hands the event to the parent afterwards, so its gesture handling still runs
        // after these extra steps.
        return super.onTouch(v, event);
    }
    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_mine;
    }
}
