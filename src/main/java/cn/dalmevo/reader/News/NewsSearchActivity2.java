/*
 * A search screen offers four result tabs (music, movies, video, news) in a pager, plus a history
 * list shown before a search. The history lives in the shared NurApplication.searchHistoryList;
 * hotList is a copy reversed so the newest entry comes first, and WordAdapter shows it. search()
 * moves the typed key to the end of the history, rebuilds hotList and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, every tab fragment is then rebuilt with the new key in
 * its arguments. The back key returns from results to the history before it closes the screen. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.dalmevo.reader.News;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.MusicPagerList.SearchMusicFragment;
import cn.dalmevo.reader.NewVideo.NewVideoSearchFragment;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.FontManager;
import cn.dalmevo.reader.View.MTextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class NewsSearchActivity2 extends BaseSupportActivity {
    private int size;
    /**
     * Tab labels, in the same order as action, so index i labels the page built for action[i].
     */
    private String[] names = {"ناخشا", "كىنو", "فىلىم", "خەۋەر"};
    /**
     * Chooses the fragment for each tab; the first two entries pick dedicated fragment types, and
     * the rest go to SearchFragment.
     */
    private String[] action = {"nurmusic_search", "movie_list", "video_search", "news_search"};
    /**
     * The trimmed search text, passed to each page as "search_tab_text" when the pages are
     * rebuilt.
     */
    String key = "";
    Context context;
    EditText searchTxt;
    RecyclerView recyclerViewHot;
    WordAdapter wordAdapter;
    IndicatorViewPager indicatorViewPager;
    MyAdapter adapter;
    TextView search;
    /**
     * Picks the starting tab: "video" opens index 2, "news_video" opens index 1, and any other
     * value opens the last tab.
     */
    String type = "news";
    View clearSearchCache;
    /**
     * Newest-first copy of the shared history; WordAdapter holds this same list, so refilling it
     * and notifying updates the screen.
     */
    ArrayList<String> hotList = new ArrayList<String>();
    private LayoutInflater inflate;
    LinearLayout hotWordLayout,searchLayout;
    private int finalIndexOn;
    ImageView clearButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NurApplication.NightMode) {
            setContentView(R.layout.activity_news_search2_night);
        } else {
            setContentView(R.layout.activity_news_search2);
        }
        initStatusBar();
        hotWordLayout = (LinearLayout)findViewById(R.id.HotWordLayout);
        searchLayout = (LinearLayout)findViewById(R.id.SearchLayout);
        // The net effect of these three calls is that the history shows and the results stay
        // hidden.
        searchLayout.setVisibility(View.GONE);
        hotWordLayout.setVisibility(View.GONE);
        hotWordLayout.setVisibility(View.VISIBLE);
        if (context == null) {
            context = this;
        }
        if (getIntent().getStringExtra("type")!=null) {
            type = getIntent().getStringExtra("type");
        }
        // The history is copied and reversed so the latest search appears at the top; any
        // exception leaves the list empty.
        try {
            if (NurApplication.searchHistoryList.size()>0) {
                hotList.addAll(NurApplication.searchHistoryList);
                Collections.reverse(hotList);
            }
        }catch (Exception e){

        }
        clearButton = (ImageView) findViewById(R.id.clearTextButton);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchTxt.getWindowToken(), 0);
                }catch (Exception e){

                }
                finish();
            }
        });

        search = (TextView) findViewById(R.id.button_search);
        searchTxt = (EditText) findViewById(R.id.editText_search);
        search.setTypeface(NurApplication.UIFont);
        searchTxt.setTypeface(NurApplication.UIFont);

        searchTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The event action is not checked, so both the press and the release of Enter
                // reach search(); returning false lets the field still handle the key.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    search();
                }
                return false;
            }
        });

        findViewById(R.id.newSearchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // This button hides the keyboard and closes the screen; searching is done by the Enter
        // key, newSearchButton or a tapped history word.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchTxt.getWindowToken(), 0);
                }catch (Exception e){

                }
                finish();
            }
        });
        recyclerViewHot = (RecyclerView) findViewById(R.id.recyclerViewHot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewHot.setLayoutManager(layoutManager);

        wordAdapter = new WordAdapter(hotList);
        recyclerViewHot.setAdapter(wordAdapter);

        inflate = LayoutInflater.from(this);
        // One page per label, four in total, which is the count MyAdapter reports.
        size = names.length;

        ViewPager viewPager = (ViewPager) findViewById(R.id.news_viewpager);
        ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.news_indicator);
        FontManager.changeFonts(indicator);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(this, R.color.app_new_vi_color), SkinCompatResources.getColor(this, R.color.tab_unselect_color)).setSize(12, 12));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        adapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Starts on the last tab (index 3, news) and then overrides it for the video types.
        if (adapter.getCount() > 0) {
            indicatorViewPager.setCurrentItem(adapter.getCount()-1, false);
            if (type.equals("video")) {
                indicatorViewPager.setCurrentItem(2, false);
            } else if (type.equals("news_video")) {
                indicatorViewPager.setCurrentItem(1, false);
            }
        }
        clearSearchCache = findViewById(R.id.dellCache);
        clearSearchCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the shared history and the shown copy so the two stay in step.
                NurApplication.searchHistoryList.clear();
                hotList.clear();
                wordAdapter.notifyDataSetChanged();
            }
        });
        EventBus.getDefault().register(this);
    }

    void search() {
        // The results view is shown before the empty check, so an empty search still switches away
        // from the history.
        searchLayout.setVisibility(View.VISIBLE);
        hotWordLayout.setVisibility(View.GONE);
        if (searchTxt.getText().toString().equals("")) {
            return;
        }
        // The empty check uses the untrimmed text, so input of only spaces passes and gives an
        // empty key.
        key = searchTxt.getText().toString().trim();
        // Removing then appending moves a repeated key to the end. With history [a, b], searching
        // a gives [b, a], which shows as a, b after the reverse below.
        if (NurApplication.searchHistoryList.contains(key)) {
            NurApplication.searchHistoryList.remove(key);
        }
        NurApplication.searchHistoryList.add(key);
        hotList.clear();
        hotList.addAll(NurApplication.searchHistoryList);
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchTxt.getWindowToken(), 0);
        } catch (Exception e) {

        }
        Collections.reverse(hotList);
        wordAdapter.notifyDataSetChanged();
        // Rebuilds every tab fragment so each gets the new key.
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts density-independent pixels to pixels with the display density; 8dp at density 2
     * gives 16px.
     */
    private int dipToPix(float value) {
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {

        public ArrayList<String> datas = null;
        public class ViewHolder extends RecyclerView.ViewHolder {

            public MTextView mTextView;

            /**
             * Tapping a history word puts it in the search box, places the cursor at its end and
             * runs the search.
             */
            public ViewHolder(View v) {
                super(v);
                mTextView = (MTextView) v.findViewById(R.id.title);
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchTxt.setText(mTextView.getText());
                        searchTxt.setSelection(mTextView.getText().length());
                        search();
                    }
                });
            }
        }

        public WordAdapter(ArrayList<String> myDataset) {
            datas = myDataset;
        }
        @Override
        public WordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hot_word_item, parent, false);
            WordAdapter.ViewHolder vh = new WordAdapter.ViewHolder(v);
            return vh;
        }
        @Override
        public void onBindViewHolder(WordAdapter.ViewHolder holder,
                                     final int position) {
                holder.mTextView.setText(datas.get(position));
        }
        @Override
        public int getItemCount() {
            return datas.size();
        }

    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and only its text, font and width are reset.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // The tab is made 30% wider than its text plus 8dp; text 100px wide at density 2 gives
            // 130 + 16 = 146px.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + dipToPix(8));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // For positions 0 to 3, position % getCount() equals position, so this reads the tab's
            // own action.
            if (action[position % getCount()].equals("nurmusic_search")) {
                SearchMusicFragment searchMusicFragment = new SearchMusicFragment();
                Bundle bundle = new Bundle();
                bundle.putString("search_tab_index", action[position % getCount()]);
                bundle.putString("search_tab_text", key);
                searchMusicFragment.setArguments(bundle);
                return searchMusicFragment;
            } else if (action[position % getCount()].equals("movie_list")) {
                return NewVideoSearchFragment.newInstance(action[position], key);
            }
            SearchFragment searchFragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("search_tab_index", action[position % getCount()]);
            bundle.putString("search_tab_text", key);
            searchFragment.setArguments(bundle);
            return searchFragment;
        }

        /**
         * The width is measured from the paint's text bounds, and left + width gives the right
         * edge of the drawn text.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect rect = new Rect();
            String str = textView.getText().toString();
            textView.getPaint().getTextBounds(str, 0, str.length(), rect);
            return rect.left + rect.width();
        }

        // Pages are always rebuilt so they pick up the current search key
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While results are shown, back returns to the history and consumes the key; only from the
        // history does it close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK&&hotWordLayout.getVisibility() != View.VISIBLE) {
            hotWordLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }
}
