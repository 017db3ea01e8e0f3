/*
 * Lists the news of one category in a pull-to-refresh RecyclerView with automatic load-more. The
 * category id and display name come from the "turID" and "turName" intent extras. Refresh reloads
 * page 1 into the shared list, and load-more appends the next page. Both paths share a page
 * counter that is rolled back when a request fails. The header spinner and footer dots take their
 * colors from the active skin and are installed after onCreate returns.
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
import cn.dalmevo.reader.Utils.JsonUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class NewsListActivity extends BaseSupportActivity {

    Context context;

    TwinklingRefreshLayout refreshLayout;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    RecyclerView recyclerView;
    ListAdapter adapter;
    ArrayList<Object> newsList;
    /**
     * Last page requested. It starts at 1 and is reset, raised and rolled back in the same way as
     * in the comment list.
     */
    int page=1;
    String turID="0";
    String turName="";
    TextView turNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        initStatusBar();
        if (context == null)
            context = this;
        // A missing extra makes turID null, and the query later sends it as the text "null"
        // through string concatenation.
        turID=getIntent().getStringExtra("turID");
        turName=getIntent().getStringExtra("turName");
        turNameTv=(TextView)findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        turNameTv.setText(turName);
        findViewById(R.id.back).setOnClickListener(onClickListener);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The old page is kept so a failed refresh can restore it. Otherwise a later
                // load-more would continue from page 2 although the list still holds the older
                // pages.
                final int previousPage=page;
                page=1;

                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "news_list_910")
                        .addParams("catid",""+turID)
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
                                // Clearing before adding makes refresh replace the list rather
                                // than add page 1 on top of the existing items.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request so the next page is fetched. After a refresh, the
                // first load-more asks for page 2.
                page++;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "news_list_910")
                        .addParams("catid",""+turID)
                        .addParams("page",""+page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                // Rolling back lets the next load-more retry the same page, and
                                // the clamp keeps the counter at 1 or above.
                                page--;
                                if(page<1)
                                    page=1;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Appended as received, so an empty page adds nothing while page
                                // stays advanced.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }

        });

        // The list and adapter must exist before startRefresh, since the refresh callbacks clear,
        // fill and notify them.
        newsList=new ArrayList<>();
        adapter=new ListAdapter(context,newsList);
        recyclerView.setAdapter(adapter);
        progress=new ProgressLayout(context);
        buttom_progress=new BallPulseView(context);
        // Colors come from SkinCompatResources so the spinner follows the active skin. They are
        // set before the views are installed in the layout.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context,R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        // post runs after onCreate returns on the UI thread. It replaces the plain header set
        // earlier with the skinned one and adds the ball footer.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Triggers onRefresh, which loads page 1 of the category.
        refreshLayout.startRefresh();
    }

    /**
     * Only the back button is handled; it closes the screen.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.back:{
                    finish();
                    break;
                }
            }
        }
    };

}
