/*
 * Shows a bottom share sheet with four targets and a cancel button. Each target click goes through
 * run, which calls the caller's listener if one is set and then dismisses the sheet, so a listener
 * never needs to close it. Cancel only dismisses. Listeners are read at click time, and onStart
 * pins the window at full width to the bottom.
 */
package cn.dalmevo.reader.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.dalmevo.reader.R;

/**
 * Bottom sheet with four share targets (WeChat chat, WeChat moments, copy link, system share)
 * and a cancel button; a target runs its listener and closes the sheet.
 */
public class ShareDialog extends DialogFragment {

    /**
     * All four start null, and a target with no listener still closes the sheet when tapped.
     */
    private View.OnClickListener wechatListener;
    private View.OnClickListener circleListener;
    private View.OnClickListener copyListener;
    private View.OnClickListener systemListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run(wechatListener, v);
            }
        });
        view.findViewById(R.id.share_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run(circleListener, v);
            }
        });
        view.findViewById(R.id.share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run(copyListener, v);
            }
        });
        view.findViewById(R.id.share_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run(systemListener, v);
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses with state loss, like run does, so the close still goes through after
                // the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * The listener runs before the dismiss, while the fragment is still attached and can still
     * reach its host. The sheet closes even when the listener is null.
     */
    private void run(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart; the gravity and layout make the sheet span the full width
        // and sit on the bottom edge at its content height.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void show(FragmentManager manager) {
        show(manager, "ShareDialog");
    }

    public void setWechatListener(View.OnClickListener wechatListener) {
        this.wechatListener = wechatListener;
    }

    public void setCircleListener(View.OnClickListener circleListener) {
        this.circleListener = circleListener;
    }

    public void setCopyListener(View.OnClickListener copyListener) {
        this.copyListener = copyListener;
    }

    public void setSystemListener(View.OnClickListener systemListener) {
        this.systemListener = systemListener;
    }
}
