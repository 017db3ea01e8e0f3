/*
 * Binds a banner item to an auto-scrolling horizontal pager whose height is half the screen width.
 */
package cn.dalmevo.reader.Adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.dalmevo.reader.News.Model.NewsBanner;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.ScreenUtils;

import com.tmall.ultraviewpager.UltraViewPager;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NewsItemPager implements ItemViewDelegate<Object> {


    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NewsBanner;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        NewsBanner newsBanner = (NewsBanner) o;
        // The height is half the screen width. A 1080 px wide screen gives a 540 px tall banner.
        float width = ScreenUtils.getScreenWidth(holder.getConvertView().getContext()) / 2.0f;
        View layouts =  holder.getView(R.id.layout);
        ViewGroup.LayoutParams params = layouts.getLayoutParams();
        params.height = (int) width;
        UltraViewPager ultraViewPager = holder.getView(R.id.ultra_viewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The pager advances automatically every 5000 ms.
        ultraViewPager.setAutoScroll(5000);
        // A new adapter is built on every bind and filled from the current banner.
        UltraPagerAdapter adapter = new UltraPagerAdapter(false);
        adapter.setNewsBanner(newsBanner);
        ultraViewPager.setAdapter(adapter);
        // With more than one page the pager starts on the last one. For four pages, that is index
        // 3.
        if (adapter.getCount() > 1) {
            ultraViewPager.setCurrentItem(adapter.getCount() - 1);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.news_item_pager;
    }
}
