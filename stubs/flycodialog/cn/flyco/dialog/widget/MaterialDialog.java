// Stand-in for FlycoDialog (cn.flyco.dialog), not served by any registry here: a title/content
// dialog with one to three buttons; btnText and setOnBtnClickL go left, right, middle in order.
// A button without a listener closes the dialog.
package cn.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.flyco.dialog.listener.OnBtnClickL;

public class MaterialDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout btnRow;
    private final LinearLayout root;
    private final TextView[] btns = new TextView[3];
    private final OnBtnClickL[] listeners = new OnBtnClickL[3];
    private int btnNum = 2;
    private int bgColor = Color.WHITE;

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(20);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        contentView.setPadding(0, dp(12), 0, 0);
        contentView.setVisibility(View.GONE);
        root.addView(contentView);
        btnRow = new LinearLayout(context);
        btnRow.setGravity(Gravity.END);
        btnRow.setPadding(0, dp(12), 0, 0);
        root.addView(btnRow);
        String[] defaults = {"取消", "确定", "继续"};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            btns[i] = new TextView(context);
            btns[i].setText(defaults[i]);
            btns[i].setTextColor(Color.parseColor("#00796B"));
            btns[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            btns[i].setPadding(dp(12), dp(10), dp(12), dp(10));
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
        }
        layoutButtons();
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(3));
        root.setBackground(bg);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.88f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // Visible order in the row: left, middle, right.
    private void layoutButtons() {
        btnRow.removeAllViews();
        if (btnNum == 1) {
            btnRow.addView(btns[0]);
        } else if (btnNum == 2) {
            btnRow.addView(btns[0]);
            btnRow.addView(btns[1]);
        } else {
            btnRow.addView(btns[0]);
            btnRow.addView(btns[2]);
            btnRow.addView(btns[1]);
        }
    }

    public MaterialDialog btnNum(int num) {
        // FlycoDialog throws IllegalStateException for a count outside 1 to 3, while this stub
        // clamps it, so btnNum(0) gives one button and btnNum(5) gives three.
        btnNum = Math.max(1, Math.min(3, num));
        layoutButtons();
        return this;
    }

    public MaterialDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public MaterialDialog titleTextSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public MaterialDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public MaterialDialog content(String content) {
        contentView.setText(content);
        contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog contentTextSize(float sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public MaterialDialog btnText(String... texts) {
        // FlycoDialog throws for zero or more than three texts and puts a single text on the
        // middle button, the one its one-button dialog shows. This stub fills left, right, middle
        // in order and drops any extras.
        for (int i = 0; i < texts.length && i < 3; i++) {
            btns[i].setText(texts[i]);
        }
        return this;
    }

    public MaterialDialog bgColor(int color) {
        bgColor = color;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // As with btnText, FlycoDialog sends a single listener to the middle button and throws
        // outside 1 to 3, while here listeners fill left, right, middle and any extras are
        // ignored.
        for (int i = 0; i < onBtnClickLs.length && i < 3; i++) {
            listeners[i] = onBtnClickLs[i];
        }
    }
}
