/*
 * Shows a special-topic news list whose id comes from the launching intent. onCreate sets up the
 * views and sends one GET for the first page. A response with status "normal" goes to initData,
 * which replaces newsList. The load-more gesture then requests later pages, and addData appends
 * them to the same list. newsList is shared by reference with the ListAdapter, so each change is
 * followed by notifyDataSetChanged, and the page field counts the last page asked for.
 */
package cn.dalmevo.reader.News;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class NewsSpacialActivity extends BaseSupportActivity {

    TextView turNameTv;
    RecyclerView recyclerView;
    View loading;
    /**
     * Backing list handed to ListAdapter at construction; it is cleared or appended in place and
     * not reassigned after onCreate, so the adapter keeps seeing the current entries.
     */
    ArrayList<Object> newsList;
    ListAdapter adapter;
    Context context;

    /**
     * Last page requested. The first request sends no page parameter and this starts at 1, so the
     * first load-more asks for page 2.
     */
    int page = 1;

    TwinklingRefreshLayout refreshLayout;

    /**
     * The special's id is concatenated onto the trailing id= parameter, and load-more adds &page=N
     * after it.
     */
    String url = Constants.getUrl() + "&a=news_special_0909&id=";

    String ID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_spacial);
        initStatusBar();

        if (context == null) {
            context = NewsSpacialActivity.this;
        }
        // Replaces the default "0" with the intent's id extra before any request builds its URL.
        ID = getIntent().getStringExtra("id");
        turNameTv = (TextView) findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setTargetView(recyclerView);

        newsList = new ArrayList<>();

        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);
        loading = findViewById(R.id.loading);
        // Initial load: only a parsed response whose status is "normal" fills the list; any other
        // parsed status shows its title as a toast, and an unparsed response leaves the list
        // empty.
        OkHttpUtils
                .get()
                .url(url + ID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toasty.normal(NewsSpacialActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage msg = JsonUtils.getServerMessage(response);
                        if (msg != null && "normal".equals(msg.getStatus())) {
                            initData(response);
                        } else if (msg != null) {
                            Toasty.normal(NewsSpacialActivity.this, msg.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                        // The loading view is hidden after any parsed or unparsed response, and
                        // also on a network error.
                        loading.setVisibility(View.GONE);
                    }
                });


        refreshLayout.setEnableOverScroll(true);
        // With auto load-more on, reaching the bottom of the list triggers onLoadMore without a
        // separate pull.
        refreshLayout.setAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-down only closes the header; no request is made, so the list keeps its
                // current contents.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                // Incremented before the request so the URL carries the next page, e.g. 1 becomes
                // 2 on the first load-more.
                page++;
                OkHttpUtils
                        .get()
                        .url(url + ID + "&page=" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                refreshLayout.finishLoadmore();
                                // Steps the counter back so the next attempt asks for the same
                                // page again, e.g. a failed page 3 leaves page at 2 and the retry
                                // requests 3; the floor keeps it at least 1.
                                page--;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                ServerMessage msg = JsonUtils.getServerMessage(response);
                                if (msg != null && "normal".equals(msg.getStatus())) {
                                    addData(response);
                                } else if (msg != null) {
                                    Toasty.normal(NewsSpacialActivity.this, msg.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                                // Stops the footer animation whichever branch ran above.
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });
    }

    /**
     * Replaces the whole list with the parsed specials; an exception is printed and skips
     * notifyDataSetChanged.
     */
    void initData(String data) {

        try {
            newsList.clear();
            newsList.addAll(JsonUtils.getSpecialNews(data, true));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a later page to the end of newsList. Building a JSONObject first makes a response
     * that is not a JSON object throw before anything is appended; any exception is only printed.
     */
    void addData(String data) {

        try {
            JSONObject obj = new JSONObject(data);
            newsList.addAll(JsonUtils.getSpecialNews(data, false));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
