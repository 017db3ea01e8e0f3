/*
 * Pull-to-refresh header for the tkrefreshlayout library. It inflates one layout holding a static
 * image, a prompt text and a loading indicator, then swaps between them as the refresh layout
 * reports pull progress. While pulling, the text flips between the pull and release prompts around
 * fraction 1. startAnim hides the image and starts the indicator, and reset or a retracting
 * release brings the image back. The image and its background are read through the skin library so
 * they follow the active skin.
 */
package cn.dalmevo.reader.RefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalmevo.reader.R;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.wang.avi.AVLoadingIndicatorView;

import skin.support.content.res.SkinCompatResources;

public class CircleRefreshView extends FrameLayout implements IHeaderView {

    /**
     * Image shown while idle or pulling; startAnim hides it while the indicator runs.
     */
    private ImageView refreshArrow;

    /**
     * Indicator kept hidden until startAnim shows it.
     */
    private AVLoadingIndicatorView loadingView;

    private TextView refreshTextView;

    /**
     * Prompts are read on each callback, so the setters below take effect at the next pull event
     * and do not change text already on screen.
     */
    private String pullDownStr = "ئاستىغا سىيرىپ يېڭىلاڭ";
    private String releaseRefreshStr = "قويۇپ بەرسىڭىز يېڭىلىنىدۇ";
    private String refreshingStr = "يېڭىلىنىۋاتىدۇ...";

    public CircleRefreshView(Context context) {
        this(context,null);
    }

    public CircleRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        View viewRule = View.inflate(getContext(), R.layout.rotate_refresh_layout, null);
        refreshArrow=viewRule.findViewById(R.id.defultImg);
        refreshTextView=viewRule.findViewById(R.id.refreshText);
        loadingView=viewRule.findViewById(R.id.avi);
        // The indicator is chosen by its fully qualified class name, so renaming that class means
        // updating this string.
        loadingView.setIndicator("cn.dalmevo.reader.Indicator.RotateIndicatorCircle");
        // Hidden at first so only the image shows before the first refresh.
        loadingView.hide();
        refreshArrow.setBackground(SkinCompatResources.getDrawableCompat(getContext(),R.mipmap.circle_refresh_2));
        refreshArrow.setImageDrawable(SkinCompatResources.getDrawableCompat(getContext(),R.mipmap.video_refresh_2));
        addView(viewRule);
    }

    //自定义内容方法
    public void setArrowResource(int resId){
        refreshArrow.setImageResource(resId);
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

    //头部下拉事件，更新提示文字
    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {

        // Fraction is pull height over the maximum: 0.5 shows the pull prompt, 1.2 the release
        // prompt, and exactly 1.0 matches neither branch and keeps the current text.
        if (fraction<1.0F){
            refreshTextView.setText(pullDownStr);
        }
        if (fraction>1.0F){
        refreshTextView.setText(releaseRefreshStr);
        }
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
        // Acts only while the header springs back below the threshold; at or past it this method
        // changes nothing.
        if (fraction<1.0F){
            refreshTextView.setText(pullDownStr);
            // The image is gone only after startAnim, so this restores the idle look when the
            // header retracts after a refresh.
            if (refreshArrow.getVisibility()==GONE){
                // 获取最开始的默认状态
                refreshArrow.setVisibility(View.VISIBLE);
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
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }
    /**
     * 完成动画，通知上层刷新或加载完毕。
     *
     * @param onAnimEndListener 动画监听器
     */
    //结束刷新时回调
    @Override
    public void onFinish(OnAnimEndListener onAnimEndListener) {
        // Reports the end at once with no closing animation; the listener must be non-null.
        onAnimEndListener.onAnimEnd();
    }

    /**
     * 重置头部状态。
     */
    //头部状态重置回调
    @Override
    public void reset() {
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.hide();
        loadingView.setVisibility(View.GONE);
        refreshTextView.setText(pullDownStr);
        // Re-reads both drawables through the skin resources so a skin change made since init is
        // picked up.
        refreshArrow.setBackground(SkinCompatResources.getDrawableCompat(getContext(),R.mipmap.circle_refresh_2));
        refreshArrow.setImageDrawable(SkinCompatResources.getDrawableCompat(getContext(),R.mipmap.video_refresh_2));
    }
    /**
     * 获取头部 View。
     *
     * @return 头部 View。
     */
    @Override
    public View getView() {
        // The header is itself the view the refresh layout shows.
        return this;
    }
}
