// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry
// here: a FrameLayout around one scrolling child. Pulling down at the top of the child past the
// header height calls onRefresh; pulling up at the bottom, or scrolling a RecyclerView to its end
// with auto load-more on, calls onLoadMore. finishRefreshing/finishLoadmore close the header/footer.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final FrameLayout mHeadLayout;
    private final FrameLayout mBottomLayout;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private View mContent;
    private View mTarget;
    private RefreshListenerAdapter mListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore = false;
    private boolean floatRefresh = false;

    private final float density;
    private float mHeadHeight;
    private float mMaxHeadHeight;
    private final float mBottomHeight;
    private final float mMaxBottomHeight;
    private final int mTouchSlop;

    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isDragging;
    private float mTouchY;
    /** Pulled distance in px: above 0 shows the header, below 0 the footer. */
    private float mPull;
    private ValueAnimator mAnimator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout attributes are never read here, unlike TwinklingRefreshLayout, whose tr_
        // attributes can set the heights and switches.
        density = getResources().getDisplayMetrics().density;
        mHeadHeight = 80 * density;
        mMaxHeadHeight = 150 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadLayout = new FrameLayout(context);
        mBottomLayout = new FrameLayout(context);
        addView(mHeadLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.TOP));
        addView(mBottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mBottomHeight, Gravity.BOTTOM));
        setHeaderView(new ProgressLayout(context));
        setBottomView(new BallPulseView(context));
        setPull(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeadLayout && child != mBottomLayout) {
                mContent = child;
                break;
            }
        }
        if (mTarget == null)
            setTargetView(mContent);
        mHeadLayout.bringToFront();
        mBottomLayout.bringToFront();
    }

    /** The view whose scroll position decides whether a pull refreshes or loads more. */
    public void setTargetView(View targetView) {
        if (mTarget instanceof RecyclerView)
            ((RecyclerView) mTarget).removeOnScrollListener(mScrollListener);
        mTarget = targetView;
        if (mTarget instanceof RecyclerView)
            ((RecyclerView) mTarget).addOnScrollListener(mScrollListener);
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && autoLoadMore && enableLoadmore && !isRefreshing && !isLoadingMore
                    && !recyclerView.canScrollVertically(1)) {
                animateTo(-mBottomHeight, null);
                beginLoadMore();
            }
        }
    };

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null)
            return;
        mHeaderView = headerView;
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isRefreshing)
            headerView.startAnim(mMaxHeadHeight, mHeadHeight);
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null)
            return;
        mBottomView = bottomView;
        mBottomLayout.removeAllViews();
        mBottomLayout.addView(bottomView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isLoadingMore)
            bottomView.startAnim(mMaxBottomHeight, mBottomHeight);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mListener = refreshListener;
    }

    /** Header height in dp: the pull needed to refresh, and where the header rests meanwhile. */
    public void setHeaderHeight(float headHeightDp) {
        mHeadHeight = headHeightDp * density;
        mHeadLayout.getLayoutParams().height = (int) mHeadHeight;
        mHeadLayout.requestLayout();
        setPull(mPull);
    }

    /** The farthest the header can be pulled, in dp. */
    public void setMaxHeadHeight(float maxHeightDp) {
        mMaxHeadHeight = maxHeightDp * density;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Load the next page as soon as the list is scrolled to its end. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Accepted for the callers; this stand-in draws no over-scroll bounce after a fling. */
    public void setEnableOverScroll(boolean enableOverScroll) {
    }

    /** The header floats over the content instead of pushing it down. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    /** Opens the header and calls onRefresh, as a pull would. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (isRefreshing || isLoadingMore)
                    return;
                animateTo(mHeadHeight, null);
                beginRefresh();
            }
        });
    }

    public void finishRefreshing() {
        if (!isRefreshing)
            return;
        isRefreshing = false;
        mHeaderView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                // A refresh started meanwhile keeps the header open.
                if (isRefreshing)
                    return;
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        if (!isRefreshing)
                            mHeaderView.reset();
                    }
                });
            }
        });
    }

    public void finishLoadmore() {
        if (!isLoadingMore)
            return;
        isLoadingMore = false;
        mBottomView.onFinish();
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                if (!isLoadingMore)
                    mBottomView.reset();
            }
        });
    }

    private void beginRefresh() {
        isRefreshing = true;
        mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        if (mListener != null)
            mListener.onRefresh(this);
    }

    private void beginLoadMore() {
        isLoadingMore = true;
        mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        if (mListener != null)
            mListener.onLoadMore(this);
    }

    private boolean canScroll(int direction) {
        View target = mTarget != null ? mTarget : mContent;
        return target != null && target.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing || isLoadingMore)
                    break;
                float dy = ev.getY() - mTouchY;
                if ((dy > mTouchSlop && enableRefresh && !canScroll(-1))
                        || (dy < -mTouchSlop && enableLoadmore && !canScroll(1))) {
                    mTouchY = ev.getY();
                    isDragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                isDragging = !isRefreshing && !isLoadingMore;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging)
                    return true;
                float dy = (ev.getY() - mTouchY) / 2;
                if (dy > 0 && enableRefresh)
                    setPull(Math.min(dy, mMaxHeadHeight));
                else if (dy < 0 && enableLoadmore)
                    setPull(Math.max(dy, -mMaxBottomHeight));
                else
                    setPull(0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging)
                    return true;
                isDragging = false;
                if (mPull >= mHeadHeight) {
                    animateTo(mHeadHeight, null);
                    beginRefresh();
                } else if (-mPull >= mBottomHeight) {
                    animateTo(-mBottomHeight, null);
                    beginLoadMore();
                } else {
                    animateTo(0, null);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setPull(float pull) {
        mPull = pull;
        if (pull > 0 && !isRefreshing) {
            if (isDragging)
                mHeaderView.onPullingDown(pull / mHeadHeight, mMaxHeadHeight, mHeadHeight);
            else
                mHeaderView.onPullReleasing(pull / mHeadHeight, mMaxHeadHeight, mHeadHeight);
        }
        mHeadLayout.setTranslationY(Math.max(pull, 0) - mHeadLayout.getLayoutParams().height);
        mBottomLayout.setTranslationY(mBottomLayout.getLayoutParams().height + Math.min(pull, 0));
        if (mContent != null)
            mContent.setTranslationY(pull > 0 && floatRefresh ? 0 : pull);
    }

    private void animateTo(float to, final Runnable end) {
        if (mAnimator != null)
            mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mPull, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Float) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        mAnimator.start();
    }
}
