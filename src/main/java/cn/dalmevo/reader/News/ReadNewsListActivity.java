/*
 * Shows the locally stored list of news items the user has read, loaded from the ACache entry
 * "readNews" into a ListAdapter. Pull-down and load-more are both switched off, so in this class
 * the screen lists only the cached entries. If those gestures were enabled, the registered
 * listener would reload or extend the list from the server's news_list pages for turID. Themed
 * header and footer views are built from skin colours and installed through a posted runnable.
 */
package cn.dalmevo.reader.News;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class ReadNewsListActivity extends BaseSupportActivity {

    TextView turNameTv;
    RecyclerView recyclerView;
    /**
     * Last server page requested; reset to 1 on refresh and stepped back when a load-more fails.
     */
    int page = 1;
    ArrayList<Object> newsList;
    ListAdapter adapter;
    Context context;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Category id sent as catid; it keeps "0" because nothing in this class assigns it.
     */
    String turID = "0";
    String turName = "";
    ProgressLayout progress;
    BallPulseView buttom_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_list);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .init();

        if (context == null) {
            context = ReadNewsListActivity.this;
        }

        turNameTv = (TextView) findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        turNameTv.setText("كۆرگەن خەۋەرلەر");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

        // A plain ProgressLayout is set now and replaced by the themed one posted at the end of
        // onCreate.
        refreshLayout.setHeaderView(new ProgressLayout(context));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(false);
        // Both gestures are disabled, so the list is filled only from the cache below, while the
        // listener stays registered.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and replaces the list.
                page = 1;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "news_list")
                        .addParams("catid", "" + turID)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The response is parsed without a status check; clearing first
                                // makes page 1 replace everything shown.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                page++;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "news_list")
                        .addParams("catid", "" + turID)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                refreshLayout.finishLoadmore();
                                // Steps back so the next load-more requests the same page again,
                                // never going below 1.
                                page--;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        // Created after the listener is registered; the callbacks read newsList and adapter only
        // when a request completes, after onCreate has set both.
        newsList = new ArrayList<>();
        // The cached object is read back as a raw ArrayList, and the null check leaves the list
        // empty when nothing is cached.
        ArrayList showNews = (ArrayList) ACache.get(ReadNewsListActivity.this).getAsObject("readNews");
        if (showNews != null) {
            newsList.addAll(showNews);
        }
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        // Colours come through SkinCompatResources so they follow the active skin.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posted to run on a later pass of the UI thread, replacing the plain header set earlier
        // and adding the themed footer.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });

    }

}
