/*
 * Builds the news tab strip and its pager of category pages from a category list supplied by the
 * server. On lazy init it first restores the list from a preference cache. It moves the categories
 * whose ids are keys of NurApplication.toutiao to index 2, reverses the whole list and opens on
 * the last page. It then requests the list from the server and saves every "normal" reply to the
 * cache, but rebuilds the tabs from that reply only when nothing was cached. MyAdapter turns each
 * category into a tab label and a page fragment, and leaving a page or hiding the fragment
 * releases all video players.
 */
package cn.dalmevo.reader;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Event.ToutiaoEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.NewsTur;
import cn.dalmevo.reader.News.NewsListFragment;
import cn.dalmevo.reader.Utils.FontManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Lazily initialised fragment: views are looked up in onLazyInitView, not in onCreateView, so the
 * tab and pager fields stay null until the first lazy init.
 */
public class NewsFragment extends SupportFragment {

    /**
     * Root view inflated in onCreateView; onLazyInitView finds every child view through it, so
     * that method needs it non-null.
     */
    View mainView;
    private ViewPager viewPager;
    IndicatorViewPager indicatorViewPager;
    /**
     * Categories in display order after the reordering and reversal; getFragmentForPage also reads
     * it by position.
     */
    ArrayList<NewsTur> newsTurList;
    MyAdapter adapter;
    private ScrollIndicatorView scrollIndicatorView;
    /**
     * Created in onLazyInitView from the root view's context; MyAdapter inflates tab views with
     * it, so tabs cannot be built before lazy init.
     */
    private LayoutInflater inflate;
    public static NewsFragment newInstance() {
        Bundle args = new Bundle();

        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must contain news_viewpager, topView and news_indicator, because
        // onLazyInitView looks up those ids whichever one is used.
        if(NurApplication.NightMode){
            mainView = inflater.inflate(R.layout.fragment_news_night, container, false);
        }else {
            mainView = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return mainView;
    }
    /**
     * Raw JSON saved under "newsTur", or empty when there is none; the server callback checks it
     * to tell whether the tabs were already built from the cache.
     */
    String cacheTur = "";
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        inflate = LayoutInflater.from(mainView.getContext());
        viewPager =(ViewPager) mainView.findViewById(R.id.news_viewpager);
        // The spacer view takes the status bar height, which keeps the tabs below the status bar.
        mainView.findViewById(R.id.topView).getLayoutParams().height = NurApplication.statusBarHeight_px;
        scrollIndicatorView = (ScrollIndicatorView) mainView.findViewById(R.id.news_indicator);
        FontManager.changeFonts(scrollIndicatorView);
        // Selected and unselected tabs take colours from the current skin; both states use the
        // same text size, so only the colour changes during a swipe.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(_mActivity, R.color.app_new_vi_color), SkinCompatResources.getColor(_mActivity, R.color.tab_unselect_color)).setSize(Constants.CommonIndicatorTestSize, Constants.CommonIndicatorTestSize));
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        cacheTur = PreferencesUtils.getString(_mActivity, "newsTur", "");
        // An empty cache leaves the pager without an adapter until the server reply arrives.
        if(!cacheTur.equals("")){
            newsTurList =JsonUtils.getNewsTurList(cacheTur);
            // Collects the categories whose id is a toutiao key, in the key order of that
            // LinkedHashMap; an id that appears twice in the list is collected twice.
            ArrayList<NewsTur>headerTur = new ArrayList<>();
            for(String key:NurApplication.toutiao.keySet()){
                for(int i=0;i<newsTurList.size();i++) {
                    if (("" + newsTurList.get(i).getId()).equals(key)) {
                        headerTur.add(newsTurList.get(i));
                    }
                }
            }
            // Removes those same categories from their original places, so each appears once after
            // it is reinserted below.
            Iterator<NewsTur> iterator = newsTurList.iterator();
            while (iterator.hasNext()){
                String ID= ""+iterator.next().getId();
                if(NurApplication.toutiao.containsKey(ID)){
                    try {
                        iterator.remove();
                    }catch (Exception ex){

                    }
                }
            }
            // Reinsertion at index 2 needs at least two remaining categories. Example: [A,B,C,D,E]
            // with toutiao key D gives [A,B,C,E], then [A,B,D,C,E], then after the reverse
            // [E,C,D,B,A].
            newsTurList.addAll(2,headerTur);
            // After the reverse, the server's first category becomes the last tab, and selecting
            // count-1 below opens the pager on it.
            Collections.reverse(newsTurList);
            adapter = new MyAdapter(getChildFragmentManager());
            adapter.setDatas(newsTurList);
            indicatorViewPager.setAdapter(adapter);
            if(adapter.getCount()>0){
                // false jumps straight to the page with no scroll animation.
                indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // Releasing all players on every page change stops a video from an earlier
                    // page from playing on.
                    JZVideoPlayer.releaseAllVideos();
                }catch (Exception ex){Loger.e("onPageSelected-video",""+ex);}
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Sends the user's sex as the gender parameter; a failed request is ignored and leaves the
        // cached tabs, or none.
        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "help_news_category_v3").addParams("gender",""+ NurApplication.sex)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An unparsable reply yields null and is ignored.
                ServerMessage msg = JsonUtils.getServerMessage(response);
                if (msg != null) {
                    if (msg.getStatus().equals("normal")) {
                        // The cache is refreshed even when tabs were already built from it, so a
                        // changed list appears on the next lazy init.
                        PreferencesUtils.putString(_mActivity, "newsTur", response);
                        // only build the tabs here when nothing was cached yet
                        if (cacheTur.equals("") && isAdded()) {
                            // Same steps as the cached path. isAdded() above keeps a reply that
                            // arrives after the fragment is detached from building tabs.
                            newsTurList =JsonUtils.getNewsTurList(response);
                            ArrayList<NewsTur>headerTur = new ArrayList<>();
                            for(String key:NurApplication.toutiao.keySet()){
                                for(int i=0;i<newsTurList.size();i++) {
                                    if (("" + newsTurList.get(i).getId()).equals(key)) {
                                        headerTur.add(newsTurList.get(i));
                                    }
                                }
                            }
                            Iterator<NewsTur> iterator = newsTurList.iterator();
                            while (iterator.hasNext()){
                                String ID= ""+iterator.next().getId();
                                if(NurApplication.toutiao.containsKey(ID)){
                                    try {
                                        iterator.remove();
                                    }catch (Exception ex){

                                    }
                                }
                            }
                            newsTurList.addAll(2,headerTur);
                            Collections.reverse(newsTurList);
                            adapter = new MyAdapter(getChildFragmentManager());
                            adapter.setDatas(newsTurList);
                            indicatorViewPager.setAdapter(adapter);
                            if(adapter.getCount()>0){
                                indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);
                            }
                        }

                    } else {
                        // Any status other than "normal" shows the server's title text as a toast.
                        Toasty.normal(_mActivity, msg.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Supplies one tab view and one page fragment per entry of turList. Returning POSITION_NONE
     * from getItemPosition makes the pager recreate every page whenever the adapter is notified of
     * a change.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private ArrayList<NewsTur> turList = new ArrayList<NewsTur>();


        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Stores the list reference without notifying the pager, which is why callers set the data
         * before setAdapter.
         */
        public void setDatas(ArrayList<NewsTur> list) {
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
            // For 0 <= position < count the modulo returns position unchanged.
            NewsTur info = turList.get(position % getCount());
            TextView textView = (TextView) convertView;
            textView.setText(info.getName());
            textView.setTypeface(NurApplication.UIFont);
            // Tab width is the measured text width times 1.3 plus 25dp. Example: 100px of text at
            // density 2 gives 130 + 50 = 180px.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + dipToPix(25.0f));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The category whose id is 88802 shows a CircleFragment; every other category gets a
            // NewsListFragment that receives its category under "news_tab_index".
            if(newsTurList.get(position).getId() ==88802){
                return CircleFragment.newInstance();
            }
            NewsListFragment fragment = new NewsListFragment();
            Bundle bd = new Bundle();
            bd.putSerializable("news_tab_index", turList.get(position % getCount()));//动态加载
            fragment.setArguments(bd);
            return fragment;
        }

        /**
         * Measures the tab's current text with the view's own paint. Width runs from the x origin
         * to the right edge of the bounds, so any left offset of the glyphs is included. A null
         * view gives 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null)
                return 0;
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Casting truncates toward zero, so 12.7px becomes 12. It needs an attached activity for the
     * display metrics.
     */
    private int dipToPix(float dip) {
        //参数dip是一个dp值
        //android.util.TypedValue.applyDimension()转化为px值
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, _mActivity.getResources
                        ().getDisplayMetrics());
        return size;
    }
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sets up immersion for the fragment first, then for the activity: dark status bar text in
        // day mode and light text at night.
        ImmersionBar.with(this).keyboardEnable(true).init();
        ImmersionBar.with(_mActivity).keyboardEnable(true).statusBarDarkFont(!Constants.isNight(_mActivity), 0.2f).init();
        Loger.e("newsVisible","newsVisible");
        // Clears the flag before posting, so each time the flag is set only one ToutiaoEvent is
        // posted. As a sticky event it also reaches subscribers that register later.
        if(NurApplication.needChooseRefresh){
            NurApplication.needChooseRefresh = false;
            EventBus.getDefault().postSticky(new ToutiaoEvent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registered in onStart and unregistered in onStop, so bus events reach the fragment
            // only while it is started. A repeated registration throws, which here is printed and
            // ignored.
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main thread because it moves views. Since it is not sticky, strings posted while
     * the fragment is stopped are missed, and strings other than "news" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventToNews(String news) {
        try {
            if(news.contentEquals("news"))
            {
                // The indicator and the pager are both moved to index 8 so the tab highlight and
                // the page stay in step.
                scrollIndicatorView.setCurrentItem(8);
                viewPager.setCurrentItem(8);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
