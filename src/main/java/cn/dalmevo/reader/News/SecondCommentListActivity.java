/*
 * Shows one comment and its replies: the parent Comment arrives as the Serializable intent extra
 * "parent", sits alone in a header list, and its replies are paged into a second list below it.
 * The "from" extra selects which pair of list and post actions is used, for news, video or circle
 * comments. A TwinklingRefreshLayout drives loading: pull-to-refresh resets to page 1 and rebuilds
 * both lists, auto load-more appends the next page, and a failed request restores the page
 * counter. Replying first checks login and phone binding, then opens a CommentDialog whose text
 * stays in CommentContent until a post succeeds.
 */
package cn.dalmevo.reader.News;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.Comment;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

/**
 * 评论二级页面
 */
public class SecondCommentListActivity extends BaseSupportActivity {

    /**
     * Last requested page, 1-based. Load-more advances it before sending a request, and a failed
     * request rolls it back.
     */
    int page = 1;

    RecyclerView recyclerView;
    RecyclerView headerRecyclerView;

    TwinklingRefreshLayout refreshLayout;
    LoadingDialog loadingDialog;

    Context context;

    ListAdapter adapter;
    ListAdapter headerAdapter;

    ArrayList<Object> newsList;
    /**
     * Holds at most the parent comment, because each refresh clears it before the parent is added
     * again.
     */
    ArrayList<Object> headerList = new ArrayList<>();

    Comment comment;

    BallPulseView buttom_progress;
    ProgressLayout progress;

    //数据接口
    String action = "news_comment_list_v3";
    /**
     * The list and post actions default to news comments and are replaced in onCreate according to
     * the from extra.
     */
    String actionPost = "news_comment_post";
    String from = "";

