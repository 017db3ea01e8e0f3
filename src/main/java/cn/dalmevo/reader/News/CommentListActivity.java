/*
 * Shows the comments on one news item in a pull-to-refresh list with automatic load-more, plus a
 * button that opens the comment composer. Refresh reloads page 1 and replaces the shared list.
 * Load-more fetches the next page and appends to that list. Both callbacks then notify the one
 * adapter. The page counter is shared between the two paths and is rolled back when a request
 * fails. After a refresh, one stored ad may be inserted at the top of the list.
 */
package cn.dalmevo.reader.News;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.News.Model.AdComment;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

public class CommentListActivity extends BaseSupportActivity {

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ListAdapter adapter;
    ArrayList<Object> list;
    Context context;
    TextView toComment;
    /**
     * Last page requested. Refresh sets it to 1. Load-more raises it before its request and lowers
     * it again on error, never below 1.
     */
    int page=1;
    String newsId="402215";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode switches to a separate layout and a light status-bar font. The same view ids
        // are looked up afterwards in both modes.
        if (NurApplication.NightMode) {
            setContentView(R.layout.activity_comment_list_night);
            ImmersionBar.with(this).
                    fitsSystemWindows(true).
                    statusBarColor(R.color.night222).
                    navigationBarEnable(false).
                    statusBarDarkFont(false).
                    init();
        } else {
            setContentView(R.layout.activity_comment_list);
            ImmersionBar.with(this).
                    fitsSystemWindows(true).
                    statusBarColor(R.color.new_show_title_bacground).
                    navigationBarEnable(false).
                    statusBarDarkFont(true).
                    init();
        }
        context=this;
        try {
            // Android returns null for a missing extra instead of throwing, so newsId can become
            // null here. The catch only applies if the lookup itself throws.
            newsId=getIntent().getStringExtra("id");
        }catch (Exception e){
            newsId="";
        }
        toComment=(TextView)findViewById(R.id.toComment);
        toComment.setTypeface(NurApplication.UIFont);
        toComment.setOnClickListener(onClickListener);
        findViewById(R.id.back).setOnClickListener(onClickListener);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        // With auto load-more on, reaching the end of the list calls onLoadMore without a pull
        // gesture.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh always starts over from the first page, so once it succeeds a later
                // load-more asks for page 2; onError puts the old page back.
                final int previousPage=page;
                page=1;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "news_comment_list")
                        .addParams("id",newsId)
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
                                // Clearing first makes a refresh replace the contents instead of
                                // appending a second copy of page 1.
                                list.clear();
                                list.addAll(JsonUtils.getNewsList(response));
                                try {
                                    // A stored "NurAds" JSON string is parsed, and only its first
                                    // ad is put at index 0. This happens only when the server
                                    // returned at least one comment. For example, 10 comments plus
                                    // an ad give 11 rows with the ad first. Any parse failure is
                                    // swallowed, so the comments still display.
                                    String adComments= PreferencesUtils.getString(CommentListActivity.this,"NurAds","");
                                    if(!adComments.equals("")&&list.size()>0){
                                        ArrayList<AdComment> comments=JsonUtilsAd.getCommentAdList(adComments);
                                        if(comments.size()>0){
                                            AdComment ad=comments.get(0);
                                            list.add(0,ad);
                                        }
                                    }
                                }catch (Exception e){

                                }
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The counter is raised before the request so it asks for the next page. After a
                // refresh page is 1, so the first load-more requests page 2.
                page++;

                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "news_comment_list")
                        .addParams("id",newsId)
                        .addParams("page",""+page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                // Lowering the counter makes the next load-more retry the same
                                // page. The clamp keeps it at 1 or above.
                                page--;
                                if(page<1)
                                    page=1;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An empty response adds nothing but leaves page advanced, so the
                                // next load-more asks for the following page.
                                list.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }

        });

        // The list and adapter must exist before startRefresh, because the refresh callbacks
        // clear, fill and notify them.
        list=new ArrayList<>();
        adapter=new ListAdapter(this,list);
        recyclerView.setAdapter(adapter);

        // post runs the Runnable later on the UI thread, after onCreate returns, and replaces the
        // earlier header with a new ProgressLayout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new ProgressLayout(context));
            }
        });
        // Starting a refresh calls onRefresh, which performs the first page-1 load.
        refreshLayout.startRefresh();
    }

    /**
     * Shared by the comment button and the back button, told apart by view id.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.toComment:{
                    // An empty token is treated as logged out: a short toast is shown and
                    // startLogin is called. The composer opens only after both this check and the
                    // phone-binding check pass.
                    if(NurApplication.token.equals("")){
                        Toasty.normal(CommentListActivity.this, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                        startLogin();
                        return;
                    }
                    // A logged-in user without a bound phone is sent to BindPhoneActivity instead
                    // of the composer.
                    if(!NurApplication.phone_bind){
                        Toasty.normal(CommentListActivity.this, "\u062a\u06d0\u0644\u0649\u0641\u06c7\u0646\u063a\u0627 \u0628\u0627\u063a\u0644\u0627\u067e \u0645\u06d5\u0634\u063a\u06c7\u0644\u0627\u062a \u0642\u0649\u0644\u0649\u06ad",Toast.LENGTH_SHORT).show();
                        Intent intent =new Intent(CommentListActivity.this,BindPhoneActivity.class);
                        CommentListActivity.this.startActivity(intent);
                        return;
                    }
                    // Passing newsId makes the new comment go to the same news item whose comments
                    // are listed here.
                    Intent intent =new Intent(CommentListActivity.this,CommentPostActivity.class);
                    intent.putExtra("id",newsId);
                    CommentListActivity.this.startActivity(intent);
                    break;
                }
                case R.id.back:{
                    finish();
                    break;
                }
            }
        }
    };
}
