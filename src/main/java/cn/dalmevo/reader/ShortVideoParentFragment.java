/*
 * Hosts a scrollable tab strip of short-video categories, each tab backed by a ShortVideoFragment
 * given that category's short-video id. On lazy init it first builds the tabs from a category
 * response cached in preferences, then requests the categories from the server, caches the reply
 * and rebuilds the tabs from it. Both paths reverse the list and select the last tab, so the
 * server's first category starts selected at the far end of the strip. Going invisible releases
 * all playing videos.
 */
package cn.dalmevo.reader;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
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

public class ShortVideoParentFragment extends SupportFragment {

    MyAdapter adapter;
    IndicatorViewPager indicatorViewPager;
    ArrayList<SimpleTur> turList;

    View mainView;
    ImageView postVideo;

    /**
     * Last category response read from preferences; empty when none has been saved.
     */
    String cacheTur = "";

    /**
     * Used by the adapter to inflate tab views; set in onLazyInitView, before any adapter is
     * attached.
     */
    private LayoutInflater inflate;

    public static ShortVideoParentFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoParentFragment fragment = new ShortVideoParentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_shortvideo_parent, container, false);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        inflate = LayoutInflater.from(mainView.getContext());
        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.video_viewpager);
        View topView = mainView.findViewById(R.id.topView);
        // Sizes the top spacer to the status bar height.
        topView.getLayoutParams().height = NurApplication.statusBarHeight_px;
        ScrollIndicatorView indicator = (ScrollIndicatorView) mainView.findViewById(R.id.video_indicator);
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(
                        SkinCompatResources.getColor(_mActivity, R.color.app_new_vi_color),
                        SkinCompatResources.getColor(_mActivity, R.color.tab_unselect_color)
                ).setSize(Constants.CommonIndicatorTestSize, Constants.CommonIndicatorTestSize));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        adapter = new MyAdapter(getChildFragmentManager());

        // Read before getIndicatorRequest, which uses it to show tabs before the network replies.
        cacheTur = PreferencesUtils.getString(_mActivity, "shortVideo", "");

        getIndicatorRequest();


        postVideo = (ImageView) mainView.findViewById(R.id.image_send_video);
        postVideo.setOnClickListener(view -> {
            if (NurApplication.token.equals("")) {
                Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                ((BaseSupportActivity) _mActivity).startLogin();
                return;
            }
            Intent intent = new Intent(_mActivity, VideoPostActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Leaving this page stops any player started by a child list.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }


    /**
     * Maps each category to a tab label and a new child fragment. setDatas only swaps the list
     * reference, so callers set the adapter on the pager again to redraw.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private ArrayList<SimpleTur> turList = new ArrayList<>();

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setDatas(ArrayList<SimpleTur> newsTurList) {
            this.turList = newsTurList;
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

            SimpleTur simpleTur = turList.get(position);
            TextView textView = (TextView) convertView;
            textView.setText(simpleTur.getName());
            textView.setTypeface(NurApplication.UIFont);
            // Width is the measured text width times 1.3 plus 25dp of padding: a 100 px label at
            // density 2.0 gets 130 + 50 = 180 px.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + dipToPix(25));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment on each call, passing the category's short-video id as itemId, which
            // the child sends as its tag parameter.
            ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("itemId", turList.get(position).getShortVideoId());
            shortVideoFragment.setArguments(bundle);
            return shortVideoFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild all pages when the data changes, so fragments
            // from an older category list are not kept.
            return PagerAdapter.POSITION_NONE;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            // Adding bounds.left counts the glyphs' leading offset as well as their drawn width.
            int width = bounds.left + bounds.width();
            return width;
        }

    }

    /**
     * Converts dp to pixels with the activity's display metrics, truncating any fraction.
     */
    private int dipToPix(float dip) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, _mActivity.getResources()
                .getDisplayMetrics());
        return size;
    }


    private void getIndicatorRequest() {

        // Cached tabs are shown at once; when the network reply arrives, the adapter is set again
        // with the new list.
        if (!cacheTur.isEmpty()) {
            turList = JsonUtils.getShortSimpleTurList(cacheTur);
            if (!turList.isEmpty()) {
                // Reversed and then the last item selected, so categories A, B, C show as C, B, A
                // with A selected.
                Collections.reverse(turList);
                adapter.setDatas(turList);
                indicatorViewPager.setAdapter(adapter);
                indicatorViewPager.setCurrentItem(turList.size() - 1, false);
                // The offscreen limit equals the tab count, so the pager keeps every category page
                // instead of destroying distant ones.
                indicatorViewPager.setPageOffscreenLimit(turList.size());
            }
        }

        OkHttpUtils
                .get()
                .url(Constants.getUrl())
                .addParams("a", "help_video_vertical_category")
                .build()
                .execute(new StringCallback() {
                    // On failure the cached tabs, if any, stay in place.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw reply is saved before parsing, so the next start uses it even
                        // when it yields no tabs.
                        PreferencesUtils.putString(_mActivity, "shortVideo", response);
                        turList = JsonUtils.getShortSimpleTurList(response);
                        if (!turList.isEmpty()) {
                            Collections.reverse(turList);
                            adapter.setDatas(turList);
                            indicatorViewPager.setAdapter(adapter);
                            indicatorViewPager.setCurrentItem(turList.size() - 1, false);
                            indicatorViewPager.setPageOffscreenLimit(turList.size());
                        }
                    }
                });
    }

}
