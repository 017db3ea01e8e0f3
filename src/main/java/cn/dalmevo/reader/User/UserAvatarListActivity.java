/*
 * Shows a pull-to-refresh list of items fetched page by page from the server for one action and
 * user id, both passed in the launching Intent, with the Intent's title shown in the header. The
 * refresh listener resets to page 1 and replaces the list, while load-more moves to the next page
 * and appends to it. Both paths share the page counter, newsList and adapter. The first load
 * starts from startRefresh once the list and adapter exist. The activity stays registered on
 * EventBus from onCreate to onDestroy so that follow-status events redraw the rows.
 */
package cn.dalmevo.reader.User;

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

public class UserAvatarListActivity extends BaseSupportActivity {

    Context context;
    ListAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<Object> newsList;
    TwinklingRefreshLayout refreshLayout;
    ProgressLayout progress;
    BallPulseView buttom_progress;

    /**
     * Page last requested; onRefresh sets it to 1 and onLoadMore increments it before sending, and
     * failed requests roll it back.
     */
    int page = 1;
    String action = "";
    String turName = "";
    TextView turNameTv;
    String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        if (context == null) context = this;
        action = getIntent().getStringExtra("action");
        // Sent as the userid query parameter on every page request, both refresh and load-more.
        userid += getIntent().getStringExtra("userid");
        turName += getIntent().getStringExtra("title");

        turNameTv = (TextView) findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        turNameTv.setText(turName);
        turNameTv.setTextColor(getResources().getColor(R.color.main_tab_text));

        initStatusBar();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Saved so a failed refresh restores the old page number; the list still holds the
                // earlier pages after a failure, so a later load-more must continue from where it
                // was rather than from page 2.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", action + "")
                        .addParams("userid", userid)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A successful refresh replaces the whole list, dropping any pages
                                // that earlier load-mores appended.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request so the request carries the new page, and onError
                // undoes it. Example: with pages 1 to 3 loaded, page is 3, this sends 4, and a
                // failure sets it back to 3.
                page++;
                Loger.e("---page", page + "");
                Loger.e("url", Constants.getUrl() + "&a=" + action + "&page=" + page);
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", action + "")
                        .addParams("userid", userid)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page--;
                                // Clamp keeps the counter from falling below the first page.
                                if (page < 1) page = 1;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Loger.e("users-", response);
                                // Appends to the current list, so rows from all loaded pages stay
                                // in order.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                Loger.e("users-", newsList.size() + "");
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });

            }
        });

        // The list and adapter must exist before startRefresh below, since the refresh callback
        // clears and fills newsList and notifies adapter.
        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Header and footer are set after layout via the view's message queue, replacing the plain
        // ProgressLayout set earlier with the skin-coloured views.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        refreshLayout.startRefresh();

        EventBus.getDefault().register(this);
    }

    /**
     * Only redraws the rows already loaded so they reflect follow-state changes; no request is
     * sent, and any exception from the redraw is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent event) {
        try {
            adapter.notifyDataSetChanged();
            Loger.i("刷新", "+++++++");
        }catch (Exception ignored){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
