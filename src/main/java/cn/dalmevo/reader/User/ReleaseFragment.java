/*
 * Shows one paged list, loaded over HTTP, for the action string passed in the arguments and the
 * user id in UserFragmentContent.id. The view is built lazily and starts with a refresh. A refresh
 * loads page 1 and replaces the list. Load-more asks for the next page and appends it. A failed
 * request rolls the page counter back. When a refresh returns status "normal" with no items, an
 * empty-state image for the action is shown and both gestures are turned off. While started, the
 * fragment listens on EventBus: follow events redraw the rows and delete events reload from page
 * 1.
 */
package cn.dalmevo.reader.User;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class ReleaseFragment extends LazyFragment {
    /**
     * Argument key for the request's "a" parameter. When the key is missing, the action falls back
     * to "".
     */
    public static final String INTENT_INT_INDEX = "news_tab_index";
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    ListAdapter adapter;
    ProgressLayout progress;
    Context context;
    BallPulseView buttom_progress;
    /**
     * Raw list shared by reference with the adapter. It is only changed in place with clear and
     * addAll, so the adapter always sees the current contents.
     */
    ArrayList newsList;
    String action="";
    /**
     * One-based number of the last page requested. Load-more raises it before sending, and
     * failures roll it back.
     */
    int page=1;
    View listWating;
    ImageView statusView;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept from attach so the views can be built with it; onCreateViewLazy falls back to
        // getContext() if this is still null.
        this.context=activity;
    }

    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.preview_layout, container, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout is picked once, when the view is created, so a later change of
        // NurApplication.NightMode only shows after the view is built again.
        if(NurApplication.NightMode){
            setContentView(R.layout.fragment_news_list_night);
        }else{
            setContentView(R.layout.fragment_news_list);
        }
        if(context==null){
            context=getContext();
        }
        listWating=findViewById(R.id.listWaiting);
        statusView=(ImageView)findViewById(R.id.statusView);
        // getArguments() is used without a null check, so the fragment expects a Bundle to have
        // been set; the "" default covers only a missing key.
        action=getArguments().getString(INTENT_INT_INDEX,"");

        System.out.println("AAAA====action======"+action);
        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refresh_layout);
        // Plain header used until the posted runnable below swaps in the colored progress view.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The old page is kept so a failed refresh leaves load-more where it was. For
                // example, after pages 1 to 3 page is 3; refresh sets it to 1, an error puts back
                // 3, and the next load-more asks for page 4.
                final int previousPage=page;
                page=1;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a",action)
                        .addParams("userid",UserFragmentContent.id)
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
                                listWating.setVisibility(View.GONE);
                                // Replacing the contents in place, rather than assigning a new
                                // list, keeps the adapter bound to the same object.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                Loger.e("response",newsList.size()+"--"+ response);
                                ServerMessage ServerMessage= JsonUtils.getServerMessage(response);
                                // A null ServerMessage skips the empty-state checks. The image
                                // only appears when the status is "normal" and the parsed list is
                                // empty. An action matching none of the six strings leaves an
                                // empty list with both gestures still on.
                                if(ServerMessage!=null&&ServerMessage.getStatus().equals("normal")){

                                    if(newsList.size()==0){

                                        if(action.equals("message_list")){
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.sysmsg_404);
                                            // Both gestures are turned off, so the user cannot
                                            // pull the empty list again from here.
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);
                                        }

                                        if(action.equals("comment_news_list")){
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.comment_404);
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);

                                        }
                                        if(action.equals("comment_video_list")){
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.comment_404);
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);

                                        }
                                        if(action.equals("comment_movie_list")){
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.comment_404);
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);

                                        }
                                        if(action.equals("history_video_list")){
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.views_404);
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);

                                        }
                                        if(action.equals("history_news_list")){
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.views_404);
                                            refreshLayout.setEnableRefresh(false);
                                            refreshLayout.setEnableLoadmore(false);

                                        }
                                    }
                                }
                            }
                        });


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The counter is raised before the request, so the call asks for the next page:
                // with page 2, the request sends page=3.
                page++;

                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a",action)
                        .addParams("userid",UserFragmentContent.id)
                        .addParams("page",""+page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                // The failed page is undone, and the value is clamped so it never
                                // drops below 1.
                                page--;
                                if(page<1){
                                    page=1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // New items are appended with no duplicate check. An empty
                                // response leaves the list unchanged but still ends the load-more
                                // animation.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });

            }
        });
        // The list and adapter are created after the listener is set but before startRefresh
        // below, so the first callback finds them in place.
        newsList=new ArrayList();
        adapter=new ListAdapter(context,newsList);
        recyclerView.setAdapter(adapter);
        progress = new ProgressLayout (context);
        buttom_progress=new BallPulseView(context);
        // Colors are read through SkinCompatResources, so the current skin is applied to the
        // header and the footer.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        progress.setColorSchemeColors( SkinCompatResources.getColor(context,R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        // Posting defers the header and footer swap until the layout's queued work runs, after the
        // current setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // This triggers onRefresh right away, so the first page loads without any user gesture.
        refreshLayout.startRefresh();
    }

    /**
     * Only redraws existing rows, for example when SaveActivity posts FollowStatusEvent on an edit
     * toggle. Any exception, such as a null adapter, is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent event){
        try{
            adapter.notifyDataSetChanged();
            Loger.i("刷新","+++++++");
        }catch (Exception e){

        }

    }

    /**
     * Reloads from page 1 through the same onRefresh path as a pull. Exceptions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDellStatusEvent(DellStatusEvent event){
        try{
            refreshLayout.startRefresh();
            Loger.i("刷新dd","+++++++");
        }catch (Exception e){
        }
    }
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Registering in start and unregistering in stop limits event delivery to the started
        // period; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

}
