/*
 * Shows a tabbed pager of hot-comment news categories, where each tab's page is a
 * HotCommentNewsListFragment built from one SimpleTur parsed from a JSON string and the parsed
 * list is reversed. Setup waits for onLazyInitView, which first fills the tabs from the JSON
 * cached in preferences, then requests the categories from the server and overwrites that cache
 * with the reply. The reply only rebuilds the tabs when no cache existed at startup, so a newer
 * list appears on the next lazy init. Any playing JZVideoPlayer video is released on each page
 * change and when the fragment becomes invisible.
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

public class HotCommentNewsFragment extends SupportFragment {

    View mainView;
    IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    MyAdapter adapter;
    ArrayList<SimpleTur> turList;
    /**
     * Cached category JSON read at lazy init; an empty value means no cache, which is what lets
     * the network reply build the tabs.
     */
    String cacheTur = "";

    public static HotCommentNewsFragment newInstance() {
        Bundle args = new Bundle();
        HotCommentNewsFragment fragment = new HotCommentNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen once, at view creation, from the global night flag.
        if (NurApplication.NightMode) {
            mainView = inflater.inflate(R.layout.fragment_hot_news_night, container, false);
        } else {
            mainView = inflater.inflate(R.layout.fragment_hot_news, container, false);
        }

        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Used by MyAdapter.getViewForTab, so tab views can only be built after lazy init has set
        // it.
        inflate = LayoutInflater.from(mainView.getContext());
        final ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.news_viewpager);

        ScrollIndicatorView indicatorView = (ScrollIndicatorView) mainView.findViewById(R.id.news_indicator);

        FontManager.changeFonts(indicatorView);

        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(_mActivity, R.color.app_new_vi_color),
                SkinCompatResources.getColor(_mActivity, R.color.tab_unselect_color)).setSize(12, 12));

        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // An empty adapter is attached first, so the indicator and pager stay bound even if
        // neither the cache nor the server supplies tabs.
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        //缓存
        cacheTur = PreferencesUtils.getString(_mActivity, "HotCommentNewsTur", "");

        //加载缓存标签
        if (!cacheTur.equals("")) {
            turList = JsonUtils.getSimpleTurList(cacheTur);
            // After reversing, the last index holds what was the first parsed entry, and selecting
            // count - 1 opens on it; e.g. parsed [A, B, C] becomes [C, B, A] and index 2 is A.
            Collections.reverse(turList);
            adapter = new MyAdapter(getChildFragmentManager());
            adapter.setDatas(turList);
            indicatorViewPager.setAdapter(adapter);
            if (adapter.getCount() > 0) {
                indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
            }
        }

        // 切换页面时释放视频
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Any exception from the player is logged and swallowed, so the page switch
                    // continues.
                    JZVideoPlayer.releaseAllVideos();
                } catch (Exception e) {
                    Loger.e("onPageSelected-video", "" + e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "help_news_hot_comment_category").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                //保存缓存
                PreferencesUtils.putString(_mActivity, "HotCommentNewsTur", response);

                // Skips the rebuild when tabs were already built from the cache, or when the reply
                // arrives after the fragment has been detached.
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
        });

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        JZVideoPlayer.releaseAllVideos();
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Starts empty, so getCount returns 0 until setDatas is called.
         */
        private ArrayList<SimpleTur> turList = new ArrayList<>();

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setDatas(ArrayList<SimpleTur> list) {
            turList = list;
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

            // For any position below getCount the modulo leaves the index unchanged.
            SimpleTur o = turList.get(position % getCount());
            TextView textView = (TextView) convertView;
            textView.setText(o.getName());
            textView.setTypeface(NurApplication.UIFont);
            //根据字宽度计算
            int witdth = (int) (getTextWidth(textView) * 1.0f) + dipToPix(24);
            textView.setWidth(witdth);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            HotCommentNewsListFragment newsListFragment = new HotCommentNewsListFragment();
            Bundle bundle = new Bundle();
            // The list fragment reads its category from this argument key.
            bundle.putSerializable("hot_comment_news_tab_index", turList.get(position % getCount()));
            newsListFragment.setArguments(bundle);
            return newsListFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every existing page as removed when the data
            // changes, so the pages are recreated from the current list.
            return PagerAdapter.POSITION_NONE;
        }

        private int getTextWidth(TextView mTxtDate) {
            if (mTxtDate == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = mTxtDate.getText().toString();
            Paint paint = mTxtDate.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // left + width is the right edge of the text bounds, so any offset before the first
            // glyph also counts toward the width.
            int width = bounds.left + bounds.width();
            return width;
        }
    }

    private int dipToPix(float dip) {
        // Converts dp to pixels with the activity's display metrics and truncates the result; e.g.
        // 24 dp at density 3.0 gives 72 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, _mActivity.getResources().getDisplayMetrics());
        return size;
    }
}
