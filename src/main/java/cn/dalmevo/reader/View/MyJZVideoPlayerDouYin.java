/*
 * A player variant with its own layout that reports when a video plays to its end and shows the
 * thumbnail again on error. It also turns off the base class's touch handling. The mobile-data
 * warning is a custom dialog inflated from demo_dialog, and if building it throws, playback starts
 * at once as if the user had agreed. updateStartImage maps the current state to the play, pause or
 * replay icon and the replay label. reSetRetryLayout restyles the error views with the app font
 * once they exist.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.PlayerPackage.ComplateListener;
import cn.dalmevo.reader.R;

public class MyJZVideoPlayerDouYin extends JZVideoPlayerStandard {

    Context context;
    /**
     * This listener is optional, and null means completion is not reported. Each
     * setComplateListener call replaces the previous listener rather than adding another.
     */
    private ComplateListener complateListener;

    public MyJZVideoPlayerDouYin(Context context) {
        super(context);
        this.context = context;
    }

    public MyJZVideoPlayerDouYin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void setComplateListener(ComplateListener listener) {
        complateListener = listener;
    }


    @Override
    public void onStateAutoComplete() {
        // super runs first, so the listener sees the player already in its completed state.
        super.onStateAutoComplete();

        if (null != complateListener) complateListener.onComplate();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // After the base error handling, the thumbnail is made visible again so the cover image
        // stays on screen in the error state.
        thumbImageView.setVisibility(VISIBLE);
    }


    @Override
    public void showWifiDialog() {
        try {
            // Building, showing and wiring the dialog all sit inside the try. On any exception,
            // the catch starts playback without asking, using the same three steps as the confirm
            // button.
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
            // The transparent window background means only the inflated layout is drawn, and the
            // dim flag darkens the screen behind it.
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
                    // The flag is set only on this path and in the fallback, so tapping the no
                    // label leaves it unchanged.
                    MyJZVideoPlayerDouYin.this.onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
                    MyJZVideoPlayerDouYin.this.startVideo();
                    WIFI_TIP_DIALOG_SHOWED = true;
                }
            });
        } catch (Exception e) {
            onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
            startVideo();
            WIFI_TIP_DIALOG_SHOWED = true;
        }
    }

    public void reSetRetryLayout() {
        if (mRetryLayout == null) {
            return;
        }
        // The null check sits outside the try, so a missing retry layout returns quietly. Failures
        // while restyling are swallowed and leave earlier changes applied.
        try {
            //                ئېرور ۋاقتىدىكى شەكلىنى ئۆزگەرتىمىز
            int ilayout = mRetryLayout.getChildCount();
            // Only the first TextView child is rewritten, because break stops the scan.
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
        // Returning false without calling super skips the base class's touch handling and leaves
        // the event unconsumed.
        return false;
    }


    /**
     * In CURRENT_STATE_AUTO_COMPLETE, for example, the button shows the replay icon and the replay
     * label is visible. In the last branch only the button's icon changes, and its visibility is
     * left as it was.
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


}
