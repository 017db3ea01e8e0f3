/*
 * Shows a view pager of ad images from a list of AdSimple items, loading each picture with Glide
 * into an inflated layout. A tap on a page reports that page's position through the
 * setItemClickListener callback registered with getItemClickListener. Each page is its own key:
 * instantiateItem adds and returns the layout, and destroyItem removes it.
 */
package cn.dalmevo.reader.Adapter;

import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class UserUltraPagerAdapter extends PagerAdapter {
    private List<AdSimple> simpleData;
    /**
     * Registered through getItemClickListener and called directly on every page tap, so it has to
     * be set before any page can be tapped.
     */
    private setItemClickListener setItemClickListener;

    //实现点击跳转
    public interface setItemClickListener {
        void itemClickListener(int position);
    }

    /**
     * Despite its name, this stores the listener rather than returning one.
     */
    public void getItemClickListener(setItemClickListener listener){
        setItemClickListener = listener;
    }



    public UserUltraPagerAdapter(List<AdSimple> simpleData) {
        this.simpleData = simpleData;
    }

    @Override
    public int getCount() {
        return simpleData.size();
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LinearLayout mLinearLayout =
                (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child,null);


        ImageView im=(ImageView)mLinearLayout.findViewById(R.id.banner_images);
        // Alpha is set in both branches, so night skin dims the ad to 30% and day skin restores
        // full opacity.
        if (NurApplication.isSkinNightforNew){
            im.setAlpha(0.3f);
        }else {
            im.setAlpha(1f);
        }

        // The picture is loaded by URL from the item at this position, with Glide tied to the
        // container's context.
        Glide.with(container.getContext()).load(simpleData.get(position).getPic()).into(im);


        mLinearLayout.setOnClickListener(v -> {
            // The lambda captures this page's position, so the listener gets the index into
            // simpleData.
            setItemClickListener.itemClickListener(position);
        });

        container.addView(mLinearLayout);
        return mLinearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // drop the page view that the pager passes in
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
