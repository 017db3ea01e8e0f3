/*
 * Adds no behaviour to MTextView. Its two constructors forward to it, so the view can be built in
 * code or inflated from layout XML.
 */
package cn.dalmevo.reader.Uqur.View;

import android.content.Context;
import android.util.AttributeSet;

import cn.dalmevo.reader.View.MTextView;

/**
 * Label of one filter-bar entry; its selected state says whether that filter's panel is open.
 */
public class FilterButton extends MTextView {

    public FilterButton(Context context) {
        super(context);
    }

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