    TextView turNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_comment_list);
        initStatusBar();

        if (context == null) {
            context = this;
        }

        // Without a parent comment, onCreate returns before any list, refresh layout or click
        // handler is set up.
        comment = (Comment) getIntent().getSerializableExtra("parent");

        if (comment == null) {
            return;
        }
        comment.setTop(true);

        turNameTv = (TextView) findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        turNameTv.setText(comment.getChildTotal() + " ئىنكاس ");
        // Concatenating with "" turns a missing extra into the text "null", which matches neither
        // source, so the news actions stay in use.
        from = "" + getIntent().getStringExtra("from");

        //视频评论
        if (from.trim().equals("video_comment")) {
            action = "video_comment_list_v3";
            actionPost = "video_comment_post";
        }

        //圈子评论
        if (from.contentEquals("circle_comment")) {
            action = "circle_comment_list";
            actionPost = "circle_comment_post";
        }
        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //刷新控件
        refreshLayout = (TwinklingRefreshLayout) this.findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new ProgressLayout(context));

        //列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        headerRecyclerView = (RecyclerView) findViewById(R.id.headerRecyclerView);
        //设置布局管理器
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        headerRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        //顶部滚动
        refreshLayout.setEnableOverScroll(true);
        //开启自动加载功能
        refreshLayout.setAutoLoadMore(true);

        //刷新控件监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The old page is kept so that a failed refresh restores it instead of leaving
                // page at 1 while the list still shows later pages.
                final int previousPage = page;
                page = 1;

                OkHttpUtils.get().url(Constants.getUrl()).addParams("a", action)
                        .addParams("id", comment.getPid())
                        .addParams("comment_id", comment.getId())
                        .addParams("page", "" + page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        page = previousPage;
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both lists are cleared only after a successful reply, so a failed
                        // refresh leaves the old items on screen.
                        newsList.clear();
                        headerList.clear();

                        ArrayList<Object> temp = JsonUtils.getNewsList(response, "comment_list");
                        //赋值
                        showCommnetTypeInfo(temp);
                        // The parent gets the same non-child flag as the replies before it is
                        // placed in the header.
                        comment.isChildComment = false;

                        newsList.addAll(temp);

                        // Only a page-1 reply re-adds the parent, which keeps the header at a
                        // single entry.
                        if (page == 1) {
                            headerList.add(comment);
                            headerAdapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    }
                });

            }


            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The counter is advanced before the request, so the request asks for the next
                // page; e.g. right after a refresh it goes from 1 to 2.
                page++;

                OkHttpUtils.get().url(Constants.getUrl()).addParams("a", action)
                        .addParams("id", comment.getPid())
                        .addParams("comment_id", comment.getId())
                        .addParams("page", "" + page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadmore();
                        // The rollback, with a floor of 1, makes the next load-more ask for the
                        // same page again.
                        page--;
                        if (page < 1) {
                            page = 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ArrayList<Object> temp = JsonUtils.getNewsList(response, "comment_list");
                        //赋值
                        showCommnetTypeInfo(temp);
                        // Replies are appended page by page. An empty page adds nothing but leaves
                        // page advanced.
                        newsList.addAll(temp);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadmore();
                    }
                });
            }
        });

        //刷新控件结束

        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        headerAdapter = new ListAdapter(context, headerList);

        recyclerView.setAdapter(adapter);
        headerRecyclerView.setAdapter(headerAdapter);

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));

        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posted to the layout's message queue, so it runs after onCreate and replaces the plain
        // header set earlier with the recolored header and footer.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        // Triggers onRefresh, which loads page 1 and puts the parent comment in the header.
        refreshLayout.startRefresh();

        //评论
        findViewById(R.id.toComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replies sent from this button target the parent comment, and the dialog hint
                // shows its author's name.
                CommentId = comment.getId();
                CommentUserName = comment.getUser().getName() + " : ئىنكاس";
                toComment();
            }
        });

    }

    /**
     * 将列表中的评论标记为非子评论
     */
    private void showCommnetTypeInfo(ArrayList<Object> temp) {
        for (Object o : temp) {
            // Every element must be a Comment, or this cast throws ClassCastException.
            Comment comment1 = (Comment) o;
            comment1.isChildComment = false;
        }
    }

    CommentDialog commentDialog;

    /**
     * The draft persists across dialog openings and is cleared only after the server reports
     * status normal.
     */
    String CommentContent = "";
    String CommentId = "";
    String CommentUserName = "";

    //评论
    void toComment() {
        // An empty token means no login, so a notice is shown and the login screen opens instead
        // of the dialog.
        if (NurApplication.token.equals("")) {
            Toasty.normal(this, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            startLogin();
            return;
        }

        // Users without a bound phone are sent to BindPhoneActivity and get no dialog.
        if (!NurApplication.phone_bind) {
            Toasty.normal(this, "\u062a\u06d0\u0644\u0649\u0641\u06c7\u0646\u063a\u0627 \u0628\u0627\u063a\u0644\u0627\u067e \u0645\u06d5\u0634\u063a\u06c7\u0644\u0627\u062a \u0642\u0649\u0644\u0649\u06ad", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, BindPhoneActivity.class));
            return;
        }

        commentDialog = new CommentDialog();
        commentDialog.setContent(CommentContent);
        commentDialog.setHintContent(CommentUserName);
        commentDialog.setPostClick(new View.OnClickListener() {
            @Override
            public void onClick(View target) {
                ViewGroup viewGroup = (ViewGroup) target.getParent();
                final EditText editText = (EditText) viewGroup.findViewById(R.id.comment_Content);
                // The text is copied at click time, so it survives a failed post and refills the
                // dialog the next time it opens.
                CommentContent = commentDialog.getContent();
                Loger.e("----", CommentContent);
                postComment();
            }
        });
        commentDialog.show(getSupportFragmentManager());
    }


    /**
     * 评论
     */
    void postComment() {
        // If showing the loading dialog throws, the exception is ignored and the post is still
        // sent.
        try {
            loadingDialog = new LoadingDialog.Builder(this).create();
            loadingDialog.show();
        } catch (Exception ignored) {
        }

        // The action goes into the URL query and the other values are sent as form parameters: id
        // is the parent's pid and comment_id is CommentId.
        OkHttpUtils.post().url(Constants.getUrl() + "&a=" + actionPost)
                .addParams("access_token", NurApplication.token)
                .addParams("id", comment.getPid())
                .addParams("content", "" + CommentContent)
                .addParams("comment_id", CommentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only the loading dialog closes, and the comment dialog and
                // draft stay.
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(String s, int id) {
                loadingDialog.cancel();
                Loger.i("--commentpost--", s);
                ServerMessage message = JsonUtils.getServerMessage(s);

                if (message != null) {
                    // Status normal counts as success: the dialog closes and the draft is cleared,
                    // but the reply list is not reloaded here. Any other status only shows the
                    // server's title and keeps the dialog and text. A null parse result just
                    // closes the loading dialog.
                    if (message.getStatus().equals("normal")) {
                        Toasty.normal(SecondCommentListActivity.this, message.getTitle(), Toast.LENGTH_SHORT).show();
                        commentDialog.close();
                        CommentContent = "";
                    } else {
                        Toasty.normal(SecondCommentListActivity.this, message.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
