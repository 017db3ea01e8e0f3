/*
 * Builds a paged grid of category buttons inside one RecyclerView row. The category list is split
 * into pages of five, each page becomes a horizontal row of icon-and-label buttons, and an
 * indicator strip is tied to the ViewPager. The pages are reversed and the pager opens on the last
 * index. Tapping a button opens MainFilterActivity with that category's name, id and action type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.MainFilterActivity;
import cn.dalmevo.reader.Uqur.Model.UqurCateGory;
import cn.dalmevo.reader.Uqur.Model.UqurCatrgoryList;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;

import skin.support.content.res.SkinCompatResources;

public class UqurCateItem implements ItemViewDelegate<Object> {
    /**
     * Set on each bind before the pager adapter is created; UqurCatePagerAdapter.getViewForTab
     * uses it to inflate tab views.
     */
    LayoutInflater inflate;
    /**
     * Holds the pager's measured width across binds on this delegate instance, so binds after the
     * first layout use the real width.
     */
    private int pgWidth;
    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof UqurCatrgoryList);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        UqurCatrgoryList item = (UqurCatrgoryList) o;
        final ViewPager viewPager = (ViewPager) holder.getView(R.id.viewpager);
        LinearLayout testLayout = (LinearLayout) holder.getView(R.id.testLyt);
        if (NurApplication.isSkinNightforNew){
            viewPager.setAlpha(0.5f);
        }else viewPager.setAlpha(1.0f);
        // One fifth of the screen width gives each of the five buttons a square icon area, plus
        // 30dp for the label. For example, a 1080px screen at density 3 gives 216 + 90 = 306px.
        float pageHeight = (float) (ScreenUtils.getScreenWidth(viewPager.getContext()) / 5f) + DensityUtil.dp2px(viewPager.getContext(),30);

        viewPager.getLayoutParams().height = (int) pageHeight;
        inflate = LayoutInflater.from(viewPager.getContext());
        ArrayList<View> views = new ArrayList<View>();
        // This is the ceiling of size / 5: 12 categories give 2 pages plus 1 for the remainder, so
        // 3 pages. An empty list gives 0 pages and no views.
        int pageCount = item.getList().size() / 5;
        int left = item.getList().size() % 5;
        if (left > 0) {
            pageCount += 1;
        }
        ArrayList<UqurCatrgoryList> categoryLists = new ArrayList<UqurCatrgoryList>();

        // split the categories into pages of five
        for(int p=0;p<pageCount;p++){
            UqurCatrgoryList uqurCatrgoryList = new UqurCatrgoryList();
            int st = 5 * p;
            // The loop runs from the page start and stops after five items or at the end of the
            // list. For page 2 of 12, st = 10, so it adds items 10 and 11 and then ends.
            for (int i = st; i < item.getList().size(); i++) {
                uqurCatrgoryList.getList().add(item.getList().get(i));
                Loger.e("--J",""+i);
                if (i == (st + 4)){
                    Loger.e("--break",""+uqurCatrgoryList.getList().size());
                    break;
                }
            }
            categoryLists.add(uqurCatrgoryList);
        }


        ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();
        // The listener reads the width once, after layout, and then removes itself. Returning
        // false cancels that one frame's draw. It fires after this method returns, so the width it
        // stores only helps later binds.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                pgWidth = viewPager.getWidth();
                return false;
            }
        });
        DisplayMetrics displayMetrics = holder.getConvertView().getContext().getResources().getDisplayMetrics();
        // On the first bind the width is not yet known, so the screen width minus 66px is used.
        // For example, 1080 gives 1014, so each button is 202px wide.
        if (pgWidth == 0 && displayMetrics != null) pgWidth = displayMetrics.widthPixels-66;
        int itemWidth = pgWidth / 5;
        final LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(itemWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        final LinearLayout.LayoutParams pagerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Reversing puts the first five categories on the last page index, which setCurrentItem at
        // the end opens first.
        Collections.reverse(categoryLists);
        for (int p = 0; p < pageCount; p++) {
            // Each page is a fresh background layout holding one horizontal row, and every button
            // in it gets the fixed itemWidth.
            LinearLayout contentLayout = (LinearLayout) inflate.inflate(R.layout.u_uqur_category_bg_item, null);
            LinearLayout horizontalScrollLayout = new LinearLayout(contentLayout.getContext());
            horizontalScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.addView(horizontalScrollLayout, pagerLp);
            views.add(contentLayout);
            for (int k = 0; k < categoryLists.get(p).getList().size(); k++) {
                View pagerLayout = inflate.inflate(R.layout.u_uqur_category_layout, horizontalScrollLayout, false);
                ImageView img1 = (ImageView) pagerLayout.findViewById(R.id.img1);
                // Loading with the application context keeps the image request from depending on
                // this row's Activity.
                Glide.with(NurApplication.mContext).load(categoryLists.get(p).getList().get(k).getImage()).into(img1);
                TextView txt1 =(TextView) pagerLayout.findViewById(R.id.txt1);
                txt1.setText(categoryLists.get(p).getList().get(k).getName());
                // The icon and the label share one listener, so a tap on either opens the same
                // category.
                ItemClickListener listener = new ItemClickListener();
                listener.catName = categoryLists.get(p).getList().get(k).getName();
                listener.catId = categoryLists.get(p).getList().get(k).getId();
                listener.type = categoryLists.get(p).getList().get(k).getActionType();
                img1.setOnClickListener(listener);
                txt1.setOnClickListener(listener);
                horizontalScrollLayout.addView(pagerLayout, buttonLp);
            }
        }

        UqurCatePagerAdapter viewPagerAdapter = new UqurCatePagerAdapter(views);
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) holder.getView(R.id.indicator);
        // Drawables come through the skin library so the indicator follows the active skin.
        indicatorView.setBackground(SkinCompatResources.getDrawable(holder.getConvertView().getContext(),R.drawable.tab_bar_selector_f6));
        indicatorView.setScrollBar(new DrawableBar(viewPager.getContext(), SkinCompatResources.getDrawable(holder.getConvertView().getContext(),R.drawable.uqur_indcator_image), ScrollBar.Gravity.CENTENT) {
            @Override
            public int getHeight(int tabWidth) {
                return DensityUtil.dp2px(viewPager.getContext(), 5);
            }

            @Override
            public int getWidth(int tabWidth) {
                return DensityUtil.dp2px(viewPager.getContext(), 5);
            }
        });
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(viewPagerAdapter);
        // Keeps up to ten pages on each side alive, so the prebuilt page views are not detached
        // while swiping through a normal number of pages.
        viewPager.setOffscreenPageLimit(10);
        // The guard avoids selecting index -1 when there are no categories; the jump is not
        // animated.
        if (viewPagerAdapter.getCount() > 0)
            indicatorViewPager.setCurrentItem(viewPagerAdapter.getCount()-1, false);

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_uqur_category;
    }

    /**
     * Serves the views built in convert as pages, and an empty tab view for each indicator
     * position.
     */
    class UqurCatePagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        ArrayList<View> views = new ArrayList<View>();

        public UqurCatePagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Tab views are reused when the library passes one back, so only the first call
            // inflates.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // The same view object is returned for a position every time. Detaching it from any
            // old parent first avoids adding a view that already has a parent.
            View view = views.get(position);
            // The prebuilt view is attached by the library adapter, so it must not already have a
            // parent when the page is requested again.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

    }

    /**
     * Carries one category's values, set in convert, into the filter screen's intent.
     */
    class ItemClickListener implements View.OnClickListener {
        public String type;
        public String catId;
        public String catName;
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), MainFilterActivity.class);
            intent.putExtra("catName",catName);
            intent.putExtra("catID",catId);
            intent.putExtra("type",type);
            v.getContext().startActivity(intent);
        }
    }
}
