/*
 * Shows a payment sheet anchored to the bottom of the screen as a support DialogFragment. Callers
 * set the price and the two click listeners, then call show(manager). onCreateView copies the
 * price into the layout and wires each button to a wrapper that forwards to whichever listener is
 * set. onStart stretches the window to full width at the bottom, and close() dismisses only while
 * the fragment is attached.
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
import android.widget.TextView;

import cn.dalmevo.reader.R;

/**
 * Bottom sheet showing a fixed price with a WeChat and an Alipay button. The listeners are read
 * at click time, so they may be set before or after show().
 */
public class NewsPayDialog extends DialogFragment {

    /**
     * Empty by default, so the label reads " ¥" if setPrice was never called. The value is read
     * only when the view is built, so a later setPrice does not change a sheet already on screen.
     */
    private String price = "";
    private View.OnClickListener wechatListener;
    private View.OnClickListener alipayListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_news_pay, container, false);
        ((TextView) view.findViewById(R.id.pay_price)).setText(price + " ¥");
        view.findViewById(R.id.pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatListener != null) {
                    wechatListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.pay_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alipayListener != null) {
                    alipayListener.onClick(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here because onStart runs after the dialog is created, so getDialog() returns the
        // window the sheet lives in.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void show(FragmentManager manager) {
        show(manager, "NewsPayDialog");
    }

    public void close() {
        // Guarded by isAdded, so close() on a sheet that was never shown or is already gone does
        // nothing. Dismissing with state loss also lets it run after the host has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setWechatListener(View.OnClickListener wechatListener) {
        this.wechatListener = wechatListener;
    }

    public void setAlipayleListener(View.OnClickListener alipayListener) {
        this.alipayListener = alipayListener;
    }
}
