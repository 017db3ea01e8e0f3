/*
 * Lists the user's comments in three tabs, each a ReleaseFragment given one of the actions
 * comment_video_list, comment_movie_list or comment_news_list. It reports resume and pause to
 * Umeng analytics. Edit mode works as in the message screen: the static isEdit flag,
 * NurApplication.dellList and editList, and a FollowStatusEvent("dell") posted after every toggle
 * or page change. The edit button is not made visible here, so whether it shows comes from the
 * layout.
 */
package cn.dalmevo.reader.User;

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

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.FontManager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class MyCommentActivity extends BaseSupportActivity {
    private LayoutInflater inflate;
    IndicatorViewPager indicatorViewPager;
    /**
     * Parallel to action: tab i shows names[i] and its fragment loads action[i]; size is 3.
     */
    private String[] names = {"\u0641\u0649\u0644\u0649\u0645", "\u0643\u0649\u0646\u0648\u0644\u0627\u0631", "\u062e\u06d5\u06cb\u06d5\u0631"};
    private String[] action = {"comment_video_list", "comment_movie_list", "comment_news_list"};
    private int size = names.length;
    MyAdapter adapter;
    /**
     * Static so fragments can read it; reset in onCreate so every new screen opens outside edit
     * mode.
     */
    public static boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        initStatusBar();
        isEdit=false;
        // New lists replace the shared ones, so state left by another screen does not leak into
        // this one.
        NurApplication.dellList=new ArrayList<>();
        NurApplication.editList=new ArrayList<>();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inflate = LayoutInflater.from(this);
        ViewPager viewPager =  (ViewPager) findViewById(R.id.news_viewpager);
        ScrollIndicatorView scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.news_indicator);
        FontManager. changeFonts(scrollIndicatorView);
        // Tab colors come from the skin library, so they follow the active skin; both states use
        // the same text size from Constants, so only the color marks the selection.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.colorPrimary),
                skin.support.content.res.SkinCompatResources.getColor(this, R.color.tab_unselect_color)).setSize(Constants.CommonIndicatorTestSize, Constants.CommonIndicatorTestSize));
        // The selection bar is 10dp wide and 2dp high at the bottom of the tab, and its drawable
        // also comes from the skin.
        scrollIndicatorView.setScrollBar(new DrawableBar(this, SkinCompatResources.getDrawableCompat(this, R.drawable.tab_bar_selector), ScrollBar.Gravity.BOTTOM) {
            public int getHeight(int tabHeight) {
                //tab bar的高度
                return dipToPix(2);
            }

            public int getWidth(int tabWidth) {
                return dipToPix(10);
            }
        });

        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        adapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Starts on the last tab, index 2 here, which loads comment_news_list.
        if(adapter.getCount()>0){indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);}
        final TextView edit=(TextView)findViewById(R.id.edit);
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label switches to the text for the mode just entered.
                if(isEdit){
                    isEdit=false;
                    edit.setText("\u062a\u06d5\u06be\u0631\u0649\u0631\u0644\u06d5\u0634");
                }else {
                    isEdit=true;
                    edit.setText("\u062a\u0627\u0645\u0627\u0645");
                }
                // Clearing before posting means subscribers see empty selection lists when they
                // react to the event.
                NurApplication.dellList.clear();
                NurApplication.editList.clear();
                EventBus.getDefault().post(new FollowStatusEvent("dell"));
            }
        });
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Any page change leaves edit mode, so selections made on one tab never apply to
                // another.
                isEdit=false;
                edit.setText("\u062a\u06d5\u06be\u0631\u0649\u0631\u0644\u06d5\u0634");
                NurApplication.dellList.clear();
                NurApplication.editList.clear();
                EventBus.getDefault().post(new FollowStatusEvent("dell"));
            }
        });
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so fragments are recreated.
            return PagerAdapter.POSITION_NONE;
        }
        @Override
        public int getCount() {
            return size;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            // For positions 0 to 2 the modulo leaves the index unchanged.
            textView.setText(names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // Width is 1.3 times the text width plus 8dp: 80px of text at density 3.0 gives 104 +
            // 24 = 128px.
            textView.setWidth((int) (getTextWidth(textView)*1.3f) + dipToPix(8));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            ReleaseFragment reuslt = new ReleaseFragment();
            Bundle b = new Bundle();
            // The action string is the only thing that tells the shared ReleaseFragment which
            // comment list to load.
            b.putString("news_tab_index", action[position % getCount()]);
            reuslt.setArguments(b);
            return reuslt;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            // left plus width gives the right edge of the text bounds, including any left bearing.
            int width = bounds.left + bounds.width();
            return width;
        }
    }
    /**
     * Converts dp to pixels and truncates: the 2dp bar height at density 2.75 is 5.5, giving 5.
     */
    private int dipToPix( float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this.getApplicationContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking expects onResume and onPause calls in pairs, each made after the
        // matching super call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
