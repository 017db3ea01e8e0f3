/*
 * Lazily created search result tab: LazyFragment shows a preview layout until onCreateViewLazy
 * builds the real list. The fragment arguments supply the server action and the search key, and
 * every request sends both with a page number to the common endpoint. startRefresh at the end of
 * setup fires onRefresh, which loads page 1, replaces newsList and then shows either an
 * empty-result image or a server message. Load-more appends the following pages. page is put back
 * to its earlier value when a request fails.
 */
package cn.dalmevo.reader.News;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;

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

public class SearchFragment extends LazyFragment {

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflates the preview layout without attaching it to the container.
        return inflater.inflate(R.layout.preview_layout, container,
                false);
    }

    /**
     * Argument keys; onCreateViewLazy reads the same literal strings.
     */
    public final static String INTENT_INT_INDEX = "search_tab_index";
    public final static String INTENT_INT_text = "search_tab_text";

    RecyclerView recyclerView;
    int page = 1;
    ArrayList<Object> newsList;
    ListAdapter adapter;
    Context context;
    TwinklingRefreshLayout refreshLayout;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    View listWating;
    ImageView statusView;
    /**
     * Server action sent as the a parameter, read as a string from the tab-index argument.
     */
    String action = "";
    String key = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter and toasts; onCreateViewLazy falls back to getContext when this has
        // not run.
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_news_list);

        if (context == null) {
            context = getContext();
        }
        listWating = findViewById(R.id.listWaiting);
        statusView = (ImageView) findViewById(R.id.statusView);
        // Hidden until a normal response yields no results.
        statusView.setVisibility(View.GONE);
        // Both arguments default to empty when absent, but getArguments itself must be non-null
        // here.
        action = getArguments().getString("search_tab_index", "");
        key = getArguments().getString("search_tab_text", "");
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new ProgressLayout(context));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Remembered so a failed refresh leaves page as it was, e.g. after pages 1 to 3 a
                // failed refresh keeps 3 and the next load-more asks for 4.
                final int previousPage = page;
                page = 1;
                OkHttpUtils
                        .get()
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

                                // The list is replaced before the status is checked, so a
                                // non-normal response shows whatever getNewsList extracts together
                                // with the server's message title.
                                listWating.setVisibility(View.GONE);
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                try {
                                    // Scrolls back so the new page 1 shows from its first item; an
                                    // exception here is ignored.
                                    recyclerView.scrollToPosition(0);
                                } catch (Exception ex) {

                                }

                                ServerMessage msg = JsonUtils.getServerMessage(response);
                                if (msg != null) {
                                    if (msg.getStatus().equals("normal")) {
                                        // An empty normal result shows the not-found image and
                                        // turns off both gestures, so this tab cannot be pulled
                                        // again.
                                        if (newsList.size() == 0) {
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.search_404);
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);
                                        }
                                    } else {
                                        Toasty.normal(context, msg.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request; on failure it steps back, never below 1, so a
                // retry asks for the same page.
                page++;
                OkHttpUtils
                        .get()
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
                                // Appended without a status check.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        // Assigned after the listener is registered; startRefresh below is the first call that can
        // reach the callbacks, and it runs after the adapter is set.
        newsList = new ArrayList<>();

        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posted to run later on the UI thread, swapping in the themed header and footer.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Triggers onRefresh for the first page; listWating stays visible until that request
        // returns with a response or an error.
        refreshLayout.startRefresh();
    }

    @Override
    protected void onDestroyViewLazy() {

        super.onDestroyViewLazy();
    }
}
