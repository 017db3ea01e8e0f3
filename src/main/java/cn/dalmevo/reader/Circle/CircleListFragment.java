/*
 * Shows one category's circle feed in a lazily created tab, with pull-to-refresh, paged loading
 * and ads placed inside the list. The category comes from the fragment arguments. Each page is
 * fetched by category id and page number and parsed into circleList, which the adapter renders
 * directly. After each fetch, initAds places the category's ads into the newly added range. Scroll
 * and detach listeners start at most one muted video per idle scroll and stop videos whose rows
 * leave the screen. EventBus events received while the fragment is started trigger a redraw or a
 * full refresh.
 */
package cn.dalmevo.reader.Circle;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.AreaEventBus;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdNormalImg;
import cn.dalmevo.reader.News.Model.AdSmalImage;
import cn.dalmevo.reader.News.Model.AdThreeImg;
import cn.dalmevo.reader.News.Model.AdVideo;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.RefreshView.CircleRefreshView;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.View.MyJZVideoPlayerVol;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class CircleListFragment extends LazyFragment {
    /**
     * Argument key under which the serialized SimpleTur category is passed in; the fragment reads
     * it back in onCreateViewLazy.
     */
    public static final String INTENT_INT_INDEX = "circle_tab_index";
    RecyclerView recyclerView;
    ListAdapter adapter;
    /**
     * Reassigned by every setAds call to the full parsed ad list. The refresh error path treats an
     * empty list as "ads not yet placed".
     */
    ArrayList<Object> adList;
    /**
     * 1-based page number of the last requested page; refresh resets it to 1 and load-more
     * advances it before the request.
     */
    int page = 1;
    private int tabIndex;
    BallPulseView buttom_progress;
    ProgressLayout progress;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Feed items and inserted ad objects share this one list, which is the adapter's backing data,
     * so every change must be followed by an adapter notify.
     */
    ArrayList<Object> circleList;
    Context context;
    SimpleTur tur;
    /**
     * Raw ad JSON, loaded from the "NurAds" preference and replaced by each successful ad fetch;
     * an empty string means no ads are known yet.
     */
    String adsString ="";
    /**
     * Retry view shown when a refresh fails with nothing to show; tapping it hides it and
     * refreshes again.
     */
    View rePostView;
    private RecyclerView.OnScrollListener onScrollListener;
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        View preview = inflater.inflate(R.layout.preview_layout, container, false);
        AVLoadingIndicatorView av = (AVLoadingIndicatorView) preview.findViewById(R.id.avi);
        av.setIndicatorColor(getResources().getColor(R.color.white));
        av.setIndicator("cn.dalmevo.reader.Indicator.RotateIndicatorCircle");
        return preview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so callbacks can use a context; onCreateViewLazy falls back to getContext if this
        // has not run.
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Everything below runs once when the lazy view is first built.
        setContentView(R.layout.fragment_circle_list);
        if (context == null) {
            context = getContext();
        }
        // The category id from this object drives request parameters, the cache key and the ad
        // filter in setAds.
        tur = (SimpleTur) getArguments().getSerializable(INTENT_INT_INDEX);
        rePostView = findViewById(R.id.repostView);
        rePostView.setVisibility(View.GONE);
        Constants.isSearchLocation = false;
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        CircleRefreshView headerView = new CircleRefreshView(context);
        refreshLayout.setHeaderView(headerView);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // When a row scrolls out of view, any video it holds is stopped so playback does not
        // continue off screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Each of the three player kinds is handled in its own try block, so a failure on
                // one still lets the others be stopped.
                try {
                    View ad_layout = view.findViewById(R.id.playerAdLayout);
                    if (ad_layout != null) {
                        Loger.e("stopVideo", "-------------------");
                        ad_layout.setVisibility(View.GONE);
                        VideoView ad_video_view = (VideoView) ad_layout.findViewById(R.id.ad_video_view);
                        if (ad_video_view != null) {
                            ad_video_view.stopPlayback();
                        }
                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++News","onChildViewDetachedFromWindow");
                }
                try {
                    JZVideoPlayer player_vol = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list_vol);
                    // All players are released only if the detached row's player is the one whose
                    // source is currently playing, so scrolling away an idle player does not stop
                    // another row's video.
                    if (player_vol!=null && JZUtils.dataSourceObjectsContainsUri(player_vol.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++News","onChildViewDetachedFromWindow");
                }
                try {
                   JZVideoPlayer player = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list);
                    if (player!= null && JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        // A player in full screen is not released, so its video keeps playing
                        // after its row leaves the list.
                        if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }

                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++","onChildViewDetachedFromWindow");
                }
            }
        });
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Remembered so a failed refresh puts the page counter back and a later load-more
                // continues from where it was.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get()
                        .url(Constants.getUrl())
                        .addParams("a", "circle_list_910")
                        .addParams("catid", "" + tur.getId())
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                                // With nothing cached or loaded, the retry view is the only
                                // content shown.
                                if (circleList.size()<1)
                                    rePostView.setVisibility(View.VISIBLE);
                                // If ads were never placed but cached ad JSON exists, the ads are
                                // still inserted into the items already shown, such as those from
                                // the cache.
                                if (adList.size() ==0 && !adsString.equals("") && circleList.size()>0){
                                    setAds(adsString, 0, circleList.size());
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                rePostView.setVisibility(View.GONE);
                                ServerMessage msg = JsonUtils.getServerMessage(response);
                                if (msg != null) {
                                    // Any status other than "normal" shows the server's title as a
                                    // toast; "login" also clears the stored login state.
                                    if (!msg.getStatus().equals("normal")) {
                                        Toasty.normal(context, msg.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                    if ("login".equals(msg.getStatus())) {
                                        NurApplication.isLogin = false;
                                        NurApplication.token = "";
                                        PreferencesUtils.putString(context, "user", "");
                                    }
                                }
                                // The raw response is cached per category under "circleList_" plus
                                // the id and shown first on the next view creation.
                                PreferencesUtils.putString(context,"circleList_"+tur.getId(),response);
                                // A refresh replaces the whole list, dropping earlier pages and
                                // inserted ads, so ads are placed again over the full range 0 to
                                // size.
                                circleList.clear();
                                circleList.addAll(JsonUtils.getNewsList(response));
                                if (circleList.size()>0)
                                tur.getId();
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                initAds(0, circleList.size());
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request; onError undoes it and clamps at 1, so a
                // failed load-more retries the same page.
                page = page + 1;
                OkHttpUtils.get()
                        .url(Constants.getUrl())
                        .addParams("a", "circle_list_910")
                        .addParams("catid", "" + tur.getId())
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page = page - 1;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The size before appending marks where the new page starts, so
                                // initAds only places ads whose position lies in the new range.
                                // For example, 10 existing items plus 10 new gives range 10 to 20.
                                sIndex = circleList.size();
                                circleList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                                initAds(sIndex,circleList.size());
                            }
                        });
            }
        });
        // The lists are created here, after the listeners are set, so the callbacks above use
        // these lists.
        circleList = new ArrayList<>();
        adList = new ArrayList<>();
        // Cached items from the last successful refresh are shown at once while the network
        // refresh runs.
        try {
            String cache = PreferencesUtils.getString(context, "circleList_" + tur.getId(), "");
            if (!cache.equals("")) {
                circleList.addAll(JsonUtils.getNewsList(cache));
                if (circleList.size()>0)
                    tur.getId();
            }
        } catch (Exception e) {
            Loger.e("circleList_cache", "" + e);
        }
        adapter = new ListAdapter(context, circleList);
        adapter.initAds("circle");
        recyclerView.setAdapter(adapter);
        progress=new ProgressLayout(context);
        buttom_progress=new BallPulseView(context);

        //下拉刷新
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        //上拉加载
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posted so the header and bottom views are set after the refresh layout has been laid
        // out, replacing the header set earlier.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new CircleRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Opens the view with an automatic refresh of page 1.
        refreshLayout.startRefresh();
        rePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rePostView.setVisibility(View.GONE);
                refreshLayout.startRefresh();
            }
        });
        // The cached ad JSON is read here, after the refresh has started, so setAds can fall back
        // to it.
        adsString =   PreferencesUtils.getString(context, "NurAds", "");
        initListener();
    }

    /**
     * Uses the cached ad JSON directly once MainActivity.isNewAd has been set by a successful
     * fetch. Otherwise it fetches the ads, caches them under "NurAds" and sets the flag. A failed
     * fetch falls back to whatever string is cached.
     */
    void initAds(final int startIndex, final int endIndex){
        if (!adsString.equals("") && MainActivity.isNewAd) {
            setAds(adsString,startIndex,endIndex);
        }else {
            OkHttpUtils.get()
                    .url(Constants.getAdUrl())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            setAds(adsString,startIndex,endIndex);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            MainActivity.isNewAd = true;
                            adsString = response;
                            PreferencesUtils.putString(context, "NurAds", adsString);
                            setAds(response,startIndex,endIndex);
                        }
                    });
        }
    }
    /**
     * Inserts each ad of this category whose position lies between startIndex and the current list
     * size. Ads are handled in parse order, and each insertion shifts later items by one. Example:
     * a 20-item list after a load-more with startIndex 10: an ad at position 5 is skipped, one at
     * 15 is inserted at index 15, and one at 25 is skipped.
     */
    void setAds(String response, int startIndex, int endIndex){
        adList = JsonUtilsAd.getCateAdList(response, "circle_category_ads");
        // The size before insertion decides whether the adapter needs a notify at the end.
        int i ,length =  circleList.size();
        for ( i = 0; i < adList.size(); i++) {
            if (adList.get(i) instanceof AdSmalImage) {
                AdSmalImage ad = (AdSmalImage) adList.get(i);
                if (ad.getCatId() == tur.getId()) {
                    // The upper bound is the list's current size, which grows as earlier ads are
                    // inserted in this loop.
                    if (ad.getPosition() >= startIndex && ad.getPosition() < circleList.size()) {
                        // For small-image and normal-image ads, when the first item is a String,
                        // an ad at position 1 is inserted at index 2 instead.
                        if (circleList.get(0) instanceof String && ad.getPosition() == 1) {
                            circleList.add(ad.getPosition() + 1, ad);
                        } else {
                            circleList.add(ad.getPosition(), ad);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdNormalImg) {
                AdNormalImg ad = (AdNormalImg) adList.get(i);
                if (ad.getCatId() == tur.getId()) {
                    if (ad.getPosition() >= startIndex && ad.getPosition() < circleList.size()) {
                        if (circleList.get(0) instanceof String && ad.getPosition() == 1) {
                            circleList.add(ad.getPosition() + 1, ad);
                        } else {
                            circleList.add(ad.getPosition(), ad);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdBigImg) {
                AdBigImg ad = (AdBigImg) adList.get(i);
                if (ad.getCatId() == tur.getId()) {
                    if (ad.getPosition() >= startIndex && ad.getPosition() < circleList.size()) {
                        if (circleList.get(0) instanceof String && ad.getPosition() == 1) {
                            circleList.add(ad.getPosition() , ad);
                        } else {
                            circleList.add(ad.getPosition(), ad);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdThreeImg) {//三图广告
                AdThreeImg ad = (AdThreeImg) adList.get(i);
                if (ad.getCatId() == tur.getId()) {
                    if (ad.getPosition() >= startIndex && ad.getPosition() < circleList.size()) {
                        if (circleList.get(0) instanceof String && ad.getPosition() == 1) {
                            circleList.add(ad.getPosition(), ad);
                        } else {
                            circleList.add(ad.getPosition(), ad);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdVideo) {//视频广告
                AdVideo ad = (AdVideo) adList.get(i);
                if (ad.getCatId() == tur.getId()) {
                    if (ad.getPosition() >= startIndex && ad.getPosition() < circleList.size()) {
                        if (circleList.get(0) instanceof String && ad.getPosition() == 1) {
                            circleList.add(ad.getPosition(), ad);
                        } else {
                            circleList.add(ad.getPosition(), ad);
                        }
                    }
                }
            }
        }
        // The adapter is notified only if at least one ad was inserted.
        if (length != circleList.size()) {
           adapter.notifyDataSetChanged();
        }
    }
    /**
     * Replaces any earlier scroll listener with one that tries autoplay each time scrolling stops.
     */
    void initListener() {
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //newState有3个值，SCROLL_STATE_IDLE,SCROLL_STATE_DRAGGING,SCROLL_STATE_SETTLING
                //SCROLL_STATE_IDLE:停止或开始滚动
                //SCROLL_STATE_DRAGGING:拖拽滚动中
                // SCROLL_STATE_SETTLING:非人为控制的滚动（不是拖拽导致，而是惯性、没节操的系统滚动）
                if (newState == 0) {
                    autoPlayVideo(recyclerView);
                }                                                                                       //自动播放逻辑
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.setOnScrollListener(onScrollListener);
    }
    /**
     * Runs only when NetWorkUtils.getAPNType returns 1 or 4. It scans up to the first 20 attached
     * child rows for a muted list player. The first player whose visible rect covers its full
     * height is started, after all other videos are released, if it is idle or in error.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        try {
            if (NetWorkUtils.getAPNType(context) == 1 || NetWorkUtils.getAPNType(context) == 4) {
                for (int i = 0; i < 20; i++) {                                      //有多个视频，只自动播放一个
                    if (recyclerView != null && recyclerView.getChildAt(i) != null){
                        if (recyclerView.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol)!=null) {
                            MyJZVideoPlayerVol player = (MyJZVideoPlayerVol) recyclerView.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol);
                            Rect shouldNeedPlayRect = new Rect();
                            player.getLocalVisibleRect(shouldNeedPlayRect);
                            int jzTop = shouldNeedPlayRect.top;
                            int jzBottom = shouldNeedPlayRect.bottom;
                            int jzHeight = player.getHeight();
                            // Fully visible means the visible rect runs from 0 to the full height.
                            // A 300-pixel player visible from 0 to 300 qualifies; one visible from
                            // 50 to 300 is clipped at the top and skipped.
                            if (jzTop == 0 && jzBottom == jzHeight) {
                                if (player.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || player.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {
                                    JZVideoPlayer.releaseAllVideos();
                                    player.startVideo();
                                }
                                // The loop stops at the first fully visible player, even if it is
                                // already playing, so at most one video is started per idle
                                // scroll.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Redraws the list so follow state changes show in the visible rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //在MAIN线程中执行
    public void onFollowStatusEvent(FollowStatusEvent event){
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)  //在MAIN线程中执行
    public void onAreaEventBus(AreaEventBus event){
        try {
            event.isFlag();
        } catch (Exception e) {

        }
    }

   /**
    * Start index of the page most recently appended by load-more, kept across the async callback.
    */
   int  sIndex = 0;
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        try {
            // Subscribes while the fragment is started; the try block swallows the exception
            // EventBus throws on a second registration.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        try {
                // Unsubscribing on stop means events sent while the fragment is stopped are not
                // received.
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)  //在MAIN线程中执行
    public void onDellStatusEvent(DellStatusEvent event){
        try {
            refreshLayout.startRefresh();
        } catch (Exception e) {

        }
    }
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // adapter is null until the lazy view is created, so becoming visible before that only
            // logs.
            if (isVisibleToUser){
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            Loger.e("visible-----", "" + isVisibleToUser);
        } catch (Exception e) {
        }
    }
}
