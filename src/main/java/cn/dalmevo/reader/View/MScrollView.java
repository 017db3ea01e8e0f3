/*
 * ScrollView that forwards each scroll position change to one optional ScrollViewListener, passing
 * itself as the source together with the new and old scroll offsets.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {

	ScrollViewListener mOnScrollChangedListener;
	
	public MScrollView(Context context) {
		super(context);
	}

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener!=null) {
			mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	/**
	 * Holds a single listener; a new call replaces the previous one and null stops forwarding.
	 */
	public void setOnScrollChangedListener(ScrollViewListener onScrollChangedListener) {
		this.mOnScrollChangedListener = onScrollChangedListener;
	}

	
	
}
