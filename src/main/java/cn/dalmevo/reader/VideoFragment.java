/*
 * Shows video categories as scrollable tabs, with one VideoListFragment page per category.
 * onLazyInitView sets up the indicator and pager and shows any categories cached in preferences
 * under "videoTur" at once. It then fetches the categories from the server with action
 * "help_video_category" and saves the reply, drawing it only when no cache existed. Switching
 * pages or hiding the fragment releases all video players. The post button either asks the user to
 * log in or opens VideoPostActivity.
 */
package cn.dalmevo.reader;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Video.VideoListFragment;
import cn.dalmevo.reader.Video.VideoPostActivity;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class VideoFragment extends SupportFragment{
    View mainView;

    IndicatorViewPager indicatorViewPager;

    private LayoutInflater inflate;

    MyAdapter adapter;

    ArrayList<SimpleTur> turList;
    /**
     * Empty when nothing was cached; the network callback checks it to decide whether to draw the
     * fetched list.
     */
    String cacheTur ="";
    ImageView postVideo;


    public VideoFragment() {
    }

    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The night layout is chosen once, at inflation, from NurApplication.NightMode.
        if(NurApplication.NightMode){
            mainView = inflater.inflate(R.layout.fragment_video_night, container, false);
        }else{
            mainView = inflater.inflate(R.layout.fragment_video, container, false);
        }


        return mainView;
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Must be set before any adapter builds tabs, since getViewForTab inflates each tab
        // through this field.
        inflate = LayoutInflater.from(mainView.getContext());

        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.video_viewpager);

        View topView = mainView.findViewById(R.id.topView);
        // Sizes topView to the status bar height in pixels.
        topView.getLayoutParams().height = NurApplication.statusBarHeight_px;

        ScrollIndicatorView indicatorView = (ScrollIndicatorView) mainView.findViewById(R.id.video_indicator);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(_mActivity,R.color.app_new_vi_color), SkinCompatResources.getColor(_mActivity,R.color.tab_unselect_color)).setSize(Constants.CommonIndicatorTestSize, Constants.CommonIndicatorTestSize));
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // 加载缓存
        cacheTur = PreferencesUtils.getString(_mActivity,"videoTur","");
        if(!cacheTur.equals("")){
            turList = JsonUtils.getSimpleTurList(cacheTur);
            // The list is reversed and the last tab is selected, so the JSON's first category is
            // shown: [A, B, C] becomes [C, B, A] and index 2 selects A.
            Collections.reverse(turList);
            adapter = new MyAdapter(getChildFragmentManager());
            adapter.setDatas(turList);
            indicatorViewPager.setAdapter(adapter);
            // Skips selection for an empty list, where getCount()-1 would be -1.
            if(adapter.getCount()>0){
                indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);
            }

        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Releasing on every page change stops a video from the previous category from
                    // playing behind the new page; errors are only logged.
                    JZVideoPlayer.releaseAllVideos();
                }catch ( Exception e){
                    Loger.e("onPageSelected-video",""+e);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 联网加载数据
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "help_video_category")
                .build().execute

                (new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {

                        // The reply is always saved, so when a cache was already shown, the fresh
                        // list appears only on a later start, when it is read back as the cache.
                        PreferencesUtils.putString(_mActivity,"videoTur",s);
                        // isAdded() keeps getChildFragmentManager() and the views from being used
                        // when the reply arrives after the fragment is detached.
                        if(cacheTur.equals("") && isAdded()){
                            turList = JsonUtils.getSimpleTurList(s);
                            Collections.reverse(turList);
                            adapter = new MyAdapter(getChildFragmentManager());
                            adapter.setDatas(turList);
                            indicatorViewPager.setAdapter(adapter);
                            if(adapter.getCount()>0){
                                indicatorViewPager.setCurrentItem(adapter.getCount()-1,false);
                            }

                        }
                    }
                });
        //发布视频
        postVideo = (ImageView) mainView.findViewById(R.id.image_send_video);
        postVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token counts as logged out: the toast is shown and the hosting
                // BaseSupportActivity starts login.
                if(NurApplication.token.equals("")){
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity)_mActivity).startLogin();
                }else{
                    Intent intent = new Intent(_mActivity,VideoPostActivity.class);
                    VideoFragment.this.startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Releases players when the fragment becomes invisible, so playback does not continue on
        // other screens.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Starts empty so getCount() is 0 and no tabs are built before setDatas.
         */
        private ArrayList<SimpleTur> turList = new ArrayList<>();
        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        public void setDatas(ArrayList<SimpleTur> turList){
            // Keeps a reference to the caller's list, so later changes to that list show up here.
            this.turList = turList;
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
            // position % getCount() maps any position onto the list, for example 5 with 3
            // categories gives 2.
            SimpleTur tur = turList.get(position % getCount());
            TextView textView = (TextView) convertView;

             textView.setText(tur.getName());

            textView.setTypeface(NurApplication.UIFont);

            // The tab width is the measured text width times 1.3 plus 25dp, for example 100 px of
            // text at density 2 gives 130 + 50 = 180 px.
            int textWidth = (int) (getTextWidth(textView)*1.3f);
            textView.setWidth(textWidth+ dipToPix(25));


            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            VideoListFragment commonFragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            SimpleTur tur =turList.get(position % getCount());
            bundle.putSerializable("video_tab_index", tur);
            commonFragment.setArguments(bundle);
            return commonFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so pages are rebuilt
            // rather than reused when the data set changes.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

    }

    // dp 转 px
    private int dipToPix(float dpValue) {
        // Converts using the display density, for example 25dp at density 3 gives 75 px; the cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, _mActivity.getResources().getDisplayMetrics());
    }


    private int getTextWidth(TextView mTextView){
        if(mTextView == null){
            return 0;
        }
        Rect bounds = new Rect();
        String text = mTextView.getText().toString();
        Paint paint = mTextView.getPaint();
        // getTextBounds gives the tight pixel box of the whole text, relative to the drawing
        // origin.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The result is bounds.right, a width measured from the origin.
        int width = bounds.left+bounds.width();
        return width;
    }
}
