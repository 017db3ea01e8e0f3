/*
 * Shows a two-column grid of short videos for one category tag, fetched page by page from the
 * server inside a pull-to-refresh layout. onLazyInitView does all the wiring: it reads the tag
 * from the arguments, fills the list from a response cached in preferences, attaches the adapter,
 * then starts a refresh that reloads page 1 and overwrites that cache. Load-more asks for the next
 * page and appends only videos whose index is not already recorded in showedList, which each
 * refresh rebuilds from page 1. A child-detach listener stops ad video and releases the shared
 * player when the playing row scrolls away.
 */
package cn.dalmevo.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.dalmevo.reader.Adapter.AdapterNighList.VideoItemShort;
import cn.dalmevo.reader.Adapter.AllEmptyItem;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.RefreshView.VideoRefreshView;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.Video.VideoPostActivity;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class ShortVideoFragment extends SupportFragment {


    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Mixed item list handed to the adapter by reference; after the adapter is built it is only
     * cleared and refilled in place, so the adapter keeps seeing the same list.
     */
    ArrayList<Object> videoList;
    MultiItemTypeAdapter adapter;
    Context context;
    /**
     * Page number last requested: 1 after a refresh, raised before each load-more and rolled back
     * when a request fails.
     */
    int page = 1;

    ProgressLayout progress;
    BallPulseView buttom_progress;

    /**
     * Category tag sent as the tag parameter of every request; null when the arguments carry no
     * itemId, as with newInstance.
     */
    String turId;
    View rePostView;

    View mainView;
    ImageView postVideo;

    /**
     * Video indices already placed in the list, used to drop repeats from later pages; trimmed
     * from the front once it grows past 200.
     */
    ArrayList<String> showedList = new ArrayList<>();

    /**
     * Server action name, also appended to the preferences key under which the last page-1
     * response is cached.
     */
    String action = "video_list_vertical_v4";


    /**
     * Builds the fragment with an empty argument bundle, so turId stays null; the parent fragment
     * instead supplies an itemId bundle.
     */
    public static ShortVideoFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoFragment fragment = new ShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_short_video, container, false);
        return mainView;
    }


    /**
     * All setup happens in the library's lazy-init callback rather than onCreateView, so the first
     * network refresh waits until this callback runs; it relies on mainView having been inflated
     * in onCreateView.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            turId = bundle.getString("itemId");
        }
        context = _mActivity;

        rePostView = mainView.findViewById(R.id.repostView);
        rePostView.setVisibility(View.GONE);
        refreshLayout = (TwinklingRefreshLayout) mainView.findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new VideoRefreshView(_mActivity));
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);

        // Each detached row is checked for three kinds of player, each in its own try, so a
        // failure in one check does not skip the others.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    View playerAdLayout = view.findViewById(R.id.playerAdLayout);
                    if (playerAdLayout != null) {
                        Loger.e("stopVideo", "-------------------");
                        playerAdLayout.setVisibility(View.GONE);
                        VideoView videoView = (VideoView) playerAdLayout.findViewById(R.id.ad_video_view);
                        if (videoView != null) {
                            videoView.stopPlayback();
                        }
                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++News", "onChildViewDetachedFromWindow");
                }

                try {

                    JZVideoPlayer jzvd = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list_vol);
                    // Releases only when this row's player holds the source currently loaded in
                    // the shared media manager, so detaching an idle row leaves another row's
                    // playback alone.
                    if (jzvd != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++News", "onChildViewDetachedFromWindow");
                }

                try {
                    JZVideoPlayer jzvd = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list);
                    if (jzvd != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        // A player in fullscreen keeps playing even though its list row has
                        // detached.
                        if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                } catch (Exception e) {
                    Loger.e("recyclerView++", "onChildViewDetachedFromWindow");
                }
            }
        });


        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The old page is kept so a failed refresh restores it and a later load-more
                // continues from the same place.
                final int previousPage = page;
                page = 1;

                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("page", "" + page)
                        .addParams("tag", turId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                                // The retry view appears only when nothing is on screen, e.g. no
                                // cache and a failed first request; with items already shown the
                                // failure just ends the spinner.
                                if (videoList.size() < 1) {
                                    rePostView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                rePostView.setVisibility(View.GONE);
                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                // A non-normal status only adds a toast with its title; the
                                // response is still cached and parsed as a list below.
                                if (serverMessage != null && !serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(context, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                                PreferencesUtils.putString(context, "videoList_Short" + action, response);
                                videoList.clear();
                                videoList.addAll(JsonUtils.getNewsList(response));

                                try {
                                    // Rebuilt from page 1 so duplicates in later pages are checked
                                    // against what the refreshed list actually holds.
                                    showedList.clear();
                                    for (int i = 0; i < videoList.size(); i++) {
                                        if (videoList.get(i) instanceof Video) {
                                            showedList.add(((Video) videoList.get(i)).getvIndex());
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request so the URL asks for the next page; on error it steps
                // back, never below 1.
                page += 1;

                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("page", "" + page)
                        .addParams("tag", turId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page -= 1;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ArrayList<Object> moreList = JsonUtils.getNewsList(response);
                                int size = moreList.size();

                                // drop videos that are already shown, remember the new ones
                                if (size > 0) {
                                    // Walks backwards so removing position i does not shift the
                                    // positions still to visit. New indices are recorded as they
                                    // are met, so if positions 1 and 4 of one page share an index,
                                    // position 4 is kept and position 1 removed.
                                    for (int i = size - 1; i >= 0; i--) {
                                        try {
                                            if (moreList.get(i) instanceof Video) {
                                                int shownIndex = showedList.indexOf(((Video) moreList.get(i)).getvIndex());
                                                if (shownIndex != -1) {
                                                    moreList.remove(i);
                                                    Loger.i("remove", "" + showedList.get(shownIndex));
                                                } else {
                                                    showedList.add(((Video) moreList.get(i)).getvIndex());
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any failure ends the filtering; the lower positions
                                            // not yet visited are appended without being checked.
                                            break;
                                        }

                                    }
                                }
                                try {
                                    // Past 200 recorded indices the oldest 50 are dropped, e.g.
                                    // 210 becomes 160; videos with those indices can then come
                                    // back from later pages.
                                    if (showedList.size() > 200) {
                                        for (int i = 0; i < 50; i++) {
                                            showedList.remove(0);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                videoList.addAll(moreList);

                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });

            }
        });

        // Created after the listeners are attached but before startRefresh below, so the list
        // exists by the time any callback runs.
        videoList = new ArrayList<Object>();
        try {
            // Shows the last cached page-1 response at once; the refresh started below replaces
            // it.
            String newsCache = PreferencesUtils.getString(context, "videoList_Short" + action, "");
            if (!newsCache.equals("")) {
                videoList.addAll(JsonUtils.getNewsList(newsCache));
            }
        } catch (Exception e) {
        }

        adapter = new MultiItemTypeAdapter(context, videoList);
        // The adapter chooses, per item, among these two registered delegates: short video items
        // and empty items.
        adapter.addItemViewDelegate(new VideoItemShort(true));
        adapter.addItemViewDelegate(new AllEmptyItem());
        recyclerView.setAdapter(adapter);


        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        // Colors come from the skin library so they follow the active skin.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Header and footer are set again after layout via post; the header replaces the one set
        // earlier with a new instance built from context.
        refreshLayout.post(() -> {
            refreshLayout.setHeaderView(new VideoRefreshView(context));
            refreshLayout.setBottomView(buttom_progress);
        });


        // Triggers onRefresh, which fetches page 1 and replaces the cached items shown so far.
        refreshLayout.startRefresh();
        // Tapping the retry view hides it and runs the same refresh again.
        rePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rePostView.setVisibility(View.GONE);
                refreshLayout.startRefresh();

            }
        });


        postVideo = (ImageView) mainView.findViewById(R.id.image_send_video);
        postVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty token is treated as logged out: a toast is shown and the login flow
                // started instead of opening the post screen.
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }

                Intent intent = new Intent(_mActivity, VideoPostActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
