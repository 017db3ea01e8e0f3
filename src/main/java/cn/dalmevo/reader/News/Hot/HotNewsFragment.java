/*
 * Builds the hot-news tab strip and a ViewPager with one HotNewsListFragment page per category
 * (SimpleTur). Categories from the preference cache "HotNewsTur" are shown at once. The
 * "help_news_hot_category" request always overwrites that cache, but it rebuilds the tabs only
 * when no cache existed when the view was set up, so fresh categories appear on the next visit.
 * Each category list is reversed and its last page selected, and video playback is released on
 * page changes and when the fragment becomes invisible.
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

/**
 * 本app的新闻相关的主要，热门新闻fragment，tab标签和内容
 * 本app的标签tab使用了第三方类库indicatorView
 */
public class HotNewsFragment extends SupportFragment {
    View mainView;


    public static HotNewsFragment newInstance() {

        Bundle args = new Bundle();

        HotNewsFragment fragment = new HotNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (NurApplication.NightMode) {
            mainView = inflater.inflate(R.layout.fragment_hot_news_night, container, false);
        } else {
            mainView = inflater.inflate(R.layout.fragment_hot_news, container, false);
        }
        return mainView;
    }

    IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    ArrayList<SimpleTur> turList;
    MyAdapter adapter;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Kept for the adapter, which inflates tab views from it.
        inflate = LayoutInflater.from(mainView.getContext());
        ViewPager viewPager = mainView.findViewById(R.id.news_viewpager);
        ScrollIndicatorView indicatorView = mainView.findViewById(R.id.news_indicator);
        FontManager.changeFonts(indicatorView);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(_mActivity,
                R.color.app_new_vi_color), SkinCompatResources.getColor(_mActivity,
                R.color.tab_unselect_color)).setSize(12, 12));
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // Installs an empty adapter so the pager has one before any categories are known.
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        cacheTur = PreferencesUtils.getString(_mActivity, "HotNewsTur", "");
        if (!cacheTur.equals("")) {
            turList = JsonUtils.getSimpleTurList(cacheTur);
            // After reversing, the last page is the server's first category, so selecting count −
            // 1 opens it: [A, B, C] becomes [C, B, A], and item 2 is A.
            Collections.reverse(turList);
            adapter = new MyAdapter(getChildFragmentManager());
            adapter.setDatas(turList);
            indicatorViewPager.setAdapter(adapter);
            if (adapter.getCount() > 0) {
                indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            /**
             * 每次切换标签时需要停止视频播放
             */
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (Exception ex) {
                Loger.e("onPageSelected-video", "" + ex);
            }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String url = Constants.getUrl();
        OkHttpUtils.get().url(url)
                .addParams("a", "help_news_hot_category").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Always saved, so the next visit starts from this response even when the
                        // tabs are not rebuilt now.
                        PreferencesUtils.putString(_mActivity, "HotNewsTur", response);
                        // Rebuilds only when nothing was shown from the cache. It is skipped once
                        // the fragment is detached, since the pages need its child fragment
                        // manager.
                        if (cacheTur.equals("") && isAdded()) {
                            turList = JsonUtils.getSimpleTurList(response);
                            Collections.reverse(turList);
                            adapter = new MyAdapter(getChildFragmentManager());
                            adapter.setDatas(turList);
                            indicatorViewPager.setAdapter(adapter);
                            if (adapter.getCount() > 0) {
                                indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
                            }
                        }


                    }

                    // Failures are ignored; cached tabs, if any, stay as they are.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


    }

    /**
     * Empty means no cached categories were found; the network callback reads it to decide whether
     * to rebuild.
     */
    String cacheTur = "";

    /**
     * Runs when the host hides this fragment, for example when another hot tab is chosen, so its
     * videos stop playing.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Converts density-independent pixels with the display metrics and truncates: 24 dp at density
     * 2.0 gives 48 px.
     */
    private int dipToPix(float dip) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, _mActivity.getResources().getDisplayMetrics());
        return size;
    }

    /**
     * Feeds one tab view and one list fragment per SimpleTur in turList.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Starts empty so getCount is 0 until setDatas is called.
         */
        private ArrayList<SimpleTur> turList = new ArrayList<>();

        /**
         * Stores the reference without notifying the pager; callers set a new adapter on the pager
         * afterwards.
         */
        public void setDatas(ArrayList<SimpleTur> turList) {
            this.turList = turList;
        }

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
            // For positions below the count, the modulo returns the position unchanged.
            SimpleTur simpleTur = turList.get(position % getCount());
            TextView textView = (TextView) convertView;
            textView.setText(simpleTur.getName());
            textView.setTypeface(NurApplication.UIFont);
            // Tab width is the measured text width plus 24 dp of padding.
            textView.setWidth((int) (getTextWidth(textView) * 1.f) + dipToPix(24f));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A fresh list fragment per page, given its SimpleTur under the key
            // "hot_news_tab_index".
            HotNewsListFragment fragment = new HotNewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hot_news_tab_index", turList.get(position % getCount()));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed, so it rebuilds them
            // when the data changes.
            return PagerAdapter.POSITION_NONE;//这是ViewPager适配器的特点,有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED，
            // 表示数据没变化不用更新.notifyDataChange的时候重新调用getViewForPage
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Uses the right edge of the text bounds so any left offset is counted: left 2 with
            // width 100 gives 102.
            int width = bounds.left + bounds.width();
            return width;
        }
    }
}
