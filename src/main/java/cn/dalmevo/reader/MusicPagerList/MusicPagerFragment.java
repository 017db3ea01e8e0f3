/*
 * Shows one music category as a paged list with pull-to-refresh and load-more, fetching twelve
 * items per request and opening a player screen when a row is tapped. onAttach reads the tab
 * positions from the arguments, and onLazyInitView binds the views before building the adapter and
 * requesting a page. Refresh resets the shared page counter and clears mMusicList, while load-more
 * advances the counter. The response callback prepends "goods" entries and appends "list" entries,
 * after dropping any the adapter already holds. The same counter is rolled back on errors and
 * passed to the player screen.
 */
package cn.dalmevo.reader.MusicPagerList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.Constants;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import cn.dalmevo.reader.MusicPagerList.Music.MusicActivity;
import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.music.AudioPlayer;
import cn.dalmevo.reader.music.bean.Music;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class MusicPagerFragment extends SupportFragment {
    /**
     * position and lastPosition decide whether the search bar is shown; id becomes the cat_id
     * request parameter and the catId stamped on tapped tracks.
     */
    public static MusicPagerFragment newInstance(int position, int lastPosition , int id) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("lastPosition", lastPosition);
        args.putInt("id", id);
        MusicPagerFragment fragment = new MusicPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int position;
    private int lastPosition;
    private MusicListAdapter commonAdapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Backing list passed to the adapter and handed to AudioPlayer as the play queue when a row is
     * tapped.
     */
    private List<Music> mMusicList = new ArrayList<>();
    private RecyclerView footerRecyclerView;
    private View mainView;
    /**
     * One-based page of the latest request: set to 1 on refresh, raised on load-more and lowered
     * again on error while above 1.
     */
    private int page = 1;
    private RelativeLayout searchLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            lastPosition = getArguments().getInt("lastPosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the already inflated view when the view is recreated, so views and listeners
        // bound in initView are kept.
        if (mainView == null) {
            mainView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_music_pager, container, false);
        }
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // initView must run first, because adapterInfo sets the adapter on footerRecyclerView,
        // which initView binds.
        initView();
        initData();
    }

    private void initData() {
        adapterInfo();
        musicInfo();
    }

    private void adapterInfo() {
        commonAdapter = new MusicListAdapter(_mActivity, mMusicList);
        footerRecyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes mMusicList directly, since that list backs the
                // adapter.
                Music music = mMusicList.get(position);
                music.setCatId("" + getArguments().getInt("id"));
                // The whole loaded list becomes the player queue, not just the tapped track.
                AudioPlayer.get().setQueueAndIndex(mMusicList);
                Intent intent = new Intent(_mActivity, MusicActivity.class);
                intent.putExtra("music", music);
                // Sends the current page as a string, for example "3" after two load-mores.
                intent.putExtra("page", String.valueOf(page));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void musicInfo() {
        // limit 12 fixes the page size; jid carries the device token held by NurApplication.
        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a", "nurmusic_list")
                .addParams("cat_id", "" + getArguments().getInt("id"))
                .addParams("jid", NurApplication.umengDeviceToken)
                .addParams("page", "" + page)
                .addParams("limit", "12")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the increment made by onLoadMore, so the next load-more asks for
                        // the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        // Both indicators are stopped because this callback cannot tell whether a
                        // refresh or a load-more started the request.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.optString("state");
                            // Any other state finishes both the refresh and load-more
                            // indicators.
                            if (state.equals("normal")) {
                                JSONArray array = object.optJSONArray("list");
                                JSONArray goods = object.optJSONArray("goods");
                                // goods go to the front and list items to the end, both filtered
                                // first; e.g. shown [A,B], goods [A,C] and list [B,D] give
                                // [C,A,B,D].
                                if (goods != null && goods.length() > 0) {
                                    mMusicList.addAll(0, musicListContains(JsonUtils.getMusicList(goods)));
                                }
                                if (array != null && array.length() > 0) {
                                    mMusicList.addAll(musicListContains(JsonUtils.getMusicList(array)));
                                }
                                commonAdapter.notifyDataSetChanged();
                                // Page 1 means the request came from a refresh, so only that
                                // indicator is finished; later pages finish load-more.
                                if (page == 1) {
                                    refreshLayout.finishRefreshing();
                                } else {
                                    refreshLayout.finishLoadmore();
                                }
                            } else {
                                refreshLayout.finishRefreshing();
                                refreshLayout.finishLoadmore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Keeps the incoming tracks the adapter does not already hold, in their original order, using
     * Music.equals through contains. Duplicates within the incoming list itself are all kept, and
     * an empty input gives an empty list.
     */
    private List<Music> musicListContains(List<Music> music) {
        List<Music> list = new ArrayList<>();
        for (Music m : music) {
            if (!commonAdapter.getDatas().contains(m)) {
                list.add(m);
            }
        }
        return list;
    }

    private void initView() {
        footerRecyclerView = mainView.findViewById(R.id.footerRecyclerView);
        // Leaves scrolling to the enclosing NestedScrollView, so the list scrolls as part of the
        // page.
        footerRecyclerView.setNestedScrollingEnabled(false);
        searchLayout=mainView.findViewById(R.id.searchLayout);
        refreshLayout = mainView.findViewById(R.id.refreshLayout);
        NestedScrollView nestScro = mainView.findViewById(R.id.nestScro);
        nestScro.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only when the scroll view is at the top, so pulling
                // down mid-list scrolls instead of refreshing.
                refreshLayout.setEnabled(nestScro.getScrollY() == 0);
            }
        });
        // The search bar appears only on the tab whose position equals lastPosition.
        if(position==lastPosition){
            searchLayout.setVisibility(View.VISIBLE);
        }else{
            searchLayout.setVisibility(View.GONE);
        }
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动NewsSearchActivity2.java
                Intent intent = new Intent(v.getContext(), NewsSearchActivity2.class);
                intent.putExtra("type", "news");
                startActivity(intent);
            }
        });
        footerRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        BallPulseView buttom_progress = new BallPulseView(_mActivity);
        ProgressLayout progress = new ProgressLayout(_mActivity);
        // Colours are looked up through SkinCompatResources so the indicators follow the active
        // skin.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(_mActivity,R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(_mActivity,R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(_mActivity,R.color.colorPrimary));
        refreshLayout.setHeaderView(progress);
        refreshLayout.setBottomView(buttom_progress);
        refreshLayout.startRefresh();
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh starts over from page 1 and empties the list before the new request
                // fills it.
                page = 1;
                mMusicList.clear();
                commonAdapter.notifyDataSetChanged();
                musicInfo();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Raised before the request; onError lowers it back on failure.
                page++;
                musicInfo();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isNextAndPlay is a shared static flag; the first fragment to resume with an adapter
        // redraws its rows and clears the flag, so later ones skip it.
        if(Constants.isNextAndPlay&&commonAdapter!=null){
            commonAdapter.notifyDataSetChanged();
            Constants.isNextAndPlay=false;
        }
    }
}
