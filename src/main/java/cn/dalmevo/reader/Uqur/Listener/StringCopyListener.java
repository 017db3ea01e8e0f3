/*
 * Copies whatever value was last set, read at click time, and shows a short toast. When one
 * listener is reused across views, set the value before binding each one.
 */
package cn.dalmevo.reader.Uqur.Listener;

import android.view.View;
import android.widget.Toast;

import cn.dalmevo.reader.Utils.StringUtils;
import es.dmoral.toasty.Toasty;

/**
 * 点击复制文字：copies the value it holds to the clipboard.
 */
public class StringCopyListener implements View.OnClickListener {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        StringUtils.copyToClipboar(v.getContext(), value);
        Toasty.normal(v.getContext(), "مەزمۇن كۆچۈرۈلدى", Toast.LENGTH_SHORT).show();
    }
}
