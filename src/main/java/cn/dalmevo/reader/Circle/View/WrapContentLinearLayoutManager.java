/*
 * LinearLayoutManager with only the Context constructor, which gives a vertical, non-reversed
 * layout.
 */
package cn.dalmevo.reader.Circle.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager used by the app's lists.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * No other behaviour is added to LinearLayoutManager.
     */
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
