// Stand-in for ViewPagerIndicator's LazyFragment (com.shizhefei.fragment), not served by any
// registry here: a support Fragment whose real view is made only when it is first visible to the
// user (onCreateViewLazy, with setContentView/findViewById); until then it shows its preview
// layout. onFragmentStartLazy/onFragmentStopLazy follow being resumed and visible in the pager.
// The content view is made once: when the page is detached (out of the pager's range) and attached
// again, the same content view is shown in the new view, so onCreateViewLazy runs once per fragment
// and onDestroyViewLazy when the fragment is destroyed.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {

    protected LayoutInflater inflater;
    private FrameLayout mRoot;
    private View mContentView;
    private Bundle mSavedState;
    private boolean isInit;
    private boolean isStart;
    private boolean mResumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        mSavedState = savedInstanceState;
        mRoot = new FrameLayout(inflater.getContext());
        if (isInit) {
            if (mContentView != null && mContentView.getParent() != null)
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            if (mContentView != null)
                mRoot.addView(mContentView);
        } else if (getUserVisibleHint()) {
            initLazy();
        } else {
            View preview = getPreviewLayout(inflater, mRoot);
            if (preview != null)
                mRoot.addView(preview);
        }
        return mRoot;
    }

    private void initLazy() {
        isInit = true;
        mRoot.removeAllViews();
        onCreateViewLazy(mSavedState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && mRoot != null)
            initLazy();
        updateStarted();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateStarted();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (isInit)
            onPauseLazy();
        updateStarted();
    }

    /**
     * The content view and isInit outlive this here, and onDestroyViewLazy waits for onDestroy.
     * The library calls onDestroyViewLazy and clears isInit in onDestroyView, so it builds the
     * lazy view anew with the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInit)
            onDestroyViewLazy();
        isInit = false;
    }

    private void updateStarted() {
        boolean start = isInit && mResumed && getUserVisibleHint();
        if (start == isStart)
            return;
        isStart = start;
        if (start)
            onFragmentStartLazy();
        else
            onFragmentStopLazy();
    }

    public void setContentView(int layoutResID) {
        mContentView = inflater.inflate(layoutResID, mRoot, false);
        mRoot.removeAllViews();
        mRoot.addView(mContentView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /** Shown until the real view is made; null for none. */
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onDestroyViewLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onPauseLazy() {
    }
}
