/*
 * A muted-by-default player variant that uses the same layout as MyJZVideoPlayerDouYin and is
 * built around the isSilencePattern flag. While the flag is true, the start, playing, completion
 * and playOnThisJzvd steps each run the base step first, then give up audio focus and set the
 * volume to zero through the shared JZMediaManager. On mobile data no prompt is shown; instead the
 * flag is cleared and playback starts directly. onPrepared mutes no matter what the flag holds.
 * The error state shows the thumbnail again, and touches skip the base class's handling.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.PlayerPackage.ComplateListener;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;

public class MyJZVideoPlayerStartAd extends JZVideoPlayerStandard {

    Context context;

    /**
     * The flag is public and also reachable through setSilencePattern, and only steps that run
     * after a change see the new value.
     */
    public boolean isSilencePattern = true; // play muted

    public MyJZVideoPlayerStartAd(Context context) {
        super(context);
        this.context = context;
    }

    public MyJZVideoPlayerStartAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void init(Context context) {
        super.init(context);
    }


    @Override
    public void startVideo() {
        super.startVideo();
        if (isSilencePattern) {
            setAudioFocus(false);
            setVolume(true);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // This mutes on every prepare without checking isSilencePattern.
        setVolume(true);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (isSilencePattern) {
            setAudioFocus(false);
            setVolume(true);
        }
    }


    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (isSilencePattern) {
            setAudioFocus(false);
            setVolume(true);
        }


        Loger.e("onStateAutoComplete", "onStateAutoComplete:" + isSilencePattern);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // The thumbnail is shown again after the base error handling, so the cover stays visible
        // in the error state.
        thumbImageView.setVisibility(VISIBLE);
        Loger.e("startAd--", "onErrorPlayer");
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        if (isSilencePattern) {
            setAudioFocus(false);
            setVolume(true);
        }

    }

    public void setSilencePattern(boolean silenceStatus) {
        isSilencePattern = silenceStatus;
    }

    public boolean getSilencePattern() {
        return isSilencePattern;
    }


    public void setVolume(boolean isSilent) {
        if (isSilent) {
            // This goes through the JZMediaManager singleton's media interface, so it acts on the
            // shared media rather than on something held by this view. A value of 0 mutes both
            // channels, and 1 is full volume.
            JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);

        } else {
            JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
        }

    }


    public void setAudioFocus(boolean hasAudioFocus) {
        // Passing true requests transient focus for the music stream, and false abandons it. Both
        // use the inherited onAudioFocusChangeListener, so abandoning releases the focus that a
        // request with that listener took.
        final AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (hasAudioFocus) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    private ComplateListener complateListener;

    public void setComplateListener(ComplateListener listener) {
        complateListener = listener;
    }

    @Override
    public void showWifiDialog() {
        onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
        // The flag is cleared before startVideo so that the startVideo override skips muting and
        // giving up focus for this start.
        isSilencePattern = false;
        startVideo();
        WIFI_TIP_DIALOG_SHOWED = true;
    }

    /**
     * Playing shows the pause icon, and completion shows the replay icon and label. Error hides
     * both, and other states only switch to the play icon.
     */
    @Override
    public void updateStartImage() {
        // playing
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector_new);
            replayTextView.setVisibility(View.INVISIBLE);
        // error
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);
        // auto complete
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector_new);
            replayTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void reSetRetryLayout() {
        // This does nothing before the retry layout exists. Any exception inside the try is
        // swallowed, keeping whatever was restyled before it.
        if (mRetryLayout == null) {
            return;
        }
        try {
            //ئېرور ۋاقتىدىكى شەكلىنى ئۆزگەرتىمىز
            int ilayout = mRetryLayout.getChildCount();
            for (int i = 0; i < ilayout; i++) {
                View v = mRetryLayout.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setText("فىلم قويۇش مەغلۇپ بولدى");
                    ((TextView) v).setTypeface(NurApplication.UIFont);
                    break;
                }
            }
            mRetryBtn.setTypeface(NurApplication.UIFont);
            mRetryBtn.setText("قايتا سىناش");
            replayTextView.setTypeface(NurApplication.UIFont);
            replayTextView.setText("قايتا قويۇش");
        } catch (Exception e) {
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_douyin;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // This returns false without calling super, so the base touch handling is skipped and the
        // event is not consumed.
        return false;
    }
}
