/*
 * A search screen fetches results from the server endpoint page by page and shows them in a
 * pull-to-refresh list. The search button stores the typed text in key and starts a refresh, which
 * runs onRefresh to load page 1 and replace the list. Scrolling to the bottom runs onLoadMore,
 * which asks for the next page and appends it. Both callbacks share page, key and action, and
 * write into newsList, which the ListAdapter reads. Starting the activity with a "video" extra
 * switches every request to the video search action.
 */
package cn.dalmevo.reader.News;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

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

public class NewsSearchActivity extends BaseSupportActivity {
    Context context;
    Button search;
    EditText searchTxt;
    RecyclerView recyclerView;
    ListAdapter adapter;
    ArrayList<Object> newsList;
    TwinklingRefreshLayout refreshLayout;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    /**
     * The 1-based number of the last page requested, sent as the "page" parameter.
     */
    int page = 1;
    /**
     * Empty until the first search, then sent as the "key" parameter of every request.
     */
    String key = "";
    /**
     * Sent as the "a" parameter, and becomes "video_search" when the intent carries a "video"
     * extra.
     */
    String action = "news_search";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        if (context == null) {
            context = this;
        }
        if (getIntent().getStringExtra("video") != null) {
            action = "video_search";
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = (Button) findViewById(R.id.button_search);
        searchTxt = (EditText) findViewById(R.id.editText_search);
        search.setTypeface(NurApplication.UIFont);
        searchTxt.setTypeface(NurApplication.UIFont);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty box is ignored, so key and the shown results stay
                // unchanged; text made of spaces still searches.
                if (searchTxt.getText().toString().equals("")) {
                    return;
                }
                key = searchTxt.getText().toString();
                // Starting the refresh runs onRefresh below, which does the actual request with
                // the key just stored.
                refreshLayout.startRefresh();
                // Any failure while hiding the keyboard is swallowed so the search still goes
                // ahead.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchTxt.getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
        });

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // This plain header is only in place until the colored one is set in the posted Runnable
        // at the end of onCreate.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The old page is kept so a failed refresh can restore it. For example, after
                // pages 1 to 3 are loaded, page is 3; the refresh sets it to 1, an error puts back
                // 3, and the next load-more asks for page 4.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("key", key)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String arg0, int arg1) {
                                // A refresh replaces the results instead of appending, so old
                                // pages from a previous key are dropped.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(arg0));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                try {
                                    recyclerView.scrollToPosition(0);
                                } catch (Exception e) {
                                }
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page is raised before the request so it asks for the next one; from page 2
                // it requests page 3.
                page ++;
                OkHttpUtils.get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("key", key)
                        .addParams("page", page + "")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                // On failure the page goes back (3 to 2), so the same page is
                                // asked for again on the next load-more.
                                page --;
                                // Keeps the page from dropping below the first page.
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String arg0, int arg1) {
                                newsList.addAll(JsonUtils.getNewsList(arg0));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        // The refresh callbacks write into this list and adapter, so they must exist before any
        // request returns.
        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Running these steps in a posted Runnable delays the header and footer swap until after
        // the current UI-thread work, once the layout is set up.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
    }

}
