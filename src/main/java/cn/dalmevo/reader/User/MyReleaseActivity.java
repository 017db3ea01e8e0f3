/*
 * Shows a tab strip above a ViewPager with one tab per entry of names, where each page is a
 * ReleaseFragment told which list to load through its argument bundle. onCreate chooses the night
 * or day layout and status-bar style from NurApplication.NightMode. It then links the
 * ScrollIndicatorView to the pager through IndicatorViewPager, with MyAdapter supplying both tab
 * views and fragments, and opens on the last tab. The names and action arrays are parallel, so
 * position i gives both the tab label and the list key for that page.
 */
package cn.dalmevo.reader.User;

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

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.FontManager;

import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import skin.support.content.res.SkinCompatResources;

public class MyReleaseActivity extends BaseSupportActivity {
    IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Tab labels, index-matched with action; both arrays must keep the same length and order.
     */
    private String[] names = {"ئىنكاسلىرىم", "چەمبىرەك"};
    /**
     * List keys handed to each ReleaseFragment; entry i belongs to the tab labelled names[i].
     */
    private String[] action = {"comment_list", "home_circle_list"};
    /**
     * Fixed once at construction from names.length (2 here); getCount returns it, so action must
     * have at least this many entries.
     */
    private int size = names.length;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode uses the dark status-bar colour with light icons, and day mode uses a white
        // bar with dark icons so the icons stay visible.
        if (NurApplication.NightMode) {
            setContentView(R.layout.activity_my_release_night);
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.night18)
                    .keyboardEnable(true)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(false)
                    .init();
        }else{
            setContentView(R.layout.activity_my_release);
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .keyboardEnable(true)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(true)
                    .init();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        inflate = LayoutInflater.from(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.news_viewpager);
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) findViewById(R.id.news_indicator);
        FontManager.changeFonts(indicatorView);
        // Selected tab text takes the skin-resolved primary colour at size 15.6, and unselected
        // text takes color97 at size 12, with the indicator blending between them while swiping.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(this, R.color.colorPrimary), getResources().getColor(R.color.color97)).setSize(15.599999f, 12));
        indicatorView.setScrollBar(new ColorBar(this, getResources().getColor(R.color.colorPrimary), 4));
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        adapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);

        // Opens on the last tab without animation: with 2 entries this selects position 1, the
        // "home_circle_list" page. The guard stops a call with -1 when there are no tabs.
        if(adapter.getCount()>0)
            indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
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
            // Reuses a recycled tab view when one is given; the fragment_top_tab root must be a
            // TextView because of the cast below.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            // The modulo keeps the index inside names; for positions 0 and 1 it leaves them
            // unchanged.
            textView.setText(names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // Width is the measured text width times 1.3, plus 8dp of padding; for example, 100px
            // of text at density 2 gives 130 + 16 = 146px. setTypeface runs first so the
            // measurement uses UIFont.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + dipToPix(8));
            return convertView;
        }

        /**
         * Measures the glyph bounds with the view's own Paint, so the current typeface and size
         * apply. Returns bounds.left + width, the right edge of the drawn text measured from its
         * origin.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            ReleaseFragment fragment = new ReleaseFragment();
            Bundle bundle = new Bundle();
            // The fragment reads its list key from "news_tab_index"; a new fragment and bundle are
            // built per call.
            bundle.putString("news_tab_index", action[position % getCount()]);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
         * recreates the pages instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    private int dipToPix(float dip) {
        // The dip value is converted with the current display density and truncated toward zero by
        // the int cast.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getApplicationContext().getResources().getDisplayMetrics());
        return size;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; the onResume call here and the onPause call below must stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
