/*
 * Builds a bottom payment sheet whose six amount views keep one highlighted choice at a time.
 * onCreateView binds each PAY_IDS view into payViews and fills the labels from payTxt. Taps go
 * through select before the item listener is told, and the two payment buttons forward to their
 * own listeners. The caller sets payTxt and the listeners before show(manager); onStart sizes the
 * window to full width at the bottom.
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
 * Bottom sheet with six amounts (R.id.pay1..pay6) and a WeChat and an Alipay button. A tapped
 * amount is highlighted and its view id is reported to the item listener; the first one starts
 * highlighted.
 */
public class PayDialog extends DialogFragment {

    public interface OnItemChildClickListener {
        void onItemChildClick(int viewId);
    }

    /**
     * Order matters: index i here lines up with payTxt[i] and payViews[i], and entry 0 is the one
     * preselected.
     */
    private static final int[] PAY_IDS = {R.id.pay1, R.id.pay2, R.id.pay3, R.id.pay4, R.id.pay5, R.id.pay6};

    /**
     * Zero length by default, so with no setPayTxt the six views keep their layout text. A shorter
     * array labels only the first views; for example, three strings fill pay1 to pay3 and leave
     * pay4 to pay6 unchanged.
     */
    private String[] payTxt = new String[0];
    private OnItemChildClickListener itemChildClickListener;
    private View.OnClickListener wechatListener;
    private View.OnClickListener alipayListener;
    /**
     * Filled in onCreateView, and select walks it, so select may only run after the view is built.
     */
    private TextView[] payViews = new TextView[PAY_IDS.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay, container, false);
        for (int i = 0; i < PAY_IDS.length; i++) {
            payViews[i] = (TextView) view.findViewById(PAY_IDS[i]);
            if (i < payTxt.length) {
                payViews[i].setText(payTxt[i]);
            }
            payViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights first, then reports the raw view id (one of PAY_IDS), so the
                    // listener sees the new state already on screen.
                    select(v.getId());
                    if (itemChildClickListener != null) {
                        itemChildClickListener.onItemChildClick(v.getId());
                    }
                }
            });
        }
        // Each new view starts with pay1 chosen, even if another amount was picked in an earlier
        // showing, because the fragment stores no choice.
        select(PAY_IDS[0]);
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

    /**
     * Clears every view except the matching one. Exactly one stays selected when viewId is in
     * PAY_IDS, and none when it is not. The selected flag, background and text colour are switched
     * together.
     */
    private void select(int viewId) {
        for (TextView payView : payViews) {
            boolean selected = payView.getId() == viewId;
            payView.setSelected(selected);
            payView.setBackgroundColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.uqur_filter_item_selected));
            payView.setTextColor(getResources().getColor(selected ? R.color.white : R.color.main_tab_text));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void show(FragmentManager manager) {
        show(manager, "PayDialog");
    }

    public void close() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void setPayTxt(String[] payTxt) {
        this.payTxt = payTxt;
    }

    public void setItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public void setWechatListener(View.OnClickListener wechatListener) {
        this.wechatListener = wechatListener;
    }

    public void setAlipayListener(View.OnClickListener alipayListener) {
        this.alipayListener = alipayListener;
    }
}
