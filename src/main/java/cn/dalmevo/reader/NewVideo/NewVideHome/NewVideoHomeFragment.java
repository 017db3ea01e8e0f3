/*
 * Builds the video home tab: four column shortcuts, an auto-scrolling advert banner and a vertical
 * list of video sections. When the lazy view is created, it finds its views, fills the shortcuts
 * from NewVideoModel's fixed column list and requests the home payload. That payload arrives
 * through getBannerData and getHomeData, and it can arrive twice when the device is offline. Three
 * shortcuts open CommonColumnActivity with a type extra; the news shortcut switches MainActivity
 * to another tab and posts a "news" event. Taps on "more" in the list are forwarded to the
 * ShowMoreListener that the host sets.
 */
package cn.dalmevo.reader.NewVideo.NewVideHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.dalmevo.reader.Adapter.NewVideoHomeAdapter;
import cn.dalmevo.reader.Adapter.NewViodeUltraPagerAdapter;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.NewVideo.Bean.VideoHomeData;
import cn.dalmevo.reader.NewVideo.CommonColumn.CommonColumnActivity;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.View.MTextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class NewVideoHomeFragment extends LazyFragment implements View.OnClickListener, NewVideoView.BannerListDataListener {
    /**
     * Argument key for the indicator id, which is stored as a Serializable and cast back to int in
     * onCreateViewLazy.
     */
    public static String indicatorId_KEY = "indicatorId";
    private NewVideoModel newVideoModel;
    private ImageView classicColumnsIv;
    private ImageView recommendedColumnsIv;
    private ImageView videoColumnsIv;
    private ImageView newsColumnsIv;
    private MTextView classicColumnsTv;
    private MTextView recommendedColumnsTv;
    private MTextView videoColumnsTv;
    private MTextView newsColumnsTv;
    private UltraViewPager banner;
    private RecyclerView news_video_list;
    private int indicatorId = 0;
    private TwinklingRefreshLayout refresh_layout;
    private List<VideoHomeData.DataBean.AdvertBean> bannerList = new ArrayList<>();
    /**
     * homeDataList is given to homeAdapter when the adapter is created, so it is refilled in
     * place; replacing the reference would leave the adapter on the old list.
     */
    private List<VideoHomeData.DataBean.VideosBean> homeDataList = new ArrayList<>();
    private NewViodeUltraPagerAdapter bannerAdapter;
    private NewVideoHomeAdapter homeAdapter;
    private ShowMoreListener listener;

    /**
     * Puts the indicator id in the arguments, so it is still there when the framework recreates
     * the fragment.
     */
    public static NewVideoHomeFragment newInstance(int indicatorId) {
        Bundle args = new Bundle();
        NewVideoHomeFragment fragment = new NewVideoHomeFragment();
        args.putSerializable(indicatorId_KEY, indicatorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The order matters: views must be found before listeners are attached, and homeAdapter
        // must be built in initData before request(), because an offline request can deliver home
        // data at once.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_new_video_home);
        if (getArguments() != null) {
            indicatorId = (int) getArguments().getSerializable(indicatorId_KEY);
        }
        initView();
        initListener();
        initData();
        request();
    }

    private void initView() {
        newsColumnsIv = (ImageView) findViewById(R.id.newsColumnsIv);
        videoColumnsIv = (ImageView) findViewById(R.id.videoColumnsIv);
        recommendedColumnsIv = (ImageView) findViewById(R.id.recommendedColumnsIv);
        classicColumnsIv = (ImageView) findViewById(R.id.classicColumnsIv);
        newsColumnsTv = (MTextView) findViewById(R.id.newsColumnsTv);
        videoColumnsTv = (MTextView) findViewById(R.id.videoColumnsTv);
        recommendedColumnsTv = (MTextView) findViewById(R.id.recommendedColumnsTv);
        classicColumnsTv = (MTextView) findViewById(R.id.classicColumnsTv);
        banner = (UltraViewPager) findViewById(R.id.ultra_viewpager);
        news_video_list = (RecyclerView) findViewById(R.id.news_video_list);
        refresh_layout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        newVideoModel = new NewVideoModel();
    }

    private void initListener() {
        findViewById(R.id.newsColumnsLyt).setOnClickListener(this);
        findViewById(R.id.classicColumnsLyt).setOnClickListener(this);
        findViewById(R.id.recommendedColumnsLyt).setOnClickListener(this);
        findViewById(R.id.videoColumnsLyt).setOnClickListener(this);
    }

    private void initData() {
        // The model calls back synchronously with four entries in a fixed order; indices 0 to 3
        // map to the classic, recommended, video and news shortcuts.
        newVideoModel.getMaincolumn(list -> {
            classicColumnsIv.setImageResource(list.get(0).getResImage());
            recommendedColumnsIv.setImageResource(list.get(1).getResImage());
            videoColumnsIv.setImageResource(list.get(2).getResImage());
            newsColumnsIv.setImageResource(list.get(3).getResImage());
            classicColumnsTv.setText(list.get(0).getTitle());
            recommendedColumnsTv.setText(list.get(1).getTitle());
            videoColumnsTv.setText(list.get(2).getTitle());
            newsColumnsTv.setText(list.get(3).getTitle());
        });

        banner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //设置自动播放
        banner.setAutoScroll(2500);
        //设置无线循环
        banner.setInfiniteLoop(true);
        news_video_list.setNestedScrollingEnabled(false);
        news_video_list.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new NewVideoHomeAdapter(getContext(), R.layout.new_video_home_list_item, homeDataList);
        // The adapter reports the position of the section whose "more" was tapped; it is passed on
        // unchanged and dropped if no host listener is set.
        homeAdapter.setClickMoreListener(new NewVideoHomeAdapter.HomeMoreClickListener() {
            @Override
            public void onClickMore(int position) {
                if (listener != null) {
                    listener.showMore(position);
                }
            }
        });
        news_video_list.setAdapter(homeAdapter);
        // Only pull-down refresh is used here; this screen has no paging.
        refresh_layout.setEnableLoadmore(false);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        header.setColorSchemeColors(SkinCompatResources.getColor(getContext(), R.color.white));
        refresh_layout.post(() -> refresh_layout.setHeaderView(header));
        refresh_layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout layout) {
                request();
                // The spinner is stopped as soon as the request is issued, without waiting for its
                // callbacks.
                layout.finishRefreshing();
            }
        });
    }

    /**
     * Requests the "movie_home" payload; the results come back through this fragment's
     * BannerListDataListener methods.
     */
    private void request() {
        newVideoModel.getBannerListData("movie_home",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newsColumnsLyt:
                // The news shortcut switches tabs inside MainActivity instead of starting an
                // activity; getActivity() is null once the fragment is detached, and then nothing
                // happens.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.initTabState();
                    mainActivity.homeButton.selected();
                    mainActivity.showHideFragment(mainActivity.mFragments[3]);
                    EventBus.getDefault().post("news");
                }
                break;
            case R.id.classicColumnsLyt:
                Intent intenNadir=new Intent();
                // Each remaining shortcut starts CommonColumnActivity with a type extra, which
                // there selects the title and the sort order sent to the server.
                intenNadir.setClass(NurApplication.mContext, CommonColumnActivity.class);
                intenNadir.putExtra("type","nadir");
                getContext().startActivity(intenNadir);
                break;
            case R.id.recommendedColumnsLyt:
                Intent intentTawsiya=new Intent();
                intentTawsiya.setClass(NurApplication.mContext, CommonColumnActivity.class);
                intentTawsiya.putExtra("type","tawsiya");
                getContext().startActivity(intentTawsiya);
                break;
            case R.id.videoColumnsLyt:
                Intent intentVideo=new Intent();
                intentVideo.setClass(NurApplication.mContext, CommonColumnActivity.class);
                intentVideo.putExtra("type","filim");
                getContext().startActivity(intentVideo);
                break;
        }
    }

    @Override
    public void getBannerData(List<VideoHomeData.DataBean.AdvertBean> bannerList) {
        // Copies into the fragment's own list, which the click handler below reads by position,
        // and then rebuilds the banner.
        this.bannerList.clear();
        this.bannerList.addAll(bannerList);
        initBanner();
    }

    private void initBanner() {
        // The adapter is created once and reused, but setAdapter is still called on each delivery
        // so that the pager picks up the new data.
        if (bannerAdapter == null) {
            bannerAdapter = new NewViodeUltraPagerAdapter();
        }
        bannerAdapter.setSimpleData(bannerList);
        banner.setAdapter(bannerAdapter);

        // The click handler is registered again on every delivery; position indexes bannerList,
        // the same list that is handed to the adapter.
        bannerAdapter.getItemClickListener(position -> {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), NewVideoPlayActivity.class);
            intent.putExtra("id", bannerList.get(position).getSouce_id());
            getContext().startActivity(intent);
        });
    }

    @Override
    public void getHomeData(List<VideoHomeData.DataBean.VideosBean> homeDataList) {
        // Clearing and then adding keeps the list object that the adapter holds; a full notify is
        // used because the number of sections can change.
        this.homeDataList.clear();
        this.homeDataList.addAll(homeDataList);
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * The host sets this to receive the section position of "more" taps; if it is left unset,
     * those taps are ignored.
     */
    public void setHomeShowMoreListener(ShowMoreListener listener) {
        this.listener = listener;
    }

    public interface ShowMoreListener {
        void showMore(int position);
    }
}
