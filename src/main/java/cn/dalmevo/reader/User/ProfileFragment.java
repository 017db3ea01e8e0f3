/*
 * Builds its view lazily and shows a paged list of user-related items. The list key and the user
 * id come from the fragment arguments and are sent as the "a" and "userid" query parameters.
 * Pull-to-refresh fetches page 1 and replaces the list, while load-more fetches the next page and
 * appends to it. When a refresh succeeds with status "normal" and no items for one of three home
 * actions, a placeholder image is shown and both gestures are turned off. Between lazy start and
 * stop the fragment is subscribed on EventBus: follow events redraw the rows, and delete events
 * run the refresh again.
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
import cn.dalmevo.reader.RefreshView.CircleRefreshView;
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

public class ProfileFragment extends LazyFragment {

    TwinklingRefreshLayout refreshLayout;
    ProgressLayout progress;
    BallPulseView buttom_progress;
    RecyclerView recyclerView;
    ArrayList<Object> newsList;
    ListAdapter adapter;
    Context context;
    String action = "";
    String userid = "";
    int page = 1;
    /**
     * Argument key for the list action; read with a default of "".
     */
    public static final String INTENT_INT_INDEX_ACTION = "action";
    /**
     * Argument key for the user id; read with a default of "".
     */
    public static final String INTENT_INT_INDEX_ID = "id";
    ImageView statusView;
    View listWating;

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.preview_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach so it is set before onCreateViewLazy; getContext is only a fallback.
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        if (NurApplication.NightMode) {
            setContentView(R.layout.fragment_news_list_night);
        } else {
            setContentView(R.layout.fragment_news_list);
        }

        if (context == null) {
            context = getContext();
        }
        statusView = findViewById(R.id.statusView);
        listWating = findViewById(R.id.listWaiting);
        // getArguments must be non-null here, so callers have to pass a bundle even when it is
        // empty.
        action = getArguments().getString(INTENT_INT_INDEX_ACTION, "");
        userid = getArguments().getString(INTENT_INT_INDEX_ID, "");
        refreshLayout = findViewById(R.id.refresh_layout);
        // Temporary header; the posted runnable below replaces it with a fresh CircleRefreshView.
        refreshLayout.setHeaderView(new CircleRefreshView(context));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Saved so a failed refresh restores the earlier page and the next load-more
                // continues from where it was.
                final int previousPage = page;
                page = 1;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("userid", userid)
                        .addParams("page", "" + page).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        page = previousPage;
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The waiting view is hidden only on a successful response; after an error
                        // it stays visible.
                        listWating.setVisibility(View.GONE);
                        newsList.clear();
                        // Replaces the whole list with page 1 of the response.
                        newsList.addAll(JsonUtils.getNewsList(response));
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                        Loger.e("response", newsList.size() + "--" + response);
                        // The status is parsed separately from the same response string and only
                        // checked after the list is already shown.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        // Placeholder only for a "normal" status with zero items. For example,
                        // "home_fan_list" shows fan_404, as does "home_follow_list", and
                        // "home_all_list" shows circle_404; other actions just leave the list
                        // empty. Nothing in this class turns the gestures back on afterwards.
                        if(serverMessage != null&&serverMessage.getStatus().equals("normal")&&newsList.size() == 0) {
                            if(action.equals("home_all_list")){
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setImageResource(R.mipmap.circle_404);
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadmore(false);
                            }
                            if(action.equals("home_fan_list")){
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setImageResource(R.mipmap.fan_404);
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadmore(false);
                            }
                            if(action.equals("home_follow_list")){
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setImageResource(R.mipmap.fan_404);
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadmore(false);
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Advanced before the request; the error path steps back, never below 1.
                page++;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("userid", userid)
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
                        // Appends the next page after the existing rows.
                        newsList.addAll(JsonUtils.getNewsList(response));
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadmore();
                    }
                });
            }
        });

        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        // The footer animation colour comes from the skin library, as do the header colours above.
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new CircleRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // First load: startRefresh triggers onRefresh for page 1.
        refreshLayout.startRefresh();
    }

    /**
     * Runs on the main thread and only rebinds the existing rows, without fetching anything, so
     * any change has to come from state the adapter reads while binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent event) {
        try {
            adapter.notifyDataSetChanged();
            Loger.i("刷新", "+++++++");
        } catch (Exception e) {
        }
    }

    /**
     * A delete event reloads from page 1 through startRefresh, so the removed item drops out of
     * the list and the page counter resets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDellStatusEvent(DellStatusEvent event) {
        try {
            refreshLayout.startRefresh();
            Loger.i("刷新dd", "+++++++");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Registered on lazy start and unregistered on lazy stop; this pairing matters because
        // EventBus rejects registering the same subscriber twice.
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
