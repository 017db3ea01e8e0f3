// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator), not served by any registry here:
// a horizontally scrolling row of tabs made by the adapter. Tapping a tab selects it and tells the
// item-select listener; the selected tab is marked selected, styled by the transition listener,
// kept in view, and gets the scroll bar drawn at it (sliding along while the pager scrolls).
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout mTabs;
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mSelectListener;
    private OnTransitionListener mTransitionListener;
    private ScrollBar mScrollBar;
    private int mSelected;
    private int mScrollPosition;
    private float mScrollOffset;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateTabs();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        mTabs.removeAllViews();
        adapter.registerDataSetObserver(mObserver);
        updateTabs();
    }

    private void updateTabs() {
        int count = mAdapter.getCount();
        while (mTabs.getChildCount() > count)
            mTabs.removeViewAt(count);
        for (int i = 0; i < count; i++) {
            FrameLayout wrap;
            View old = null;
            if (i < mTabs.getChildCount()) {
                wrap = (FrameLayout) mTabs.getChildAt(i);
                old = wrap.getChildAt(0);
            } else {
                wrap = new FrameLayout(getContext());
                final int position = i;
                wrap.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pre = mSelected;
                        setCurrentItem(position, true);
                        if (mSelectListener != null)
                            mSelectListener.onItemSelected(getItemView(position), position, pre);
                    }
                });
                mTabs.addView(wrap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            View tab = mAdapter.getView(i, old, mTabs);
            if (tab != old) {
                wrap.removeAllViews();
                wrap.addView(tab);
            }
        }
        if (mSelected >= count)
            mSelected = Math.max(count - 1, 0);
        applySelection();
    }

    private View getItemView(int position) {
        View wrap = mTabs.getChildAt(position);
        return wrap == null ? null : ((ViewGroup) wrap).getChildAt(0);
    }

    private void applySelection() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = getItemView(i);
            if (tab == null)
                continue;
            tab.setSelected(i == mSelected);
            // Only 1 or 0 is passed as selectPercent here, and onPageScrolled moves just the bar
            // in this stub; the library also calls the transition listener with fractions between
            // 0 and 1 for the two tabs the pager is scrolling between.
            if (mTransitionListener != null)
                mTransitionListener.onTransition(tab, i, i == mSelected ? 1 : 0);
        }
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        mTransitionListener = listener;
        applySelection();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mSelectListener = listener;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, final boolean anim) {
        mSelected = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        applySelection();
        post(new Runnable() {
            @Override
            public void run() {
                View wrap = mTabs.getChildAt(mSelected);
                if (wrap == null)
                    return;
                int x = mTabs.getLeft() + wrap.getLeft() + wrap.getWidth() / 2 - getWidth() / 2;
                if (anim)
                    smoothScrollTo(x, 0);
                else
                    scrollTo(x, 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabs.getChildAt(mScrollPosition);
        if (mScrollBar == null || tab == null)
            return;
        float left = mTabs.getLeft() + tab.getLeft();
        float width = tab.getWidth();
        View next = mTabs.getChildAt(mScrollPosition + 1);
        if (mScrollOffset > 0 && next != null) {
            left += (next.getLeft() - tab.getLeft()) * mScrollOffset;
            width += (next.getWidth() - tab.getWidth()) * mScrollOffset;
        }
        int barWidth = mScrollBar.getWidth((int) width);
        int barHeight = mScrollBar.getHeight(tab.getHeight());
        if (barWidth <= 0 || barHeight <= 0)
            return;
        float top;
        switch (mScrollBar.getGravity()) {
            case TOP:
                top = 0;
                break;
            case CENTENT:
                top = (getHeight() - barHeight) / 2f;
                break;
            default:
                top = getHeight() - barHeight;
        }
        View bar = mScrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        bar.layout(0, 0, barWidth, barHeight);
        canvas.save();
        canvas.translate(left + (width - barWidth) / 2, top);
        bar.draw(canvas);
        canvas.restore();
    }
}
