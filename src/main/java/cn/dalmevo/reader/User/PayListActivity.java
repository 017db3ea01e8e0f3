/*
 * Shows a paged list of pay users for the item whose ID comes from the "ID" intent extra, fetched
 * with the action news_show_prepay_list. Pull-to-refresh resets the page to 1 and replaces the
 * list, while load-more advances the page and appends to it. Both paths share the page counter and
 * newsList, which backs the ListAdapter. newsList and adapter are created after the listener is
 * registered but before startRefresh fires the first request, so the first callback finds them
 * ready.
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
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.Pay;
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

public class PayListActivity extends BaseSupportActivity {

    TwinklingRefreshLayout refreshLayout;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    RecyclerView recyclerView;
    ArrayList<Object> newsList;
    ListAdapter adapter;
    Context context;
    /**
     * 1-based number of the last page requested; refresh resets it to 1 and load-more moves it
     * forward.
     */
    int page = 1;
    String ID = "0";
    String turName = "";
    TextView turNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
        if (context == null) {
            context = this;
        }
        // Replaces the "0" default with the caller's extra; the value is sent as the "id" query
        // parameter.
        ID = getIntent().getStringExtra("ID");
        turNameTv = findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        turNameTv.setText("تارتۇقلىغانلار");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        // Temporary header; the posted runnable below swaps in the coloured progress view.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Saved so a failed refresh restores the counter: after pages 1 to 3 have loaded,
                // a failed refresh puts page back to 3 and the next load-more asks for page 4.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", "news_show_prepay_list")
                        .addParams("id", "" + ID)
                        .addParams("page", "" + page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        page = previousPage;
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before parsing, so a refresh whose response yields no Pay leaves
                        // the list empty rather than stale.
                        newsList.clear();
                        Pay pay = JsonUtils.getPay(response);
                        if (pay != null) {
                            newsList.addAll(pay.getPayUsers());
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    }
                });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request so it asks for the next page; the error path
                // undoes this, with a floor of 1.
                page++;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", "news_show_prepay_list")
                        .addParams("id", "" + ID)
                        .addParams("page", "" + page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadmore();
                        page--;
                        if (page < 1)
                            page = 1;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Appends without clearing, so the rows of earlier pages stay above the
                        // new ones.
                        Pay pay = JsonUtils.getPay(response);
                        if (pay != null) {
                            newsList.addAll(pay.getPayUsers());
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadmore();
                    }
                });
            }
        });

        // Created before startRefresh below, so both response handlers can use newsList and
        // adapter.
        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        // Colours come through the skin library so they follow the active skin rather than the
        // static resource.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));

        // Posting delays the header and footer swap until the layout's message queue runs, after
        // the view has been attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Triggers onRefresh, which loads page 1 into the empty list.
        refreshLayout.startRefresh();
    }
}
