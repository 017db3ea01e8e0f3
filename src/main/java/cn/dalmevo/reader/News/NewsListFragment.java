/*
 * Shows one news category as a lazily created, pull-to-refresh list that mixes articles, header
 * rows, ads and video players. Creating the view first restores the category's cached JSON and
 * then starts a refresh. The refresh request replaces the list with page 1, and each load-more
 * request appends the next page minus items whose ids were already shown. After either request,
 * initAds splices ads from cached or freshly fetched ad JSON into the newly covered index range.
 * Scroll-idle and child-detach listeners start and stop inline video players. EventBus delivers
 * search-row updates while the fragment is started.
 */
package cn.dalmevo.reader.News;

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
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.AdDialogEvent;
import cn.dalmevo.reader.Event.AreaEventBus;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ListEmpty;
import cn.dalmevo.reader.Model.MusicRecommand;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdNormalImg;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdSmalImage;
import cn.dalmevo.reader.News.Model.AdThreeImg;
import cn.dalmevo.reader.News.Model.AdVideo;
import cn.dalmevo.reader.News.Model.News;
import cn.dalmevo.reader.News.Model.News3IMG;
import cn.dalmevo.reader.News.Model.NewsBanner;
import cn.dalmevo.reader.News.Model.NewsBigIMG;
import cn.dalmevo.reader.News.Model.NewsTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.RefreshView.EarthRefreshView;
import cn.dalmevo.reader.Uqur.Adapter.UqurCateItem;
import cn.dalmevo.reader.Uqur.Model.UqurCatrgoryList;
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

/**
 * All fields are touched only from fragment lifecycle callbacks, view listeners and OkHttp
 * callbacks, which update adapter views directly. The list, the page counter and the dedupe ids
 * therefore live here without locking.
 */
public class NewsListFragment extends LazyFragment {

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    public static final String INTENT_INT_INDEX = "news_tab_index";
    /**
     * The category being shown, read from the arguments under INTENT_INT_INDEX; its id selects the
     * server feed, the cache key and which ads apply.
     */
    NewsTur tur;
    /**
     * newsList holds mixed row objects (news models, ads, the category itself, a "search" string,
     * ListEmpty, UqurCatrgoryList) and backs the adapter; adList holds the last parsed ad set.
     */
    ArrayList<Object> newsList, adList;
    /**
     * Ids of articles already placed in the list, used to drop repeats from later pages; rebuilt
     * on refresh and trimmed when it grows past 200.
     */
    ArrayList<String> showedList = new ArrayList<>();
    ListAdapter adapter;
    /**
     * Raw ad JSON, seeded from the "NurAds" preference and replaced by each successful ad fetch;
     * empty means no ads are known.
     */
    String adsString = "";
    View rePostView;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    Context context;
    UqurCatrgoryList uqurCatrgoryList;
    /**
     * Server page number; reset to 1 by refresh, raised before each load-more and lowered again if
     * that request fails.
     */
    int page = 1;
    View listWating;
    /**
     * Index in newsList where the most recently added batch begins, so ads can be limited to that
     * range.
     */
    int sIndex = 0;
    private int firstVisible;
    private int visibleCount;

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // Placeholder shown by LazyFragment until onCreateViewLazy runs, with a white loading
        // indicator selected by class name.
        View rootView = inflater.inflate(R.layout.preview_layout, container, false);
        AVLoadingIndicatorView avl = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        avl.setIndicatorColor(getResources().getColor(R.color.white));
        avl.setIndicator("cn.dalmevo.reader.Indicator.EarthIndicator");
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context for preferences, toasts and view construction; onCreateViewLazy
        // falls back to getContext() if this was never set.
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The global night-mode flag picks between two layouts that must expose the same view ids,
        // because every findViewById below depends on them.
        if (NurApplication.NightMode) {

            setContentView(R.layout.fragment_news_list_night);
        } else {
            setContentView(R.layout.fragment_news_list);
        }
        listWating = findViewById(R.id.listWaiting);
        if (context == null) {
            context = getContext();
        }
        // The arguments must carry a NewsTur under this key; later code dereferences tur without a
        // null check.
        tur = (NewsTur) getArguments().getSerializable(INTENT_INT_INDEX);

