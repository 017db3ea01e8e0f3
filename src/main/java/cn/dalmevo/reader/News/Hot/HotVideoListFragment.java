/*
 * Shows one hot-video category as a pull-to-refresh list that loads more rows on its own,
 * requesting "video_hot_list" pages for the SimpleTur passed in the arguments. onCreateViewLazy
 * builds the views and starts a refresh; onRefresh replaces newsList with page 1 and onLoadMore
 * appends the next page, both through the one ListAdapter wrapping that list. The shared page
 * counter moves forward before each load-more and is restored when a request fails. A retry view
 * appears when a refresh fails with an empty list, and a row's video is released when that row
 * detaches while playing.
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

/**
 * 视频分类列表
 */

public class HotVideoListFragment extends LazyFragment {

    /**
     * Preview layout given to the lazy-loading base class until onCreateViewLazy sets the real
     * content.
     */
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.preview_layout, container, false);
        return view;
    }


    /**
     * Key HotVideoFragment uses to pass the SimpleTur category into this fragment.
     */
    public static final String INTENT_INT_INDEX = "hot_video_tab_index";
    private int tabIndex;
    /**
     * Its id goes out as the "time" parameter on every page request.
     */
    SimpleTur tur;

    //下拉刷新控件
    TwinklingRefreshLayout refreshLayout;

    //默认的加载页
    View listWating;

    //加载异常后的提示页面
    View rePostView;

    //触发刷新后远程获取的数据列表
    ArrayList<Object> newsList;
    RecyclerView recyclerView;

    //当前页码
    int page = 1;
    /**
     * Wraps newsList; each change to the list is followed by notifyDataSetChanged.
     */
    ListAdapter adapter;
    /**
     * Set in onAttach and needed by the layout manager, the refresh views, colors and toasts, so
     * onAttach must precede onCreateViewLazy.
     */
    Context context;
    //上拉下拉动画效果
    ProgressLayout progress;
    BallPulseView buttom_progress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        super.onCreateViewLazy(savedInstanceState);
        // Separate night layout; both variants need the ids looked up below.
        if (NurApplication.NightMode){
            setContentView(R.layout.fragment_news_list_night);
        }else {
            setContentView(R.layout.fragment_news_list);
        }


        // Requires a SimpleTur under INTENT_INT_INDEX in the arguments, since requests read
        // tur.getId().
        tur = (SimpleTur) getArguments().getSerializable(INTENT_INT_INDEX);

        rePostView = this.findViewById(R.id.repostView);
        // Hidden until a refresh fails while the list is empty.
        rePostView.setVisibility(View.GONE);
        listWating = this.findViewById(R.id.listWaiting);

        //下拉刷新初始化
        refreshLayout = (TwinklingRefreshLayout) this.findViewById(R.id.refresh_layout);
        // Placeholder header, swapped for the themed one in the posted runnable below.
        refreshLayout.setHeaderView(new ProgressLayout(context));

        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);

        // 正在播放的视频条目移出屏幕时停止播放
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list);
                    // Releases only when this row's player holds the source now playing, so
                    // detaching other video rows does not stop it.
                    if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }
                }catch (Exception e){
                    // Exceptions from the lookup, cast or player check are logged and dropped so
                    // scrolling continues.
                    Loger.e("recyclerView++", "onChildViewDetachedFromWindow");
                    Loger.e("recyclerView++", e+"");
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        // The layout calls onLoadMore on its own when the list reaches the bottom.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // Restored on failure so paging continues where it was; e.g. page 4 stays 4 after
                // a failed refresh.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "video_hot_list").addParams("time", "" + tur.getId()).addParams("page", "" + page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        page = previousPage;
                        refreshLayout.finishRefreshing();
                        // Shows the retry prompt only with no rows on screen; existing rows stay
                        // otherwise.
                        if (newsList.size() < 1) {
                            rePostView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        rePostView.setVisibility(View.GONE);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        // A non-"normal" status produces a toast, but the response is still
                        // parsed.
                        if (serverMessage != null && !serverMessage.getStatus().equals("normal")) {
                            Toasty.normal(context, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                        // A refresh replaces everything, so old rows go before page 1 is added.
                        newsList.clear();
                        //通过服务器返回的结果，处理得到list数组
                        newsList.addAll(JsonUtils.getNewsList(response));



                        if (newsList.size() > 0) {
                            tur.getId();
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();

                        //关闭WatingPage
                        if (newsList.size() > 0) {
                            // The waiting page disappears only once items exist; an empty page 1
                            // keeps it visible.
                            listWating.setVisibility(View.GONE);
                        }

                    }
                });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                // Moves to the next page before asking; e.g. page 2 after the first refresh.
                page++;
                OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "video_hot_list").addParams("time", "" + tur.getId()).addParams("page", "" + page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadmore();
                        // Steps back so the failed page is requested again, never dropping below
                        // 1.
                        page--;
                        if (page < 1) page = 1;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //通过服务器返回的结果，处理得到list数组
                        newsList.addAll(JsonUtils.getNewsList(response));
                        adapter.notifyDataSetChanged();
                        // The footer animation ends only after the appended rows reach the
                        // adapter.
                        refreshLayout.finishLoadmore();
                    }
                });

            }

        });

        //设置Adapter
        newsList = new ArrayList<Object>();
        // Created before startRefresh below, so the first onRefresh callback finds both the list
        // and the adapter.
        adapter = new ListAdapter(context, newsList);

        recyclerView.setAdapter(adapter);

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context,R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context,R.color.colorPrimary));

        // Runs from the view's message queue, after this method finishes, to install the themed
        // header and footer.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        // Starts the first load through onRefresh.
        refreshLayout.startRefresh();

        //点击重新加载
        rePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the prompt and retries through startRefresh, which calls onRefresh again.
                rePostView.setVisibility(View.GONE);
                refreshLayout.startRefresh();
            }
        });

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }


}
