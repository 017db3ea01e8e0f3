/*
 * Shows a two-tab pager where each tab hosts a ReleaseFragment told which server list to load. Tab
 * titles come from names and the fragment argument from action at the same index, so the two
 * arrays must keep the same length and order. Layout and status bar colours follow
 * NurApplication.NightMode. The pager opens on the last tab, and Umeng analytics is told about
 * each resume and pause.
 */
package cn.dalmevo.reader.User;

import android.content.res.Resources;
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

public class FollowFanActivity extends BaseSupportActivity {
    MyAdapter adapter;
    IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Tab titles; each one pairs with the entry at the same index in action.
     */
    private String[] names = {"ئەگەشكۈچىلەر", "ئەگەشكەنلىرىم" };
    private String[] action = {"home_fan_list", "home_follow_list" };
    /**
     * Fixed at 2 from names when the object is built; getCount returns it.
     */
    private int size = names.length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(NurApplication.NightMode){
            setContentView(R.layout.activity_my_release_night);
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.night18).keyboardEnable(true)
                    .navigationBarEnable(false).statusBarDarkFont(false).init();
        }else {
            setContentView(R.layout.activity_my_release);
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).keyboardEnable(true)
                    .navigationBarEnable(false).statusBarDarkFont(true).init();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inflate = LayoutInflater.from(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.news_viewpager);

        ScrollIndicatorView indicatorView = (ScrollIndicatorView) findViewById(R.id.news_indicator);
        FontManager.changeFonts(indicatorView);
        float selectSize = 15.6f;
        float unSelectSize = 12;
        int selectColor = SkinCompatResources.getColor(this, R.color.colorPrimary);
        int unSelectColor = this.getResources().getColor(R.color.color97);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        indicatorView.setScrollBar(new ColorBar(this, this.getResources().getColor(R.color.colorPrimary), 4));
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        adapter = new MyAdapter(getSupportFragmentManager());

        indicatorViewPager.setAdapter(adapter);

        // Opens on the last tab, index size - 1 = 1, without a scroll animation.
        if(adapter.getCount()>0){
            indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);
        }
    }


    /**
     * Supplies one title view and one fragment per position, both drawn from the parallel arrays.
     */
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
            TextView textView;
            if (convertView == null) {
                // A recycled tab view is reused; only a missing one is inflated.
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            textView = (TextView) convertView;
            // The modulo keeps the index within 0..size-1.
            textView.setText(names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // Width is 1.3 times the measured text plus 8dp, e.g. 100px text at density 2 gives
            // 130 + 16 = 146px.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + dipToPix(8));
            return convertView;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            // Adds the left bearing to the width, so text that starts right of the origin still
            // fits.
            return bounds.left + bounds.width();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets a new fragment whose "news_tab_index" argument is the action name for
            // that tab.
            ReleaseFragment matterFragment = new ReleaseFragment();
            Bundle args = new Bundle();
            args.putString("news_tab_index", action[position%getCount()]);
            matterFragment.setArguments(args);
            return matterFragment;

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on a data-set change, so
            // pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Converts dp to whole pixels using the display density, truncating, e.g. 8dp at density 1.5
     * gives 12.
     */
    private int dipToPix(float dip) {
        Resources r = getApplicationContext().getResources();
        int netDimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return netDimen;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's session tracking needs this call here and its onPause counterpart below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
