/*
 * Hosts three tabs over a ViewPager, one per collection list, and opens on the last tab. The movie
 * action gets a NewVideosSaveFragment; the others get a SwipeDeleteFragment with the action in its
 * arguments. The edit button toggles the static isEdit flag, clears the shared
 * NurApplication.dellList and editList, and posts FollowStatusEvent("dell") and VideoSaveStatus.
 * Switching tabs forces edit mode off the same way.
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
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.Event.VideoSaveStatus;
import cn.dalmevo.reader.NewVideo.NewVideoSave.NewVideosSaveFragment;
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

public class SaveActivity extends BaseSupportActivity {
    IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Parallel to action: tab i shows names[i] and loads action[i]. size comes from names.length,
     * so both arrays must keep the same length.
     */
    private String[] names = {"كىنو","فىلىملەر", "خەۋەرلەر"};
    private String[] action = {"collection_movie_list","collection_video_list","collection_list"};
    MyAdapter adapter;
    private int size = names.length;
    private boolean isMovieFlag=false;
    /**
     * Static, so the flag is shared across instances; onCreate resets it to false.
     */
    static public boolean isEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_save);
        isEdit=false;
        // Each creation replaces the shared selection lists, so nothing selected in an earlier run
        // carries over.
        NurApplication.dellList=new ArrayList();
        NurApplication.editList=new ArrayList();
        initStatusBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inflate = LayoutInflater.from(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.news_viewpager);
        ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.news_indicator);
        /**字体改变*/
        FontManager.changeFonts(indicator);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(this,R.color.colorPrimary), SkinCompatResources.getColor(this,R.color.tab_unselect_color)).setSize(Constants.CommonIndicatorTestSize, Constants.CommonIndicatorTestSize));
        // The indicator bar is fixed at 2dp tall and 10dp wide, whatever the tab size.
        indicator.setScrollBar(new DrawableBar(this, SkinCompatResources.getDrawableCompat(this,R.drawable.tab_bar_selector), ScrollBar.Gravity.BOTTOM) {
            @Override
            public int getHeight(int tabHeight) {
                return dipToPix(2);
            }

            @Override
            public int getWidth(int tabWidth) {
                return dipToPix(10);
            }
        });
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        adapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Opens on index size-1, which is 2, the "collection_list" tab, with no scroll animation.
        if(adapter.getCount()>0){
            indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);
        }
        final TextView edit=(TextView)findViewById(R.id.edit);
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMovieFlag follows isEdit and is what VideoSaveStatus carries. Each tap flips
                // both flags and swaps the button label.
                if(isEdit){
                    isEdit=false;
                    edit.setText("تەھرىرلەش");
                    isMovieFlag=false;
                }else{
                    isEdit=true;
                    edit.setText("تامام");
                    isMovieFlag=true;
                }
                // Clearing on every toggle means a selection never survives a switch between
                // modes.
                NurApplication.dellList.clear();
                NurApplication.editList.clear();
                EventBus.getDefault().post(new FollowStatusEvent("dell"));
                EventBus.getDefault().post(new VideoSaveStatus(isMovieFlag));
            }
        });

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // A page change always leaves edit mode and posts VideoSaveStatus(false) directly,
                // whatever isMovieFlag holds.
                isEdit=false;
                edit.setText("تەھرىرلەش");
                NurApplication.dellList.clear();
                NurApplication.editList.clear();
                EventBus.getDefault().post(new FollowStatusEvent("dell"));
                EventBus.getDefault().post(new VideoSaveStatus(false));
            }
        });
    }
    /**
     * Converts dp to pixels using the display density, truncating the result. For example, 2dp at
     * density 3.0 gives 6px.
     */
    private int dipToPix(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getApplicationContext().getResources().getDisplayMetrics());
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
        public View getViewForTab(int position, View view, ViewGroup container) {
            if (view == null) {
                view = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            TextView textView = (TextView) view;
            // The modulo keeps the index inside the arrays; with 3 tabs, position 4 would map to
            // index 1.
            textView.setText(names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // Tab width is the measured text width × 1.3 plus 8dp. For example, 100px of text at
            // density 2 gives 130 + 16 = 146px.
            textView.setWidth((int)(getTextWidth(textView)*1.3f)+dipToPix(8));
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

           // Only "collection_movie_list" gets the video fragment; every other action goes to a
           // SwipeDeleteFragment.
           if (action[position % getCount()].equals("collection_movie_list")){
               return NewVideosSaveFragment.newInstance(action[position % getCount()]);
           } else {
               SwipeDeleteFragment fragment = new SwipeDeleteFragment();
               Bundle bundle = new Bundle();
               // Same literal as ReleaseFragment.INTENT_INT_INDEX.
               bundle.putString("news_tab_index", action[position % getCount()]);
               fragment.setArguments(bundle);

               return fragment;
           }

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so the pages are rebuilt.
            return PagerAdapter.POSITION_NONE;

        }


        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // left plus width gives the text's right edge measured from the draw origin, so any
            // leading offset is counted. A null view returns 0.
            int width = bounds.left+bounds.width();
            return width;
        }
    }
}
