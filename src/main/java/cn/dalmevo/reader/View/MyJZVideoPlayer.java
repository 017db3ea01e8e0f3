/*
 * Extends the library's standard player so that its mobile-data warning becomes a material dialog
 * with two buttons, and adds reSetRetryLayout to restyle the error views with the app font. Both
 * buttons close the dialog, and only the second one starts playback. reSetRetryLayout reads views
 * that the base class inflates, so it changes nothing if it is called before mRetryLayout exists.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.flyco.dialog.listener.OnBtnClickL;
import cn.flyco.dialog.widget.MaterialDialog;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

public class MyJZVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Keeps the constructor's context, which builds the dialog and looks up the colorPrimary title
     * color.
     */
    Context context;

    public MyJZVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public MyJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void showWifiDialog() {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.title("ئەسكەرتىش").titleTextSize(18)
                .titleTextColor(context.getResources().getColor(R.color.colorPrimary))
                .content("ئىشلىتىۋاتقىنىڭىز كۆچمە توركەن، ئېقىم مىقدارى خورىشى مۇمكىن، داۋاملىق قويامسىز؟")
                .btnText("ياق", "ھەئە")
        ;

        dialog.show();
        // The first listener goes with the first btnText label and only closes the dialog. The
        // second closes it and starts playback.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // ON_CLICK_START_THUMB comes before startVideo() so the event is reported
                        // before playback begins.
                        MyJZVideoPlayer.this.onEvent(JZUserActionStandard.ON_CLICK_START_THUMB);
                        MyJZVideoPlayer.this.startVideo();
                        // The flag is set only on this confirming path, so declining leaves the
                        // inherited flag untouched.
                        WIFI_TIP_DIALOG_SHOWED = true;
                    }
                });


    }

    public void reSetRetryLayout() {
        // Any exception while restyling is caught and ignored. Changes made before it stay in
        // place, and the rest are skipped.
        try {
            if (mRetryLayout == null) {
                return;
            }
            //ئېرور ۋاقتىدىكى شەكلىنى ئۆزگەرتىمىز
            int ilayout = mRetryLayout.getChildCount();
            // Only the first TextView child gets the failure text, because break stops the scan
            // and later text children keep their text.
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

}
