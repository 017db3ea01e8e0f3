/*
 * A player variant with its own layout that reports two moments to optional callbacks: each start
 * through startVideo, and each natural end through onStateAutoComplete. The mobile-data warning is
 * a custom dialog, and its confirm path, or any exception while building it, starts playback.
 * Because the start callback lives in startVideo, it also fires when playback begins from that
 * dialog. updateStartImage and reSetRetryLayout handle the icon states and restyle the error view
 * with the app font.
 */
package cn.dalmevo.reader.View;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

public class MyJZVideoPlayerNew extends JZVideoPlayerStandard {

    Context context;


    /**
     * This callback fires after every startVideo call, including the calls made by the warning
     * dialog's confirm button and by its fallback.
     */
    public interface StartVideoListener {
        public void onStart();
    }

    public void setStartVideoListener(StartVideoListener startVideoListener) {
        this.startVideoListener = startVideoListener;
    }

    /**
     * The listener is null until setStartVideoListener is called, and while it is null startVideo
     * behaves exactly like the base class.
     */
    private StartVideoListener startVideoListener;


    public MyJZVideoPlayerNew(Context context) {
        super(context);
        this.context = context;
    }


    public MyJZVideoPlayerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void init(Context context) {
        super.init(context);
    }

    public interface ComplateVideoListener {
        public void onComplate();
    }

    /**
     * Set by setComplateListener, where each call replaces the previous listener and null turns
     * reporting off.
     */
    private ComplateVideoListener complateVideoListener;

    public void setComplateListener(ComplateVideoListener listener) {
        complateVideoListener = listener;
    }


    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

           // This runs after super, so the base class has already switched to its completed state
           // when the callback runs.
           if (null != complateVideoListener) complateVideoListener.onComplate();

    }

    @Override

    public void startVideo() {
        // super.startVideo() runs before the callback, so if super throws, the callback does not
        // fire.
        super.startVideo();
        //开始播放
        if(null!=startVideoListener) startVideoListener.onStart();
    }



    @Override
    public void showWifiDialog() {

        // If inflating or showing the dialog throws, the catch starts playback with no prompt
        // through the overridden startVideo, so the start callback still fires.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.demo_dialog, null);
            MTextView content = (MTextView) view.findViewById(R.id.content);
            MTextView dialogNo = (MTextView) view.findViewById(R.id.dialogNo);
            MTextView dialogYes = (MTextView) view.findViewById(R.id.dialogYes);
            builder.setView(view);
            final Dialog dialog = builder.create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            content.setText("ئىشلىتىۋاتقىنىڭىز كۆچمە توركەن، ئېقىم مىقدارى خورىشى مۇمكىن، داۋاملىق قويامسىز؟");
            dialogNo.setText("ياق");
            dialogYes.setText("ھەئە");
            dialogNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    MyJZVideoPlayerNew.this.onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
                    // startVideo here is this class's override, so confirming also fires the start
                    // callback. The flag is set afterwards, and only on this path or the fallback.
                    MyJZVideoPlayerNew.this.startVideo();
                    WIFI_TIP_DIALOG_SHOWED = true;
                }
            });
        } catch (Exception e) {
            onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
            startVideo();
            WIFI_TIP_DIALOG_SHOWED = true;
        }

    }

    /**
     * In CURRENT_STATE_ERROR, for example, both the button and the replay label are hidden. Any
     * state not listed keeps the button's current visibility and only switches it to the play
     * icon.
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
        // This returns quietly before the layout exists. Inside the try, any failure stops the
        // restyling and is dropped, leaving earlier changes in place.
        if (mRetryLayout == null) {
            return;
        }
        try {
            //ئېرور ۋاقتىدىكى شەكلىنى ئۆزگەرتىمىز
            int ilayout = mRetryLayout.getChildCount();
            // Only the first TextView child gets the failure text.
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
        return R.layout.jz_layout_standard_mine;
    }

}
