/*
 * Hosts a tab indicator bound to a view pager whose three pages are a home page, a movie list and
 * the TV list. initView runs from onLazyInitView. It takes the tab list from getIndicaterData (ids
 * 1, 2, 3), reverses it, and opens on the last index, which after reversal is the id-1 home page.
 * The adapter creates each page fragment once and keeps it in a field. The home page's show-more
 * callback switches the pager to the movie page and forwards the clicked position to it. A button
 * opens a search activity with type "news_video".
 */
package cn.dalmevo.reader.NewVideo;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.NewVideHome.NewVideoHomeFragment;
import cn.dalmevo.reader.NewVideo.NewVideos.NewVideosFragment;
import cn.dalmevo.reader.NewVideo.View.NoScrollViewPager;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import skin.support.content.res.SkinCompatResources;

public class NewVideoFragment extends SupportFragment {


    private NoScrollViewPager video_viewpager;

    private LayoutInflater inflate;

    private IndicatorViewPager indicatorViewPager;
    /**
     * Page fragments are created on first request in getFragmentForPage and reused afterwards.
     */
    private NewVideosFragment movies;
    private NewTvFragment tvs;
    private NewVideoHomeFragment home;

    /**
     * Reused across calls to getIndicaterData, which clears it before refilling.
     */
    ArrayList<SimpleTur> turList;

    public static NewVideoFragment newInstance() {
        Bundle args = new Bundle();
        NewVideoFragment fragment = new NewVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_new_video, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initView();
    }

    private void initView() {
        inflate = LayoutInflater.from(mainView.getContext());
        View topView = mainView.findViewById(R.id.topView);
        // Gives the spacer view the status bar height, so the content starts below the status bar.
        topView.getLayoutParams().height = NurApplication.statusBarHeight_px;
        ScrollIndicatorView video_indicator = (ScrollIndicatorView) mainView.findViewById(R.id.video_indicator);
        video_viewpager = (NoScrollViewPager) mainView.findViewById(R.id.video_viewpager);
        video_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(_mActivity, R.color.app_new_vi_color),
                SkinCompatResources.getColor(_mActivity, R.color.tab_unselect_color)).setSize(Constants.CommonIndicatorTestSize, Constants.CommonIndicatorTestSize));
        indicatorViewPager = new IndicatorViewPager(video_indicator, video_viewpager);

        ScrollIndicatorAdapter scrollIndicatorAdapter = new ScrollIndicatorAdapter(getChildFragmentManager());
        ArrayList<SimpleTur> data = (ArrayList<SimpleTur>) getIndicaterData();
        // Reverses [1, 2, 3] to [3, 2, 1]. The tab at count - 1 = 2 is therefore id 1, the home
        // page.
        Collections.reverse(data);
        scrollIndicatorAdapter.setDatas(data);
        indicatorViewPager.setAdapter(scrollIndicatorAdapter);
        if(scrollIndicatorAdapter.getCount()>0){
            indicatorViewPager.setCurrentItem(scrollIndicatorAdapter.getCount() - 1, false);
        }

        video_viewpager.setNoScroll(true);

        mainView.findViewById(R.id.image_send_video).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), NewsSearchActivity2.class);
            intent.putExtra("type", "news_video");
            startActivity(intent);
        });
    }

    private class ScrollIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Starts null, so setDatas must be called before the adapter is attached, because getCount
         * reads it.
         */
        private ArrayList<SimpleTur> datas;

        public void setDatas(ArrayList<SimpleTur> datas) {
            this.datas = datas;
        }

        public ScrollIndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on a data-set
            // change, so the pages are requested again.
            return FragmentPagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            SimpleTur tur = datas.get(position);
            TextView textView = (TextView) convertView;
            textView.setText(tur.getName());
            textView.setTypeface(NurApplication.UIFont);
            int textWidth = getTextWidth(textView);
            // Tab width is the measured text width times 1.3, plus 25 dp. For example, 100 px of
            // text on a density-2 screen gives 130 + 50 = 180 px.
            int width = (int) (textWidth * 1.3f);
            textView.setWidth(width + dipToPix(25f));
            return convertView;
        }

        /**
         * 获取内容Fragment
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            // Dispatch is by tab id, not by position. Id 1 gives the home page, id 2 the movie
            // page, and any other id the TV page. The show-more listener is set again on each
            // call.
            if (datas.get(position).getId() == 1) {
                if (home == null){
                    home = NewVideoHomeFragment.newInstance(datas.get(position).getId());
                }
                home.setHomeShowMoreListener(new NewVideoHomeFragment.ShowMoreListener() {
                    @Override
                    public void showMore(int pos) {
                        showMoreOnMoviesPage(pos);
                    }
                });
                return home;
            } else if (datas.get(position).getId() == 2) {
                if (movies == null) {
                    movies = NewVideosFragment.newInstance();
                }
                return movies;
            }else{
                if(tvs == null){
                    tvs = NewTvFragment.newInstance();
                }

                return tvs;
            }
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adding bounds.left measures from the drawing origin to the right edge of the text's
            // ink, not only the ink width.
            int width = bounds.width() + bounds.left;
            return width;
        }
    }

    private List<SimpleTur> getIndicaterData() {
        if (turList == null) {
            turList = new ArrayList<>();
        } else {
            turList.clear();
        }
        SimpleTur tur1 = new SimpleTur();
        tur1.setName("باش بەت");
        tur1.setId(1);
        turList.add(tur1);

        SimpleTur tur2 = new SimpleTur();
        tur2.setName("كىنولار");
        tur2.setId(2);
        turList.add(tur2);

        SimpleTur tur3 = new SimpleTur();
        tur3.setName("قىسىملىق");
        tur3.setId(3);
        turList.add(tur3);

        return turList;
    }



    /**
     * <p>
     * 1. 移动到电影页面
     * <p>
     * 2. 告诉电影页面哪个页面被点击了，然后选到指定页面
     */
    private void showMoreOnMoviesPage(int i) {
        // After the reversal, index 1 holds id 2, the movie page. movies is assigned only in
        // getFragmentForPage, so this call depends on that page having been created.
        indicatorViewPager.setCurrentItem(1, true);
        movies.showMoreFromHome(i);
    }

    private int dipToPix(float dp) {
        // Converts dp to pixels with the activity's display metrics; the cast truncates toward
        // zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, _mActivity.getResources().getDisplayMetrics());
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

}
