/*
 * Shows a scrolling list for one circle, identified by the circleID intent extra. Pull-to-refresh
 * and automatic load-more post that id and a page number to Constants.getUrl() and parse replies
 * with JsonUtils.getNewsList. When a CircleAll object arrives as the circle extra it heads the
 * list, and each refresh adds a title row after it. A single list backs the adapter; both
 * callbacks rewrite it in place, and the page field tracks the last page requested. Follow-status
 * events from EventBus redraw the list.
 */
package cn.dalmevo.reader.Circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.Model.CircleAll;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.News.Model.SpacialTitle;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class CircleAllContentActivity extends BaseSupportActivity {

    ListAdapter adapter;
    Context context;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Shared with the adapter; callbacks mutate it in place and then notify the adapter instead of
     * replacing it.
     */
    ArrayList<Object> newsList;
    /**
     * Last page requested; reset to 1 by each refresh.
     */
    int page = 1;
    String circleID = "0";
    TextView turNameTv;
    String turName = "";

    CircleAll circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which creates the base frame this layout is placed into.
        setContentView(R.layout.activity_news_list);
        if (context == null)
            context = this;
        circleID = getIntent().getStringExtra("circleID");
        // Title text is fixed rather than taken from the intent.
        turName = "نۇر چەمبىرەك";
        turNameTv = findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        turNameTv.setText(turName);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImmersionBar.with(this)
                .fitsSystemWindows(true).statusBarColor(R.color.white)
                .navigationBarEnable(false)
                .statusBarDarkFont(true).init();

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // Placeholder header, replaced by the skinned one posted below.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Kept so a failed refresh restores the page that load-more had reached.
                final int previousPage = page;
                page = 1;
                OkHttpUtils
                        .post()
                        .url(Constants.getUrl())
                        .addParams("id", "" + circleID)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A refresh rebuilds the list from scratch: circle header, title
                                // row, then page 1 results.
                                newsList.clear();
                                if (circle != null) { //添加朋友圈信息
                                    newsList.add(circle);
                                    SpacialTitle spacialTitle = new SpacialTitle();
                                    spacialTitle.setTitle("ياقتۇرغانلار قاتارى");
                                    newsList.add(spacialTitle);
                                }
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();

                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {


                // Page advances before the request and steps back on error, e.g. 3 becomes 4,
                // fails, returns to 3, never below 1.
                page++;
                Loger.e("---page", "" + page);
                OkHttpUtils
                        .post()
                        .url(Constants.getUrl())
                        .addParams("id", "" + circleID)
                        .addParams("page", "" + page)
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
                                // Appends the new page after the existing items.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        // List and adapter are created after the listener is attached but before startRefresh
        // below, whose callbacks use both.
        newsList = new ArrayList<Object>();

        // Until the first refresh answers, the header is shown without the title row.
        circle = (CircleAll) getIntent().getSerializableExtra("circle");//获取朋友圈信息
        if (circle != null)
            newsList.add(circle);

        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        // Colours come from the skin library so the refresh indicators follow the active skin.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posting defers the header and footer swap to a later pass on the UI thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Starts the first load.
        refreshLayout.startRefresh();
        // Registering also subscribes the base class's login and night-skin handlers for this
        // activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 朋友圈关注状态改变回调
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent e) {
        // Redraws every row so changed follow state shows; any exception is ignored.
        try {
            adapter.notifyDataSetChanged();
            Loger.i("刷新", "+++++++");
        } catch (Exception ignore) {

        }
    }

    BallPulseView buttom_progress;
    ProgressLayout progress;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }
}
