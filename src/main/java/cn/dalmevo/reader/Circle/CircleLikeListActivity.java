/*
 * Shows a paged list of entries from the circle_likes_list endpoint for the circle id passed in
 * the intent. Pull-to-refresh reloads page 1 and replaces the list; auto load-more asks for the
 * next page and appends it. The page counter is shared by both paths and moves back when a
 * load-more fails. One ListAdapter draws newsList, and it is redrawn when a FollowStatusEvent
 * arrives through EventBus, which is registered at the end of onCreate and unregistered in
 * onDestroy.
 */
package cn.dalmevo.reader.Circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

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

public class CircleLikeListActivity extends BaseSupportActivity {

    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    /**
     * 1-based number of the last page loaded; refresh resets it and load-more moves it forward.
     */
    int page=1;
    /**
     * Built once when the activity is created, so every request uses the same URL.
     */
    String url= Constants.getUrl()+"&a=circle_likes_list";
    ListAdapter adapter;
    ArrayList<Object> newsList;
    Context context;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    /**
     * Replaced from the intent in onCreate. If the extra is missing, getStringExtra gives null and
     * ""+circleID sends the text "null" as the id.
     */
    String circleID="0";
    String turName="";
    TextView turNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        if (null == context) {
            context = this;
        }
        circleID=getIntent().getStringExtra("circleID");
        // The header shows this fixed text rather than anything from the intent.
        turName="\u0642\u0648\u0644\u0644\u0649\u063a\u0627\u0646\u0644\u0627\u0631";
        turNameTv=(TextView)findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        turNameTv.setText(turName);
        turNameTv.setTextColor(getResources().getColor(R.color.main_tab_text));
        initStatusBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleLikeListActivity.this.finish();
            }
        });

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // This header is only temporary; the post below swaps in the styled progress views once
        // the view's message queue runs.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        refreshLayout.setEnableOverScroll(true);
        // Auto load-more calls onLoadMore when the list is scrolled to the bottom, without a
        // pull-up gesture.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh resets to page 1 and replaces the list, while load-more appends the
                // next page, so page always points to the last page loaded; failures put it back.
                final int previousPage=page;
                page=1;

                OkHttpUtils.post()
                        .url(url)
                        .addParams("id",""+circleID)
                        .addParams("page",""+page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page=previousPage;
                                refreshLayout.finishRefreshing();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // The list is only replaced on success, so a failed refresh keeps
                                // the rows already shown.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page moves forward before the request: from page 3 it asks for 4. On failure
                // it drops back to 3, and never below 1.
                page=page+1;
                Loger.e("---page",""+page);
                OkHttpUtils.post()
                        .url(url)
                        .addParams("id",""+circleID)
                        .addParams("page",""+page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page=page-1;
                                if (page<1){
                                    page=1;
                                }
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // Rows are appended. An empty page adds nothing but still leaves
                                // the counter moved forward, so the next load-more asks for the
                                // page after it.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        // The list and adapter must exist before startRefresh below, because the refresh callback
        // clears and fills newsList and notifies the adapter.
        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);

        progress=new ProgressLayout(context);
        buttom_progress=new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));// 背景色
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));// 图标色
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posting defers the header and footer swap until the layout has run.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Starting a refresh in code runs onRefresh, which makes the first page-1 load.
        refreshLayout.startRefresh();
        EventBus.getDefault().register(this);
    }

    /**
     * 收到FollowStatusEvent后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent event) {
        try {
            // Only redraws the rows already loaded; nothing is fetched again, and any exception is
            // swallowed.
            adapter.notifyDataSetChanged();
            Loger.i("\u5237\u65b0","+++++++");
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
