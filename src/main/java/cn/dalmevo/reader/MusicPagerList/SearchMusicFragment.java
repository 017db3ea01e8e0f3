/*
 * Shows search results for one key as a paged list with pull-to-refresh and load-more, opening the
 * player screen when a row is tapped. onCreateViewLazy reads the request action and key from the
 * arguments, binds the views and ends by starting a refresh on the layout. Refresh and load-more
 * each send their own request and hand the response to jsonInfo, which replaces the list for page
 * 1 and appends for later pages. The page counter is shared by both paths and restored when a
 * request fails. A normal response that leaves the list empty swaps in a not-found image and
 * disables both gestures.
 */
package cn.dalmevo.reader.MusicPagerList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.MusicPagerList.Music.MusicActivity;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.music.bean.Music;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class SearchMusicFragment extends LazyFragment {
    /**
     * Argument key for the value sent as the "a" request parameter.
     */
    public final static String INTENT_INT_INDEX = "search_tab_index";
    /**
     * Argument key for the search text sent as the "key" parameter.
     */
    public final static String INTENT_INT_text = "search_tab_text";
    private MusicListAdapter adapter;
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    private List<Music> mMusicList = new ArrayList<>();
    View listWating;
    String action = "";
    String key = "";
    /**
     * One-based page counter shared by refresh, load-more and the intent sent to the player
     * screen.
     */
    int page = 1;
    BallPulseView buttom_progress;
    ProgressLayout progress;
    ImageView statusView;
    Context context;

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // Placeholder layout shown until the lazy content view is created.
        return inflater.inflate(R.layout.preview_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_music_searc_list);
        // Falls back to getContext() when onAttach has not stored a context yet.
        if (context == null) {
            context = getContext();
        }

        listWating = findViewById(R.id.listWaiting);
        statusView=(ImageView) findViewById(R.id.statusView);
        // Hidden until a normal response leaves the result list empty.
        statusView.setVisibility(View.GONE);
        action = getArguments().getString(INTENT_INT_INDEX, "");
        key = getArguments().getString(INTENT_INT_text, "");
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Plain header used at first; the skinned header and footer replace it in the posted
        // Runnable below.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Saved so a failed refresh restores the old page; e.g. at page 4, a failed
                // refresh leaves page at 4 rather than 1.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("key", key)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                                listWating.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // page is 1 here, so jsonInfo replaces the list instead of
                                // appending.
                                jsonInfo(response, refreshLayout);
                                listWating.setVisibility(View.GONE);
                                refreshLayout.finishRefreshing();
                                try {
                                    // Any exception thrown while scrolling back to the top is
                                    // ignored.
                                    recyclerView.scrollToPosition(0);
                                } catch (Exception e) {
                                }
                                // The response is parsed a second time, this time for its status
                                // and title.
                                ServerMessage message = JsonUtils.getServerMessage(response);
                                if (message != null) {
                                    if(message.getStatus().equals("normal")){
                                        // A normal answer with no results shows the not-found
                                        // image and turns off refresh and load-more, so the empty
                                        // state stays put.
                                        if(mMusicList.size()==0){
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.search_404);
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);
                                        }
                                    }else{
                                        // For a status other than "normal", the server's title
                                        // text is shown as a toast.
                                        Toasty.normal(context, message.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request; on error it is lowered again, never below 1.
                page++;
                OkHttpUtils.get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("key", key)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page--;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // page is above 1 here, so jsonInfo appends the new results.
                                jsonInfo(response, refreshLayout);
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });
        adapter = new MusicListAdapter(context, mMusicList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Unlike the category list, the tapped track is sent without setting a category id
                // or a player queue.
                Music music = mMusicList.get(position);
                Intent intent = new Intent(context, MusicActivity.class);
                intent.putExtra("music", music);
                intent.putExtra("page", String.valueOf(page));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context,R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        // The Runnable runs on a later turn of the main thread, after the startRefresh call below,
        // and installs the skinned header and footer.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        refreshLayout.startRefresh();
    }

    /**
     * Changes the list only when state is "normal" and a "list" array is present; any other
     * response leaves the list unchanged. For page 1 or below it replaces the contents; e.g. on
     * page 2, with 10 rows shown and 10 returned, the list grows to 20.
     */
    private void jsonInfo(String response, TwinklingRefreshLayout refreshLayout) {
        try {
            JSONObject object = new JSONObject(response);
            String state = object.optString("state");
            if (state.equals("normal")) {
                JSONArray array = object.optJSONArray("list");
                if (array != null) {
                    adapter.notifyDataSetChanged();
                    if (page <= 1) {
                        mMusicList.clear();
                        mMusicList.addAll(JsonUtils.getMusicList(array));
                        refreshLayout.finishRefreshing();
                        adapter.notifyDataSetChanged();
                    } else {
                        mMusicList.addAll(JsonUtils.getMusicList(array));
                        refreshLayout.finishLoadmore();
                        adapter.notifyItemRangeChanged(adapter.getDatas().size(), mMusicList.size());
                    }
                }
            }
        } catch (Exception e) {
            // A response that fails to parse is only logged, leaving the list unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
}
