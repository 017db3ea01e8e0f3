/*
 * Pull-to-refresh header for the tkrefreshlayout library whose image turns in step with the pull
 * distance. It inflates an image, a prompt text and a loading indicator. Pull callbacks set the
 * prompt and a rotation angle, startAnim swaps the image for the indicator, and reset or a
 * retracting release restores the image. Unlike the layout-only swaps elsewhere in the file, its
 * drawables are plain resources set once in init and never re-read.
 */
package cn.dalmevo.reader.RefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.View.MTextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.wang.avi.AVLoadingIndicatorView;

public class EarthRefreshViewBug extends FrameLayout implements IHeaderView {

    /**
     * Rotating image shown while idle or pulling; gone while the indicator is visible.
     */
    private ImageView refreshDefault;

    /**
     * Visibility toggles between the image and this indicator during a refresh.
     */
    private AVLoadingIndicatorView loadingView;


    /**
     * Prompt view; its text is replaced on every pull, refresh and reset callback.
     */
    private MTextView refreshTextView;

    /**
     * Prompts read at callback time, so setter changes show from the next event on.
     */
    private String pullDownStr = "ئاستىغا سېرىپ يېڭىلاڭ";
    private String releaseRefreshStr = "قويۇپ بەرسىڭىز يېڭىلىنىدۇ";
    private String refreshingStr = "يېڭىلىۋاتىدۇ، سەل تەخىر قىلىڭ...";

    /**
     * Delegates to the two-argument constructor, so init() runs.
     */
    public EarthRefreshViewBug(Context context) {
        this(context,null);
    }

    /**
     * Delegates to the full constructor, so init() runs.
     */
    public EarthRefreshViewBug(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EarthRefreshViewBug(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflated with this as parent for layout params but not attached; it is added below.
        View viewRule = LayoutInflater.from(getContext()).inflate(R.layout.rotate_refresh_layout,this,false);
        refreshDefault=viewRule.findViewById(R.id.defultImg);
        loadingView=viewRule.findViewById(R.id.avi);
        refreshTextView=viewRule.findViewById(R.id.refreshText);
        // The indicator is named by fully qualified class name, which must match the class's real
        // package and name.
        loadingView.setIndicator("cn.dalmevo.reader.Indicator.EarthIndicator");
        // Image and background come straight from resources, without skin lookup.
        refreshDefault.setImageResource(R.mipmap.earth_refresh_2);
        refreshDefault.setBackgroundResource(R.mipmap.earth_refresh_1);
        addView(viewRule);
    }

    //自定义内容方法
    public void setArrowResource(int resId){
        refreshDefault.setImageResource(resId);
    }

    // 自定义字体颜色
    public void setTextColor(int color){
        refreshTextView.setTextColor(color);
    }

    // 自定义字符串
    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    //头部下拉事件，用于图片箭头的动画
    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Fraction 0.5 gives the pull prompt and 1.2 the release prompt; exactly 1.0 leaves the
        // text as it was.
        if (fraction<1.0F){
            refreshTextView.setText(pullDownStr);
        }
        if (fraction>1.0F){
            refreshTextView.setText(releaseRefreshStr);
        }
        // Angle grows with both fraction and headHeight/maxHeadHeight: fraction 0.5, headHeight
        // 100, maxHeadHeight 200 gives 0.5 × 0.5 × 180 = 45 degrees.
        refreshDefault.setRotation(fraction*headHeight/maxHeadHeight*180);
    }
    /**
     * 释放刷新。
     *
     * @param fraction 下拉高度与最大高度的比例。
     * @param maxHeadHeight 最大下拉高度。
     * @param headHeight 下拉的高度。
     */
    //头部释放事件，当回弹时触发
    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Only a retraction below the threshold updates the prompt, angle or visibility.
        if (fraction<1.0F){
            refreshTextView.setText(pullDownStr);
            // Same formula as while pulling, so the image turns back as the header springs up.
            refreshDefault.setRotation(fraction*headHeight/maxHeadHeight*180);
            // Gone only after startAnim, so this returns to the idle look when the header retracts
            // after a refresh.
            if (refreshDefault.getVisibility()==GONE){
                // 获取最开始的默认状态
                refreshDefault.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 开始动画。
     *
     * @param fraction 下拉高度与最大高度的比例。
     * @param maxHeadHeight 最大下拉高度。
     */
    //刷新动画开始，这里我们使用loadingView来做动画
    @Override
    public void startAnim(float fraction, float maxHeadHeight) {
        refreshTextView.setText(refreshingStr);
        refreshDefault.setVisibility(View.GONE);
        // Only visibility changes here; the text switches to the refreshing prompt first.
        loadingView.setVisibility(View.VISIBLE);
    }
    /**
     * 完成动画，通知上层刷新或加载完毕。
     *
     * @param onAnimEndListener 动画监听器
     */
    //结束刷新时回调
    @Override
    public void onFinish(OnAnimEndListener onAnimEndListener) {
        // The end is reported immediately; the listener must not be null.
        onAnimEndListener.onAnimEnd();
    }

    /**
     * 重置头部状态。
     */
    //头部状态重置回调
    @Override
    public void reset() {
        // Rotation is left at whatever the last pull callback set.
        refreshDefault.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshTextView.setText(pullDownStr);
    }
    /**
     * 获取头部 View。
     *
     * @return 头部 View。
     */
    @Override
    public View getView() {
        // The header view is this frame itself.
        return this;
    }
}
