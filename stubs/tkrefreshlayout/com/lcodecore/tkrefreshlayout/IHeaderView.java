// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by any registry
// here: the header a TwinklingRefreshLayout shows above its content while pulled down/refreshing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** fraction = pulled distance / header height (above 1 means release refreshes). */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** Must call listener.onAnimEnd() when the closing animation is done. */
    void onFinish(OnAnimEndListener listener);

    void reset();
}
