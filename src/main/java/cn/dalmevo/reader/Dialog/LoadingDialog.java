/*
 * Builds a modal loading window in the BaseDialog style from the dialog_loading layout. The
 * private constructor forces creation through Builder, and setText later changes the caption that
 * is found once at construction.
 */
package cn.dalmevo.reader.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.dalmevo.reader.R;

/**
 * Small window with a spinner and an optional line of text; made with new Builder(ctx).create().
 */
public class LoadingDialog extends Dialog {

    /**
     * Looked up once in the constructor, so setText works any time after create(), even before
     * show().
     */
    private TextView textView;

    private LoadingDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_loading);
        textView = (TextView) findViewById(R.id.loading_text);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create() {
            return new LoadingDialog(context);
        }
    }
}
