/*
 * Shows one category's video feed in a RecyclerView with pull-to-refresh and automatic load-more,
 * and splices that category's ads into the list. onCreateViewLazy first fills videoList from the
 * cached JSON for the category and builds the ListAdapter over it, then starts a refresh.
 * onRefreshRequest replaces the list with page 1 and onLoadMore appends later pages, dropping
 * videos whose vIndex is already in showedList. Both then call initAds, which reuses or fetches
 * the ad JSON and hands it to setAds to insert ad objects at their server positions. Scroll-idle
 * events auto-start a fully visible player, while row detach, pause and becoming hidden stop
 * playback.
 */
package cn.dalmevo.reader.Video;

import android.content.Context;
import android.content.Intent;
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
import cn.dalmevo.reader.RefreshView.VideoRefreshView;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.View.MyJZVideoPlayerVol;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.melnykov.fab.FloatingActionButton;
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

public class VideoListFragment extends LazyFragment  {

    /**
     * Argument key under which the caller must store the SimpleTur category; getSerializable reads
     * it in onCreateViewLazy.
     */
    public final static String INTENT_INT_INDEX = "video_tab_index";
    /**
     * Ad JSON shared by initAds and the refresh error path. Empty means no ads are known; it is
     * loaded from the "NurAds" preference and replaced after each successful ad fetch.
     */
    String adsString="";
    private int tabIndex;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Items handed to the adapter: Video entries, ad objects inserted by setAds, and for category
     * 1 a "search" string at index 0. Every change here is followed by an adapter notify call.
     */
    ArrayList<Object> videoList;
    /**
     * Result of the last setAds parse. The refresh error path checks for size 0 to decide whether
     * cached ads still need inserting.
     */
    ArrayList<Object> adList;
    Context context;
    ListAdapter adapter;
    /**
     * Category shown by this fragment; its id is the request catid, part of the cache key, and the
     * value ads are matched against.
     */
    SimpleTur tur;
    /**
     * Retry view, shown only when a refresh fails while the list is empty.
     */
    View rePostView;
    /**
     * One-based number of the last requested page: reset to 1 on refresh, raised before each
     * load-more and lowered again if that request fails.
     */
    int page = 1;
    /**
     * Size of videoList just before the latest load-more append, so that ads are placed only in
     * the newly added range.
     */
    int sIndex = 0;
    /**
     * vIndex values of videos already listed, used to drop repeats from later pages. It is rebuilt
     * on each refresh and trimmed once it passes 200 entries.
     */
    ArrayList<String> showedList = new ArrayList<>();
    FloatingActionButton fabVideo;

