/*
 * Lazily builds a pull-to-refresh list whose server action name comes from the INTENT_INT_INDEX
 * argument. A refresh resets the page to 1 and replaces the rows; a load-more asks for the next
 * page and appends. Both change the single newsList that the adapter was given, then call
 * notifyDataSetChanged. Each successful refresh sets the static isEdit flag true after three
 * seconds and false after six, with a redraw each time. EventBus registration follows lazy start
 * and stop: follow events only redraw the list, while delete events start a full refresh.
 */
package cn.dalmevo.reader.User;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalmevo.reader.AdapterDelete.ListAdapterDelete;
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

public class SwipeDeleteFragment extends LazyFragment {
    public static final String INTENT_INT_INDEX = "news_tab_index";
    Context context;
    ArrayList<Object> newsList;
    RecyclerView recyclerView;
    ListAdapterDelete adapter;
    TwinklingRefreshLayout refreshLayout;
    ImageView statusView;
    View listWating;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    String action = "";
    /**
     * The last page requested. Both callbacks roll it back when a request fails.
     */
    int page = 1;
    /**
     * This flag is static and public, so it is shared by every instance and set by the delayed
     * tasks after each refresh.
     */
    public static boolean isEdit = false;

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.preview_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_swipe_delete);
        if (context == null) {
            context = getContext();
        }

        listWating = findViewById(R.id.listWaiting);
        statusView = (ImageView) findViewById(R.id.statusView);


        // Needs an arguments bundle. A missing INTENT_INT_INDEX entry gives an empty action, which
        // is still sent as the "a" parameter.
        action = getArguments().getString(INTENT_INT_INDEX, "");
        Loger.e("qqq", "".equals(NurApplication.token) ? "no token" : "token set");

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);

        refreshLayout.setHeaderView(new ProgressLayout(context));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The old page is kept so that a failed refresh restores it. For example, if the
                // page was 3 and the refresh fails, the page goes back to 3 and the next load-more
                // asks for page 4.
                final int previousPage = page;
                page = 1;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("userid", UserFragmentContent.id)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Hides the waiting view on the first successful response and
                                // leaves it hidden afterwards.
                                listWating.setVisibility(View.GONE);
                                // The list is cleared and refilled in place, because the adapter
                                // holds this same ArrayList object.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                Loger.e("response", newsList.size() + "--" + response);
                                /*编辑*/
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isEdit = true;
                                        adapter.notifyDataSetChanged();
                                    }
                                }, 3 * 1000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isEdit = false;
                                        adapter.notifyDataSetChanged();
                                    }
                                }, 6 * 1000);
                                //系統消息
                                final ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                // The empty-state image appears only when the server message has
                                // status "normal" and no rows came back. Refresh and load-more are
                                // then turned off, so this view can't be pulled again.
                                if (serverMessage != null) {
                                    if (serverMessage.getStatus().equals("normal")) {
                                        if (newsList.size() == 0) {
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setImageResource(R.mipmap.fav_404);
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
                // The page is advanced before the request. On failure it is stepped back and kept
                // at least 1; for example, 2 becomes 3 for the request and returns to 2 if it
                // fails.
                page++;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("userid", UserFragmentContent.id)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                refreshLayout.finishLoadmore();
                                page--;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An empty page adds no rows but leaves the page advanced, so the
                                // next load-more asks for the page after it.
                                newsList.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });

            }
        });

        newsList = new ArrayList<>();
        adapter = new ListAdapterDelete(context, newsList);
        recyclerView.setAdapter(adapter);
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        // Colours are read through the skin resources, so the indicators match the skin active
        // when the view is built.
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));

        // Posted so the header and footer are swapped on a later pass of the message queue, not
        // while this method is still setting the layout up.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Starts the first load through the onRefresh handler above.
        refreshLayout.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent event) {
        try {
            adapter.notifyDataSetChanged();
            Loger.i("刷新", "+++++++" );
        } catch (Exception r){

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDellStatusEvent(DellStatusEvent event) {
        try {
            refreshLayout.startRefresh();
            Loger.i("刷新dd", "+++++++" );
        } catch (Exception r){

        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Registration is paired with the unregister in onFragmentStopLazy, so events reach the
        // fragment only between these two callbacks.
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
