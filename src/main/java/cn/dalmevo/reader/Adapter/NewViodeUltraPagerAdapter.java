/*
 * Supplies the pages of an advert carousel from a list of advert beans. Each page inflates a
 * banner layout and loads its image with Glide. The image is dimmed when the night skin is on.
 * Taps are forwarded as the page position to a listener registered beforehand. The list and the
 * listener are shared state that must be set before the pager builds or taps a page.
 */
package cn.dalmevo.reader.Adapter;

import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.NewVideo.Bean.VideoHomeData;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * <pre>
 *     Desc  广告轮播 adapter，就是一滑动一滑动的那个
 * </pre>
 */

public class NewViodeUltraPagerAdapter extends PagerAdapter {
    /**
     * getCount reads this list's size, so setSimpleData must be called before the pager first asks
     * for the count.
     */
    private List<VideoHomeData.DataBean.AdvertBean> simpleData ;//数据源
    private setItemClickListener setItemClickListener;

    /**
     * Stores the tap callback; the click lambda calls it without checking, so it must be
     * registered before any page can be tapped.
     */
    public void getItemClickListener(NewViodeUltraPagerAdapter.setItemClickListener listener){
        setItemClickListener = listener;
    }
    public void setSimpleData(List<VideoHomeData.DataBean.AdvertBean> simpleData) {
        this.simpleData = simpleData;
    }

    @Override
    public int getCount() {
        return simpleData.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object){
        // instantiateItem returns the inflated layout itself as the page key, so identity
        // comparison is enough here.
        return view==object;
    }

    //初始化一个item
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.new_video_banner_item,null);
        ImageView simple_drawee_view = (ImageView) layout.findViewById(R.id.banner_images);
        ImageView left = (ImageView) layout.findViewById(R.id.leftIv);
        left.setVisibility(View.INVISIBLE);
        ImageView right = (ImageView) layout.findViewById(R.id.rightIv);
        right.setVisibility(View.INVISIBLE);
        if (NurApplication.isSkinNightforNew){
            simple_drawee_view.setAlpha(0.3f);

        }else {
            simple_drawee_view.setAlpha(1.0f);
        }
        // The image URL comes from the advert at the same position the pager requested.
        Glide.with(container.getContext()).load(simpleData.get(position).getImage()).into(simple_drawee_view);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        layout.setOnClickListener(v -> setItemClickListener.itemClickListener(position));
        container.addView(layout);
        return layout;
    }

    //释放不再显示在页面上的内容，由于多页面轮换、要释放前面已经显示过的内容。
    @Override
    public void destroyItem(ViewGroup container,int position,Object object) {
        // The page passed in is examined; a view is removed only when
        // it has no visible area on screen.
        View view = (View) object;
        Rect localRect = new Rect();
        boolean isVisible = view.getGlobalVisibleRect(localRect);
        if (!isVisible){
            container.removeView(view);
        }
    }

    /**
     * Callback that receives the pager position of the tapped advert page.
     */
    public interface setItemClickListener{
        void itemClickListener(int position);
    }


}
