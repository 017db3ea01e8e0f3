/*
 * Hosts the hot-video screen: a scrolling tab indicator over a ViewPager, one tab per SimpleTur
 * category, each page a HotVideoListFragment for that category. onLazyInitView first shows
 * categories cached in preferences under "HotVideoTur", then requests the category list from the
 * server. The response is always written to that cache but is only applied to the pager when there
 * was no cache at startup, so the stored categories take effect on a later start. Both paths
 * reverse the list and select the last tab. Changing page or the fragment becoming invisible
 * releases all videos.
 */
package cn.dalmevo.reader.News.Hot;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.FontManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class HotVideoFragment extends SupportFragment {

    View mainView;
    private LayoutInflater inflate;

    /**
     * Factory with an empty arguments bundle; the fragment takes no parameters.
     */
    public static HotVideoFragment newInstance() {
        Bundle args = new Bundle();
        HotVideoFragment fragment = new HotVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Joins the indicator to the ViewPager; its adapter is replaced each time categories are
     * loaded.
     */
    IndicatorViewPager indicatorViewPager;

    //热点视频的分类列表
    ArrayList<SimpleTur> turList;
    /**
     * The adapter last attached; a new one is built, not updated, whenever categories load.
     */
    MyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (NurApplication.NightMode){
            mainView = inflater.inflate(R.layout.fragment_hot_news_night, container, false);
        }else {
            mainView = inflater.inflate(R.layout.fragment_hot_news, container, false);
        }
        // Only inflates here; views are looked up later in onLazyInitView through mainView.
        return mainView;
    }



    /**
     * Raw JSON from preferences; an empty string means nothing was cached, which is what lets the
     * network callback apply its result.
     */
    String cacheTur = "";
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);



        // Tab views are inflated with this, so mainView from onCreateView must exist before tabs
        // are built.
        inflate = LayoutInflater.from(mainView.getContext());
        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.news_viewpager);
        ScrollIndicatorView indicator = (ScrollIndicatorView) mainView.findViewById(R.id.news_indicator);
        FontManager.changeFonts(indicator);

        // Selected and unselected tab colors come from the skin; both sizes are 12 so tabs keep
        // their size when selected.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(_mActivity,R.color.app_new_vi_color), SkinCompatResources.getColor(_mActivity,R.color.tab_unselect_color)).setSize(12, 12));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        // An empty adapter first, so the pager has an adapter before any categories arrive.
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));


        // 先用缓存的分类显示，网络结果仅在没有缓存时使用
        cacheTur = PreferencesUtils.getString(_mActivity, "HotVideoTur","");
        if (!cacheTur.equals("")){
            turList = JsonUtils.getSimpleTurList(cacheTur);
            // Reversing and then selecting the last tab shows the server's first category; e.g.
            // [A,B,C] becomes [C,B,A] and A at index 2 is selected.
            Collections.reverse(turList);
            adapter = new MyAdapter(getChildFragmentManager());
            adapter.setDatas(turList);
            indicatorViewPager.setAdapter(adapter);
            if (adapter.getCount()>0){
                // Passing false jumps straight to the tab without scrolling through the others.
                indicatorViewPager.setCurrentItem(adapter.getCount() - 1,false);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Any page change stops all videos; errors from the player are only logged.
                    JZVideoPlayer.releaseAllVideos();
                }catch (Exception e){
                    Loger.e("onPageSelected-video", e+"");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "help_video_hot_category").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The cache is updated on every success, even when the result is not shown now.
                PreferencesUtils.putString(_mActivity, "HotVideoTur", response);
                // Applied only when no cache was shown, and only while the fragment is still
                // added, since getChildFragmentManager is needed.
                if (cacheTur.equals("") && isAdded()){
                    turList = JsonUtils.getSimpleTurList(response);
                    Collections.reverse(turList);
                    adapter = new MyAdapter(getChildFragmentManager());
                    adapter.setDatas(turList);
                    indicatorViewPager.setAdapter(adapter);
                    if (adapter.getCount()>0){
                        indicatorViewPager.setCurrentItem(adapter.getCount() - 1,false);
                    }
                }
            }
        });

    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops playback whenever the fragment is hidden from the user.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Builds tabs and pages from its own turList; setDatas swaps the reference, so it is called
     * before the adapter is handed to the pager.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Starts empty so getCount is 0 until setDatas is called.
         */
        private ArrayList<SimpleTur> turList = new ArrayList<>();

        public void setDatas(ArrayList<SimpleTur> turList) {
            this.turList = turList;
        }

        @Override
        public int getCount() {
            return turList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            // The modulo keeps the index inside the list size.
            SimpleTur tur = turList.get(position % getCount());


            TextView mTextView = (TextView) convertView;

            mTextView.setText(tur.getName());
            mTextView.setTypeface(NurApplication.UIFont);

            // Tab width is the measured text width plus 24dp; e.g. 80px of text at density 2 gives
            // 80 + 48 = 128px. density is 1, so the text width is used as measured.
            int wlen = getTextWidth(mTextView);

            float density = 1;
            mTextView.setWidth((int) (wlen * density) + dipToPix(24));
            return convertView;
        }


        /**
         * 设置每个tab对应的Fragment
         *
         * @param position
         * @return
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment per page, carrying its category under
            // HotVideoListFragment.INTENT_INT_INDEX.
            HotVideoListFragment fragment = new HotVideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(HotVideoListFragment.INTENT_INT_INDEX, turList.get(position % getCount()));
            fragment.setArguments(bundle);
            return fragment;
        }

        private int getTextWidth(TextView textView) {

            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            // 得到使用该paint写上text的时候,像素为多少
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Measured from the drawing origin: the left offset plus the bounds width, so any
            // leading space before the glyphs is counted.
            int textWidth = bounds.left + bounds.width();
            return textWidth;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as gone when data changes, so pages
            // are recreated for the new categories.
            return PagerAdapter.POSITION_NONE;
        }
    }


    private int dipToPix(float dpValue) {
        // Converts dp to px with the activity's display metrics; the cast truncates, e.g. 24dp at
        // density 2.625 gives 63px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, _mActivity.getResources().getDisplayMetrics());
    }
}