    /**
     * Placeholder view that LazyFragment shows until the real view is created: a loading indicator
     * drawn in white, with its animation chosen by class name.
     */
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.preview_layout, container, false);
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) inflate.findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("cn.dalmevo.reader.Indicator.RotateIndicatorVideo");
        return inflate;
    }

    /**
     * Keeps the context used later for requests, toasts, preferences and the adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context= context;
    }

    /**
     * Builds the view, wires the detach, click, refresh and scroll listeners, restores the cached
     * list, and starts the first refresh.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The global night-mode flag picks the layout, so both layouts must provide every view id
        // looked up below.
        if(NurApplication.NightMode)
            setContentView(R.layout.fragment_video_list_night);
        else
            setContentView(R.layout.fragment_video_list);

        // getArguments must hold a SimpleTur under INTENT_INT_INDEX; otherwise the later
        // tur.getId() calls fail.
        tur = (SimpleTur) getArguments().getSerializable(INTENT_INT_INDEX);
        rePostView = findViewById(R.id.repostView);
        rePostView.setVisibility(View.GONE);
        Constants.isSearchLocation = false;
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new VideoRefreshView(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // When a row scrolls out of the window, its ad video and any player bound to the current
        // media source are stopped. Each step has its own try, so a failure in one still lets the
        // others run.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    View playerAdLayout = view.findViewById(R.id.playerAdLayout);
                    if (playerAdLayout!=null){
                        playerAdLayout.setVisibility(View.GONE);
                        VideoView adVideoView = (VideoView) playerAdLayout.findViewById(R.id.ad_video_view);
                        if (adVideoView != null) {
                            adVideoView.stopPlayback();
                        }
                    }
                }catch (Exception e)
                {Loger.e("recyclerView++News","onChildViewDetachedFromWindow");}
                try {
                    JZVideoPlayer jzplayer = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list_vol);
                    // Releases all players only when this row's player holds the source that
                    // JZMediaManager is currently playing, so detaching an idle row leaves
                    // playback elsewhere untouched.
                    if (jzplayer != null && JZUtils.dataSourceObjectsContainsUri(jzplayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo","-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++News","onChildViewDetachedFromWindow");
                }
                try {
                    JZVideoPlayer jzplayer1 = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list);
                    if (jzplayer1!=null && JZUtils.dataSourceObjectsContainsUri(jzplayer1.dataSourceObjects, JZMediaManager.getCurrentDataSource())){
                        Loger.e("stopVideo","-------------------");
                        // Skips the release while the current player is fullscreen, so a
                        // fullscreen video keeps playing after its list row detaches.
                        if(JZVideoPlayerManager.getCurrentJzvd().currentScreen!=JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN )
                            JZVideoPlayer.releaseAllVideos();
                    }
                }catch (Exception e){
                    Loger.e("recyclerView++","onChildViewDetachedFromWindow");
                }
            }
        });
        fabVideo = (FloatingActionButton) findViewById(R.id.fab_video);
        fabVideo.attachToRecyclerView(recyclerView);
        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token only shows a toast. A logged-in user without a bound phone gets a
                // toast and BindPhoneActivity; everyone else opens VideoPostActivity.
                if (NurApplication.token.equals("")) {
                    Toasty.normal(context, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (!NurApplication.phone_bind) {
                        Toasty.normal(context, "\u062a\u06d0\u0644\u0649\u0641\u06c7\u0646\u063a\u0627 \u0628\u0627\u063a\u0644\u0627\u067e \u0645\u06d5\u0634\u063a\u06c7\u0644\u0627\u062a \u0642\u0649\u0644\u0649\u06ad", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, VideoPostActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setEnableOverScroll(true);
        // With auto load-more on, reaching the bottom of the list calls onLoadMore below, with no
        // pull needed.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, and onRefreshRequest replaces the whole
                // list.
                page = 1;
                onRefreshRequest();

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {


                // The page is advanced before the request and reverted in onError, so a retry asks
                // for the same page: a failed page 3 puts page back to 2, and the next load-more
                // requests 3 again.
                page++;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "video_list_910")
                        .addParams("catid", tur.getId() + "")
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page--;
                                if (page < 1)
                                    page = 1;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The loop walks backwards so that removing index i does not shift
                                // entries not yet visited. For [A, B, C] with only B already
                                // listed: C is added, B is removed, then A is added. Any exception
                                // ends the loop and leaves the earlier entries unchecked.
                                ArrayList<Object> newsList = JsonUtils.getNewsList(response);
                                int size = newsList.size();
                                if (size > 0) {
                                    for (int i = size - 1; i >= 0; i--) {
                                        try {
                                            if (newsList.get(i) instanceof Video) {
                                                int indexOf = showedList.indexOf(((Video) newsList.get(i)).getvIndex());
                                                if (indexOf != -1) {
                                                    newsList.remove(i);
                                                    Loger.i("remove", showedList.get(indexOf));
                                                } else
                                                    showedList.add(((Video) newsList.get(i)).getvIndex());
                                            }

                                        } catch (Exception e) {
                                            break;
                                        }
                                    }
                                }
                                try {
                                    // Above 200 entries, the 50 oldest are removed (201 becomes
                                    // 151), so very old videos can pass the duplicate check again.
                                    if (showedList.size() > 200) {
                                        for (int i = 0; i < 50; i++) {
                                            showedList.remove(0);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                // sIndex is taken before addAll, so initAds receives the range
                                // from the old size to the new size. With 20 items and 20 new ones
                                // it gets 20 to 40, and an ad at position 25 is inserted while one
                                // at position 5 is skipped.
                                sIndex = videoList.size();
                                videoList.addAll(newsList);
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                                initAds(sIndex, videoList.size());
                            }
                        });
            }
        });
        videoList = new ArrayList<>();
        adList=new ArrayList<>();
        try {
            //检查本地是否存有旧的数据
            String json = PreferencesUtils.getString(context, "videoList_" + tur.getId(), "");
            if (!json.equals("")) {
                videoList.addAll(JsonUtils.getNewsList(json));
                if(videoList.size()>0&&tur.getId()==1){
                    videoList.add(0,"search");
                }
            }
        }catch (Exception e){}
        // Later code changes videoList and then calls notify methods on this adapter, so the two
        // are meant to stay in step.
        adapter = new ListAdapter("new",context, videoList);
        adapter.recyclerView = recyclerView;
        // Category 777 uses the String overload of initItems; all other categories use the boolean
        // one.
        if(tur.getId()== 777)
            adapter.initItems("ok");
        else
            adapter.initItems(true);
        adapter.initAds("video");
        recyclerView.setAdapter(adapter);
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context,R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        // Header and footer are set again in a posted Runnable, so that they are applied after the
        // current layout pass.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new VideoRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        // Starting the refresh runs the onRefresh listener above, which requests page 1.
        refreshLayout.startRefresh();
        // Tapping the retry view hides it and runs the refresh again.
        rePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rePostView.setVisibility(View.GONE);
                refreshLayout.startRefresh();
            }
        });
        // Cached ad JSON from earlier sessions; the request callbacks read this field when they
        // run.
        adsString = PreferencesUtils.getString(context, "NurAds", "");
        initListener();
    }

    /**
     * Requests the current page, which is always 1 when called from onRefresh. On failure the
     * retry view appears only if nothing is listed, and cached ads are inserted if none have been
     * placed yet. On success the response is cached and replaces the list, showedList is rebuilt,
     * and ads are placed over the full range.
     */
    private void onRefreshRequest() {
        OkHttpUtils
                .get()
                .url(Constants.getUrl())
                .addParams("a", "video_list_910")
                .addParams("catid", tur.getId() + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefreshing();
                        if (videoList.size()<1)
                            rePostView.setVisibility(View.VISIBLE);
                        if (adList.size()==0&&!adsString.equals("")&& videoList.size()>0) {
                            setAds(adsString,0, videoList.size());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        rePostView.setVisibility(View.GONE);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        // A null message means there is nothing to show; any status other than
                        // "normal" shows its title as a toast.
                        if (serverMessage!=null&&!serverMessage.getStatus().equals("normal")){
                            Toasty.normal(context,serverMessage.getTitle(),Toast.LENGTH_SHORT).show();
                        }
                        // The raw response is stored under the per-category key that
                        // onCreateViewLazy reads on the next start.
                        PreferencesUtils.putString(context, "videoList_" + tur.getId(), response);
                        videoList.clear();
                        videoList.addAll(JsonUtils.getNewsList(response));
                        if(videoList.size()>0&&tur.getId()==1){
                            videoList.add(0,"search");
                        }
                        try {
                            // showedList is rebuilt from the fresh page only, so the next
                            // load-more drops exactly the videos now on screen.
                            showedList.clear();
                            for (int i = 0; i < videoList.size(); i++) {
                                if (videoList.get(i) instanceof Video)
                                    showedList.add(((Video) videoList.get(i)).getvIndex());
                            }
                        } catch (Exception e) {
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                        initAds(0, videoList.size());
                    }
                });
    }

    /**
     * Reuses adsString when it is non-empty and MainActivity.isNewAd is already set; otherwise it
     * fetches ads, stores them under "NurAds" and sets the flag. On a failed fetch it falls back
     * to the cached string, even when that is empty.
     */
    void initAds(final int startIndex, final int endIndex) {
        if (!adsString.equals("")&&MainActivity.isNewAd) {
            setAds(adsString,startIndex, endIndex);
        } else
            OkHttpUtils.get().url(Constants.getAdUrl()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    setAds(adsString,startIndex, endIndex);
                }
                @Override
                public void onResponse(String response, int id) {
                    MainActivity.isNewAd = true;
                    adsString=response;
                    PreferencesUtils.putString(context, "NurAds",adsString);
                    setAds(response,startIndex, endIndex);
                }
            });

    }

    /**
     * Parses the "video_category_ads" section and inserts each ad of a known type whose catId
     * matches this category and whose position lies between startIndex and the current list size.
     * Positions are absolute list indices, and the size is read again for each ad, so earlier
     * inserts shift later items. In a 10-item list, ads at 3 and 5 are inserted at 3 (size becomes
     * 11) and then at 5. The parameter hides the adsString field.
     */
    void setAds(String adsString,int startIndex, int endIndex){
        adList = JsonUtilsAd.getCateAdList(adsString, "video_category_ads");
        // The starting size is kept so that the adapter is notified only if at least one ad was
        // inserted.
        int length = videoList.size();
        for (int i = 0; i < adList.size(); i++) {
            if (adList.get(i) instanceof AdSmalImage) {
                AdSmalImage adSmalImage = (AdSmalImage) adList.get(i);
                if (adSmalImage.getCatId() == tur.getId()) {
                    if (adSmalImage.getPosition() >= startIndex && adSmalImage.getPosition() < videoList.size()) {
                        // When index 0 holds the "search" string, a small or normal ad at position
                        // 1 goes to index 2, after the first real item. The position check has
                        // already ensured the list is not empty.
                        if(videoList.get(0) instanceof String  && adSmalImage.getPosition()==1)
                            videoList.add(adSmalImage.getPosition() + 1, adSmalImage);
                        else
                        videoList.add(adSmalImage.getPosition(), adSmalImage);
                    }
                }
            }
            else if (adList.get(i) instanceof AdNormalImg) {
                AdNormalImg adNormalImg = (AdNormalImg) adList.get(i);
                if (adNormalImg.getCatId() == tur.getId()) {
                    if (adNormalImg.getPosition() >= startIndex && adNormalImg.getPosition() < videoList.size()) {
                        if(videoList.get(0) instanceof String && adNormalImg.getPosition()==1)
                            videoList.add(adNormalImg.getPosition() + 1, adNormalImg);
                        else
                        videoList.add(adNormalImg.getPosition(), adNormalImg);
                    }
                }
            }
            else if (adList.get(i) instanceof AdBigImg) {
                AdBigImg adBigImg = (AdBigImg) adList.get(i);
                if (adBigImg.getCatId() == tur.getId()) {
                    if (adBigImg.getPosition() >= startIndex && adBigImg.getPosition() < videoList.size()) {
                        if(videoList.get(0) instanceof String && adBigImg.getPosition()==1)
                            videoList.add(adBigImg.getPosition(), adBigImg);
                        else
                        videoList.add(adBigImg.getPosition(), adBigImg);
                    }
                }
            }
            else if (adList.get(i) instanceof AdThreeImg) {
                AdThreeImg adThreeImg = (AdThreeImg) adList.get(i);
                if (adThreeImg.getCatId() == tur.getId()) {
                    if (adThreeImg.getPosition() >= startIndex && adThreeImg.getPosition() < videoList.size()) {
                        if(videoList.get(0) instanceof String && adThreeImg.getPosition()==1)
                            videoList.add(adThreeImg.getPosition(), adThreeImg);
                        else
                        videoList.add(adThreeImg.getPosition(), adThreeImg);
                    }
                }
            }
            else if (adList.get(i) instanceof AdVideo) {
                AdVideo adVideo = (AdVideo) adList.get(i);
                if (adVideo.getCatId() == tur.getId()) {
                    if (adVideo.getPosition() >= startIndex && adVideo.getPosition() < videoList.size()) {
                        if(videoList.get(0) instanceof String && adVideo.getPosition()==1)
                            videoList.add(adVideo.getPosition(), adVideo);
                        else
                        videoList.add(adVideo.getPosition(), adVideo);
                    }
                }
            }
        }
        if(length!=videoList.size())
            adapter.notifyDataSetChanged();
    }

    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Installs a single scroll listener that tries auto-play each time scrolling comes to rest.
     * setOnScrollListener replaces any listener set this way before.
     */
    void initListener(){
        onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlayVideo(recyclerView);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.setOnScrollListener(onScrollListener);
    }

    /**
     * Runs only when getAPNType returns 1 or 4. It scans up to 20 child rows for the first player
     * that is fully visible: its local visible rect starts at 0 and ends at its height. That
     * player is started after releasing all others, but only if it is in the normal or error
     * state. The scan stops at that player even if it was already playing, and any exception is
     * ignored.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        try {
            int type = NetWorkUtils.getAPNType(context);
            if (type==1||type==4) {
                for (int i = 0; i < 20; i++) {
                    if (recyclerView != null&&recyclerView.getChildAt(i) !=null&&recyclerView.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol) != null) {
                        MyJZVideoPlayerVol videoPlayer = (MyJZVideoPlayerVol) recyclerView.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol);
                        Rect rect = new Rect();
                        videoPlayer.getLocalVisibleRect(rect);
                        int videoviewHeight = videoPlayer.getHeight();
                        if (rect.top == 0 && rect.bottom == videoviewHeight) {
                            if (videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {
                                JZVideoPlayer.releaseAllVideos();
                                videoPlayer.startVideo();
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    /**
     * Among the first five child rows, finds the first one holding an ad video view. It fades that
     * row's ad image back to full opacity, stops the ad video and stops searching; any exception
     * also ends the loop.
     */
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        int i = 0;
        while (i<5) {
            try {
                if (recyclerView!=null && recyclerView.getChildAt(i)!=null&&
                        recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout) != null) {
                    View adLayout = recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout);
                    if (adLayout != null) {
                        VideoView adVideoView = (VideoView) adLayout.findViewById(R.id.ad_video_view);
                        if (adVideoView != null) {
                            View adImage = adLayout.findViewById(R.id.ad_image);
                            if(adImage!=null)
                                adImage.animate().alpha(1.0F).start();
                            adVideoView.stopPlayback();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                break;
            }
            i++;
        }


    }

    /**
     * Runs on the main thread, and only while registered between onFragmentStartLazy and
     * onFragmentStopLazy. When the event flag is true, item 0 is rebound with the "search"
     * payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaEventBus(AreaEventBus event) {
        try {
            if (event.isFlag()) {
                adapter.notifyItemChanged(0, "search");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        try {
            // Exceptions from registering are swallowed, so a repeated start does not crash the
            // fragment.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Becoming visible rebinds every row; the adapter is null until the lazy view exists. Becoming
     * hidden stops the first ad video found in the first five rows, as onPauseLazy does, and
     * returns early, which skips the log line.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            else {
                int i = 0;
                while (i<5) {
                    if (recyclerView!=null && recyclerView.getChildAt(i)!=null&&
                            recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout) != null) {
                        View adLayout = recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout);
                        if (adLayout != null) {
                            VideoView adVideoView = (VideoView) adLayout.findViewById(R.id.ad_video_view);
                            if (adVideoView != null) {
                                View adImage = adLayout.findViewById(R.id.ad_image);
                                if(adImage!=null)
                                    adImage.animate().alpha(1.0F).start();
                                adVideoView.stopPlayback();
                                return;
                            }
                        }
                    }
                    i++;
                }

            }
            Loger.e("visible-----",""+isVisibleToUser);
        } catch (Exception e) {
        }
    }
}
