/*
 * Shows the user's messages as a tabbed pager with a single tab, whose page is a ReleaseFragment
 * given the "message_list" action. The edit button flips the static isEdit flag and its label.
 * Each flip, and each page change, empties NurApplication.dellList and editList and then posts
 * FollowStatusEvent("dell") so fragments re-read the edit state. onCreate replaces both shared
 * lists with new ones, so a list instance kept from before is not the one this screen clears.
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
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.FontManager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class MessageActivity extends BaseSupportActivity {
    private LayoutInflater inflate;
    IndicatorViewPager indicatorViewPager;
    /**
     * names and action are parallel arrays: tab i shows names[i] and its fragment receives
     * action[i]; size is taken from names when the activity is constructed.
     */
    private String[] names = {"\u0642\u0649\u0633\u0642\u0627 \u0626\u06c7\u0686\u06c7\u0631"};
    private String[] action = {"message_list"};
    private int size = names.length;
    MyAdapter adapter;
    /**
     * Static so fragments can read it directly; reset in onCreate so every new screen opens
     * outside edit mode.
     */
    public static boolean isEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release);
        initStatusBar();
        isEdit=false;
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
        // Selected and unselected tabs share the color main_tab_text and the size 12, so tabs look
        // the same whatever is selected.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.main_tab_text),
                getResources().getColor(R.color.main_tab_text)).setSize(12.0f, 12.0f));
        // A width and height of 0dp give the selection bar no visible area.
        scrollIndicatorView.setScrollBar(new DrawableBar(this, skin.support.content.res.SkinCompatResources.getDrawableCompat(this,R.drawable.tab_bar_selector), ScrollBar.Gravity.BOTTOM) {
            public int getHeight(int tabHeight) {
                //tab bar的高度
                return dipToPix(0);
            }
            public int getWidth(int tabWidth) {
                return dipToPix(0);
            }
        });
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        adapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Opens on the last tab, which with one tab is index 0.
        if(adapter.getCount()>0){indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);}
        final TextView edit=(TextView)findViewById(R.id.edit);
        edit.setVisibility(View.VISIBLE);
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
                // Any page change leaves edit mode, so selections never carry across tabs.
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
            // so fragments are recreated rather than kept.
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
            // The modulo keeps the index inside the arrays; for positions 0 to size-1 it leaves
            // position unchanged.
            textView.setText(names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // Width is 1.3 times the measured text width plus 8dp: text measuring 100px at density
            // 2.0 gives 130 + 16 = 146px.
            textView.setWidth((int) (getTextWidth(textView)*1.3f) + dipToPix(8));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The fragment learns which list to load only from the "news_tab_index" argument.
            ReleaseFragment reuslt = new ReleaseFragment();
            Bundle b = new Bundle();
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
            // left plus width gives the right edge of the text bounds, so a left bearing is
            // included.
            int width = bounds.left + bounds.width();
            return width;
        }
    }
    /**
     * Converts dp to pixels and truncates: 8dp at density 1.5 is 12.0, giving 12.
     */
    private int dipToPix( float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this.getApplicationContext().getResources().getDisplayMetrics());
    }

}