        rePostView = findViewById(R.id.repostView);
        rePostView.setVisibility(View.GONE);
        Constants.isSearchLocation = true;
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

        refreshLayout.setHeaderView(new EarthRefreshView(context));


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Category list JSON cached under "newsTur"; when the key is absent, uqurCatrgoryList
        // stays null and the later category-row insertion is skipped by its catch block.
        String cacheUqur = PreferencesUtils.getString(context, "newsTur", "");
        if (!cacheUqur.equals("")) {
            uqurCatrgoryList = JsonUtils.getUqurCateList(cacheUqur);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            // Stops playback in a row leaving the screen. The ad VideoView is hidden and stopped,
            // and either JZ player in the row releases all videos only if it is the one holding
            // the current data source. Each block has its own try, so a failure in one still lets
            // the others run.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {


                    View adView = view.findViewById(R.id.playerAdLayout);
                    if (adView != null) {
                        Loger.e("stopVideo", "-------------------");
                        adView.setVisibility(View.GONE);
                        VideoView myView = (VideoView) adView.findViewById(R.id.ad_video_view);

                        if (myView != null) {

                            myView.stopPlayback();

                        }
                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++News", "onChildViewDetachedFromWindow");
                }
                try {
                    JZVideoPlayer jzVideoPlayerStandard = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list_vol);
                    // Releasing only when this player's sources contain the current data source
                    // avoids stopping a video that is playing in another, still-visible row.
                    if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }

                } catch (Exception e) {
                    Loger.e("recyclerView++News", "onChildViewDetachedFromWindow");
                }

                try {
                    JZVideoPlayer jzVideoPlayerStandard = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list);
                    if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }

                } catch (Exception ignored) {

                }
            }

        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        // With auto load-more, reaching the list bottom calls onLoadMore without a pull gesture.
        refreshLayout.setAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // A refresh always restarts from the first page; onRefreshRequest replaces the
                // whole list.
                page = 1;
                onRefreshRequest();
            }


            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The counter is raised before the request so the URL carries the next page;
                // onError undoes this so a retry asks for the same page again.
                page++;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "news_list_0909")
                        .addParams("catid", (tur.getId() + ""))
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page--;
                                // Clamps the counter so repeated failures can never send page 0 or
                                // below.
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                // Walks the new page backwards so that removing a duplicate at
                                // index i does not shift the entries still to be checked. For
                                // example, if ids [7, 8, 9] arrive and 8 is already in showedList,
                                // 8 is removed and 7 and 9 are recorded. Only News, NewsBigIMG and
                                // News3IMG are deduplicated; other row types pass through.
                                ArrayList<Object> nextList = JsonUtils.getNewsList(json);
                                int lastNextIndex = nextList.size();
                                System.out.println("AAAA==========url===========" + Constants.getUrl());
                                if (lastNextIndex > 0) {
                                    for (int i = lastNextIndex - 1; i >= 0; i--) {
                                        try {
                                            if (nextList.get(i) instanceof News) {
                                                int sIndex = showedList.indexOf(((News) nextList.get(i)).getId());
                                                if (sIndex != -1) {
                                                    nextList.remove(i);
                                                    Loger.i("remove", showedList.get(sIndex));
                                                } else {
                                                    showedList.add(((News) nextList.get(i)).getId());

                                                }
                                            } else if (nextList.get(i) instanceof NewsBigIMG) {
                                                int sIndex = showedList.indexOf(((NewsBigIMG) nextList.get(i)).getId());
                                                if (sIndex != -1) {
                                                    nextList.remove(i);
                                                    Loger.i("remove", showedList.get(sIndex));
                                                } else {
                                                    showedList.add(((NewsBigIMG) nextList.get(i)).getId());
                                                }
                                            } else if (nextList.get(i) instanceof News3IMG) {
                                                int sIndex = showedList.indexOf(((News3IMG) nextList.get(i)).getId());
                                                if (sIndex != -1) {
                                                    nextList.remove(i);
                                                    Loger.i("remove", showedList.get(sIndex));
                                                } else {
                                                    showedList.add(((News3IMG) nextList.get(i)).getId());
                                                }
                                            }

                                        } catch (Exception e) {
                                            // Any exception while checking stops the
                                            // deduplication, and the rest of the page is appended
                                            // as it is.
                                            break;
                                        }
                                    }
                                }
                                try {
                                    // Once the id list exceeds 200 entries, removing 50 from the
                                    // front takes it from, say, 201 down to 151. This keeps the
                                    // indexOf scans short, at the cost of letting very old
                                    // articles reappear.
                                    if (showedList.size() > 200) {
                                        // drop the 50 oldest ids
                                        for (int i = 0; i < 50; i++) {
                                            showedList.remove(0);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                                // The old size marks the first index of the appended batch, so
                                // initAds places ads only between this index and the new end.
                                sIndex = newsList.size();

                                newsList.addAll(nextList);

                                adapter.notifyDataSetChanged();

                                refreshLayout.finishLoadmore();
                                initAds(sIndex, newsList.size());

                            }
                        });

            }
        });


        newsList = new ArrayList<>();
        adList = new ArrayList<>();
        try {
            // Restores the last refresh JSON saved for this category, so the list has content
            // before the network answers; parse failures are logged and leave the list empty.
            String tempString = PreferencesUtils.getString(context, "newsList_" + tur.getId(), "");
            if (!tempString.equals("")) {
                newsList.addAll(JsonUtils.getNewsList(tempString));
                // The header rows are added only when the parsed page has at least two items,
                // matching the same rule in onRefreshRequest. Trace for category 1 with [banner,
                // a, b]: tur goes to index 1 giving [banner, tur, a, b], then "search" goes to 0,
                // then the category list goes to 2, giving [search, banner, categories, tur, a,
                // b].
                if (newsList.size() > 1) {
                    if (newsList.get(0) instanceof NewsBanner) {
                        if (tur.getMiniTurList().size() > 0) {
                            newsList.add(1, tur);
                        }
                    } else {
                        if (tur.getMiniTurList().size() > 0) {
                            newsList.add(tur);
                        }
                    }
                    // Only category id 1 gets the search row and the category strip; every other
                    // category gets a ListEmpty row at index 0.
                    if (tur.getId() == 1) {
                        newsList.add(0, "search");
                        try {
                            if (uqurCatrgoryList.getList().size() > 0) {
                                newsList.add(2, uqurCatrgoryList);
                            }
                        } catch (Exception ignored) {

                        }
                    } else {
                        newsList.add(0, new ListEmpty());
                    }
                }
            }
        } catch (Exception e) {
            Loger.e("newsList_cache", e + "");
        }


        // Hides the waiting view early when cached rows were restored; otherwise it stays until a
        // request finishes.
        if (newsList.size() > 0) {
            listWating.setVisibility(View.GONE);
        }

        // From here on the adapter renders newsList, and every later change to newsList is
        // followed by a notify call.
        adapter = new ListAdapter(context, newsList, 0, true);
        adapter.initAds("news");
        adapter.addItemViewDelegate(new UqurCateItem());
        recyclerView.setAdapter(adapter);


        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);


        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));

        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posting defers the header and footer setup until the layout's queued work runs on the UI
        // thread, after the view is attached and measured.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new EarthRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        adsString = PreferencesUtils.getString(context, "NurAds", "");
        // Starts the refresh animation, which calls the onRefresh listener above and so fetches
        // page 1 even when cached rows are already shown.
        refreshLayout.startRefresh();
        // The retry view is shown only when a refresh fails with an empty list; tapping it hides
        // the view and starts the refresh again.
        rePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rePostView.setVisibility(View.GONE);
                refreshLayout.startRefresh();
            }
        });

        initListener();

    }


    /**
     * 主页刷新请求
     */
    private void onRefreshRequest() {
        // Fetches page 1 of this category. On success it saves the JSON, rebuilds the rows and
        // header entries, resets the dedupe ids and inserts ads across the whole list. A failure
        // leaves the current rows in place.
        OkHttpUtils
                .get()
                .url(Constants.getUrl())
                .addParams("a", "news_list_0909")
                .addParams("catid", (tur.getId() + ""))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefreshing();
                        listWating.setVisibility(View.GONE);
                        // Offers the retry view only when there is nothing to show, including no
                        // cached rows.
                        if (newsList.size() < 1) {
                            rePostView.setVisibility(View.VISIBLE);
                        }
                        // When the network fails and no ads have been placed yet, the cached ad
                        // JSON is still spliced into whatever rows the list holds.
                        if (adList.size() == 0 && !adsString.equals("")) {
                            if (newsList.size() > 0) {
                                setAds(adsString, 0, newsList.size());
                            }
                        }

                    }

                    @Override
                    public void onResponse(String json, int id) {
                        refreshLayout.finishRefreshing();
                        Loger.e("response", json);
                        // A null ServerMessage is treated as an unreadable reply and only triggers
                        // the fixed error toast, so the existing list and cache stay unchanged.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(json);
                        if (serverMessage != null) {
                            // A status other than "normal" shows the server's title but does not
                            // stop the list from being replaced.
                            if (!serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(context, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                            }
                            rePostView.setVisibility(View.GONE);


                            // The raw reply is stored before parsing, so the next onCreateViewLazy
                            // can rebuild the list from it.
                            PreferencesUtils.putString(context, "newsList_" + tur.getId(), json);
                            newsList.clear();
                            newsList.addAll(JsonUtils.getNewsList(json));
                            if (newsList.size() > 1) {

                                if (newsList.get(0) instanceof NewsBanner) {
                                    if (tur.getMiniTurList().size() > 0) {
                                        newsList.add(1, tur);
                                    }
                                } else {
                                    if (tur.getMiniTurList().size() > 0) {
                                        newsList.add(tur);
                                    }

                                }
                                if (tur.getId() == 1) {
                                    newsList.add(0, "search");
                                    try {
                                        if (uqurCatrgoryList.getList().size() > 0) {
                                            newsList.add(2, uqurCatrgoryList);
                                        }
                                    } catch (Exception ignored) {

                                    }
                                } else {
                                    newsList.add(0, new ListEmpty());
                                }
                            }

                            // Re-seeds the dedupe ids from every article now in the list, so the
                            // next load-more page skips anything already on screen.
                            try {
                                showedList.clear();
                                for (int i = 0; i < newsList.size(); i++) {

                                    if (newsList.get(i) instanceof News) {
                                        showedList.add(((News) newsList.get(i)).getId());
                                    } else if (newsList.get(i) instanceof NewsBigIMG) {
                                        showedList.add(((NewsBigIMG) newsList.get(i)).getId());
                                    } else if (newsList.get(i) instanceof News3IMG) {
                                        showedList.add(((News3IMG) newsList.get(i)).getId());
                                    }
                                }
                            } catch (Exception e) {

                            }

                            adapter.notifyDataSetChanged();
                            // Records the full length as the start of the next batch, while ads
                            // for this refresh cover the range from 0 to the end.
                            sIndex = newsList.size();
                            initAds(0, newsList.size());


                            // Clears the shared flag on MainActivity once a refresh has succeeded.
                            MainActivity.needRefresh = "no";
                            listWating.setVisibility(View.GONE);
                        } else {

                            Toasty.normal(context, "ئۇچۇر ئوقۇشتا كاشىلا كۆرۈلدى", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    /**
     * 初始化广告
     */
    void initAds(final int startIndex, final int endIndex) {
        // Reuses the cached ad JSON when there is some and MainActivity.isNewAd is set; otherwise
        // it fetches ads first. A fetch error falls back to whatever adsString holds, even an
        // empty one.
        if (!adsString.equals("") && MainActivity.isNewAd) {
            setAds(adsString, startIndex, endIndex);
        } else {
            OkHttpUtils.get().url(Constants.getAdUrl()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    setAds(adsString, startIndex, endIndex);
                }

                @Override
                public void onResponse(String res, int id) {

                    // Marks ads as fetched for the whole activity, so other callers of initAds
                    // reuse adsString instead of requesting again.
                    MainActivity.isNewAd = true;
                    adsString = res;
                    PreferencesUtils.putString(context, "NurAds", adsString);
                    setAds(res, startIndex, endIndex);
                    //获取弹窗广告
                    AdSimple adSimple = JsonUtilsAd.getDialogAd(res);

                    // The dialog ad is announced only when its time differs from the value saved
                    // under "adDialog" (default "123"). Whoever handles AdDialogEvent receives the
                    // full ad JSON.
                    String oldTime = PreferencesUtils.getString(context, "adDialog", "123");

                    if (adSimple != null && !oldTime.equals(adSimple.getTime())) {
                        EventBus.getDefault().post(new AdDialogEvent(res));
                    }

                }
            });

        }
    }

    /**
     * Replaces adList with every ad parsed from json. Each ad tagged with this category id and
     * having a position between startIndex (inclusive) and newsList's current size (exclusive) is
     * inserted at that position. Because newsList grows with each insertion, the upper bound grows
     * too. The adapter is notified only when something was inserted.
     */
    void setAds(String json, int startIndex, int endIndex) {
        adList = JsonUtilsAd.getCateAdList(json);
        int olderSize = newsList.size();
        for (int i = 0; i < adList.size(); i++) {

            if (adList.get(i) instanceof AdSmalImage) {
                AdSmalImage img = (AdSmalImage) adList.get(i);

                if (img.getCatId() == tur.getId()) {
                    if (img.getPosition() >= startIndex && img.getPosition() < newsList.size()) {
                        // Slot 2 holds the category strip for category 1, so an ad targeting
                        // position 2 goes to index 3 instead. For example, with [search, banner,
                        // categories, tur, ...] the ad lands right after the strip.
                        if (img.getPosition() == 2 && newsList.get(2) instanceof UqurCatrgoryList) {
                            newsList.add(img.getPosition() + 1, img);
                        } else {
                            newsList.add(img.getPosition(), img);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdNormalImg) {
                AdNormalImg img2 = (AdNormalImg) adList.get(i);
                if (img2.getCatId() == tur.getId()) {
                    if (img2.getPosition() >= startIndex && img2.getPosition() < newsList.size()) {
                        if (img2.getPosition() == 2 && newsList.get(2) instanceof UqurCatrgoryList) {
                            newsList.add(img2.getPosition() + 1, img2);
                        } else {
                            newsList.add(img2.getPosition(), img2);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdBigImg) {
                AdBigImg img3 = (AdBigImg) adList.get(i);
                if (img3.getCatId() == tur.getId()) {
                    if (img3.getPosition() >= startIndex && img3.getPosition() < newsList.size()) {
                        if (img3.getPosition() == 2 && newsList.get(2) instanceof UqurCatrgoryList) {
                            newsList.add(img3.getPosition() + 1, img3);
                        } else {
                            newsList.add(img3.getPosition(), img3);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdThreeImg) {
                AdThreeImg img4 = (AdThreeImg) adList.get(i);
                if (img4.getCatId() == tur.getId()) {
                    if (img4.getPosition() >= startIndex && img4.getPosition() < newsList.size()) {
                        if (img4.getPosition() == 2 && newsList.get(2) instanceof UqurCatrgoryList) {
                            newsList.add(img4.getPosition() + 1, img4);
                        } else {
                            newsList.add(img4.getPosition(), img4);
                        }
                    }
                }
            } else if (adList.get(i) instanceof AdVideo) {
                AdVideo video = (AdVideo) adList.get(i);
                if (video.getCatId() == tur.getId()) {
                    if (video.getPosition() >= startIndex && video.getPosition() < newsList.size()) {
                        if (video.getPosition() == 2 && newsList.get(2) instanceof UqurCatrgoryList) {
                            newsList.add(video.getPosition() + 1, video);
                        } else {
                            newsList.add(video.getPosition(), video);
                        }
                    }

                }
            } else if (adList.get(i) instanceof MusicRecommand) {
                // Music recommendations use getCatid and getIndeix in place of getCatId and
                // getPosition, but follow the same range check and slot-2 shift as the ads.
                MusicRecommand recommand = (MusicRecommand) adList.get(i);
                if (recommand.getCatid() == tur.getId()) {
                    if (recommand.getIndeix() >= startIndex && recommand.getIndeix() < newsList.size()) {
                        if (recommand.getIndeix() == 2 && newsList.get(2) instanceof UqurCatrgoryList) {
                            newsList.add(recommand.getIndeix() + 1, recommand);
                        } else {
                            newsList.add(recommand.getIndeix(), recommand);
                        }
                    }

                }
            }
        }
        // Comparing sizes avoids a full rebind when no ad matched this category or range.
        if (olderSize != newsList.size()) {

            adapter.notifyDataSetChanged();
        }
    }

    void initListener() {
        // The listener is kept in a field; setOnScrollListener replaces any earlier scroll
        // listener instead of adding another.
        onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Autoplay is checked only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }
        };
        recyclerView.setOnScrollListener(onScrollListener);
    }

    private RecyclerView.OnScrollListener onScrollListener;

    /**
     * 自动播放视频
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        try {


            // Autoplay runs only when NetWorkUtils.getAPNType returns 1 or 4; any other value
            // leaves videos untouched.
            if (NetWorkUtils.getAPNType(context) == 1 || NetWorkUtils.getAPNType(context) == 4) {
                // Scans at most the first 20 attached child views, which are the rows currently
                // laid out on screen, for a volume-style JZ player.
                for (int i = 0; i < 20; i++) {
                    if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol) != null) {
                        MyJZVideoPlayerVol jzVid = null;
                        jzVid = (MyJZVideoPlayerVol) recyclerView.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol);
                        Rect rect = new Rect();
                        jzVid.getLocalVisibleRect(rect);
                        int videoheight = jzVid.getHeight();
                        // only a fully visible player is started
                        if (rect.top == 0 && rect.bottom == videoheight) {
                            // Only an idle or failed player is started, after releasing any other
                            // playing video. The loop stops at the first fully visible player even
                            // when that player is already playing, so lower players are not
                            // considered.
                            if (jzVid.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL
                                    || jzVid.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {
                                JZVideoPlayer.releaseAllVideos();
                                jzVid.startVideo();

                            }
                            break;
                        }

                    }
                }
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Delivered on the main thread while registered; a set flag rebinds row 0 with the "search"
     * payload so the adapter can update only the search row. Exceptions, such as an adapter not
     * yet created, are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAreaEventBus(AreaEventBus areaEvent) {
        try {
            if (areaEvent.isFlag()) {
                adapter.notifyItemChanged(0, "search");
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        try {
            // Registration is tied to the lazy start and stop callbacks, so area events reach this
            // fragment only while it is started; the try blocks absorb a repeated register or
            // unregister.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Besides the base behaviour, this only logs the visibility change.
        super.setUserVisibleHint(isVisibleToUser);
        try {
            Loger.e("visible-----", isVisibleToUser + "");

        } catch (Exception ignored) {

        }

    }


}
