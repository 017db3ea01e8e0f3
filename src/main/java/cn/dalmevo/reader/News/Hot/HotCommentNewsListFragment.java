/*
 * Shows a paged list of hot-comment news for one category, with pull-to-refresh and automatic
 * load-more. The category comes from the fragment arguments, and its id is sent as the "time"
 * parameter of each "news_hot_list2" request. A refresh replaces the contents of the one list the
 * adapter holds, and load-more appends to it. The shared page counter moves forward before each
 * request and is rolled back when a request fails. A retry view appears only when a refresh fails
 * while the list is empty.
 */
package cn.dalmevo.reader.News.Hot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class HotCommentNewsListFragment extends LazyFragment {

    /**
     * Argument key under which the caller stores the SimpleTur (not an int) whose id selects the
     * category.
     */
    public final static String INTENT_INT_INDEX = "hot_comment_news_tab_index";
    Context context;
    View rePostView;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ListAdapter adapter;

    ArrayList<Object> newsList;
    /**
     * One-based number of the last page requested; refresh sets it to 1, load-more increments it,
     * and errors roll it back.
     */
    int page = 1;
    View listWating;
    private int tabIndex;
    SimpleTur tur;
    /**
     * Supplies the layout the lazy fragment displays before onCreateViewLazy installs the real
     * content.
     */
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.preview_layout, container, false);
    }

    /**
     * Kept for building views, the adapter and toasts later in the lazy creation and in network
     * callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        if (NurApplication.NightMode) {
            setContentView(R.layout.fragment_news_list_night);
        } else {
            setContentView(R.layout.fragment_news_list);
        }
        // Arguments must hold a SimpleTur under INTENT_INT_INDEX; every request reads its id.
        tur = (SimpleTur) getArguments().getSerializable(INTENT_INT_INDEX);
        rePostView = findViewById(R.id.repostView);
        // Hidden from the start and shown again only by a failed refresh that leaves nothing to
        // display.
        rePostView.setVisibility(View.GONE);
        listWating = findViewById(R.id.listWaiting);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // When a row scrolls out, playback stops only if that row's player holds the source
        // currently playing. Exceptions are logged so a row without a player cannot break
        // scrolling.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    JZVideoPlayer jzVideoPlayer = view.findViewById(R.id.my_jzplayer_list);
                    if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }
                } catch (Exception ex) {
                    Loger.e("recyclerView++", "onChildViewDetachedFromWindow");
                    Loger.e("recyclerView++", "" + ex);
                }

            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Remembered so a failed refresh restores the paging position: at page 3 a failed
                // refresh puts page back to 3, and the next load-more asks for page 4.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", "news_hot_list2")
                        .addParams("time", "" + tur.getId())
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                                // The retry view shows only when there is nothing on screen; a
                                // failed refresh over existing items just ends the animation.
                                if (newsList.size() < 1) {
                                    rePostView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A status other than "normal" shows the server's title as a
                                // toast, but the list is still rebuilt from the same response.
                                rePostView.setVisibility(View.GONE);
                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                if (serverMessage != null) {
                                    if (!serverMessage.getStatus().equals("normal")) {
                                        Toasty.normal(context, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Cleared and refilled in place because the adapter holds this
                                // same list object, so assigning a new list would leave the
                                // adapter stale.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                if (newsList.size() > 0) {
                                    tur.getId();
                                }
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                // The waiting view stays up until at least one item has arrived.
                                if (newsList.size() > 0) {
                                    listWating.setVisibility(View.GONE);
                                }
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request so it names the page being fetched. On error it
                // is decremented with a floor of 1, so page 2, then a failed request for 3, leaves
                // 2.
                page++;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", "news_hot_list2")
                        .addParams("time", "" + tur.getId())
                        .addParams("page", page + "")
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
                                // Appends, so earlier pages stay in place and the adapter redraws
                                // the whole list.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        // Created after the listeners are registered but before startRefresh, so every callback
        // finds a non-null list.
        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);
        // Skin-aware colours for the pull header and the bottom ball animation, read through
        // SkinCompatResources so they follow the current skin.
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));

        // Posted to the layout's queue, so these styled views replace the plain header set earlier
        // once it runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Triggers onRefresh, which performs the first page-1 load.
        refreshLayout.startRefresh();
        rePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying hides the view and reruns the same refresh path, which shows it again
                // if the list is still empty after a failure.
                rePostView.setVisibility(View.GONE);
                refreshLayout.startRefresh();
            }
        });


    }

    ProgressLayout progress;
    BallPulseView buttom_progress;

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
}
