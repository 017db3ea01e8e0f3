/*
 * Shows a three-column grid of video entries fetched page by page through NewVideoSaveModel, with
 * pull-to-refresh and automatic load-more from TwinklingRefreshLayout. The action string given to
 * newInstance is stored in the arguments, read back in initView and sent as the request's a
 * parameter. Each refresh or load changes the shared page counter and mData, calls request(), and
 * schedules myRun to close the matching spinner a second later. EventBus events, received only
 * between the lazy start and stop callbacks, toggle the adapter's save-status display or force a
 * reload. Tapping an entry opens NewVideoPlayActivity with that entry's id.
 */
package cn.dalmevo.reader.NewVideo.NewVideoSave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.VideoSaveListAdapter;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Event.VideoSaveStatus;
import cn.dalmevo.reader.NewVideo.Bean.SaveVideoBean;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.R;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class NewVideosSaveFragment extends LazyFragment {
    /**
     * Argument key under which newInstance stores the action string.
     */
    public static final String INTENT_INT_INDEX = "search_tab_index";
    ProgressLayout progress;
    BallPulseView buttom_progress;
    /**
     * Sent as the a parameter of every list request; it stays empty if the arguments lack the key.
     */
    String action="";
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.preview_layout,container,false);
    }

    public static NewVideosSaveFragment newInstance(String index){
        NewVideosSaveFragment fragment=new NewVideosSaveFragment();
        Bundle bundle=new Bundle();
        bundle.putString(INTENT_INT_INDEX,index);
        fragment.setArguments(bundle);
        return fragment;
    }
    View listWating;
    ImageView statusView;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private NewVideoSaveView newVideosModel;
    Context context;
    /**
     * One-based page number shared by the refresh handlers, request() and myRun. Refresh resets it
     * to 1, and load-more increments it.
     */
    int page = 1;
    private List<SaveVideoBean.ListBean> mData = new ArrayList<>();
    private VideoSaveListAdapter innerListAdapter;
    private Handler mHandle = new Handler();
    /**
     * Closes whichever spinner matches page when it runs, not when it was posted: page 1 ends the
     * refresh header, and any later page ends the load-more footer.
     */
    private Runnable myRun = new Runnable() {
        @Override
        public void run() {
            if (page == 1) {
                refreshLayout.finishRefreshing();

            } else {
                refreshLayout.finishLoadmore();
            }
        }
    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building widgets, showing toasts and starting the play activity;
        // onCreateViewLazy falls back to getContext() if this has not run.
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_new_search_list);
        if (context == null) {
            context = getContext();
        }
        initView();
        initData();
    }

    private void initView() {
        // Needs the arguments Bundle that newInstance sets; without it getArguments() returns null
        // and this call throws.
        action=getArguments().getString(INTENT_INT_INDEX,"");
        listWating = findViewById(R.id.listWaiting);
        statusView=(ImageView) findViewById(R.id.statusView);
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        newVideosModel = new NewVideoSaveModel();
        innerListAdapter = new VideoSaveListAdapter(context, R.layout.new_video_save_item, mData);
    }

    private void initData() {
        // A plain ProgressLayout is set at once. The themed progress and bottom view replace it in
        // the posted runnable below, which runs on the view's queue after the rest of this method,
        // startRefresh included.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        // Save status starts off and is later switched by VideoSaveStatus events.
        innerListAdapter.setSaveStatus(false);
        recyclerView.setAdapter(innerListAdapter);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        statusView.setVisibility(View.GONE);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context,R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context,R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context,R.color.colorPrimary));

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The list is cleared, and the adapter notified, before the new page 1 arrives.
                mData.clear();
                innerListAdapter.notifyDataSetChanged();
                page = 1;
                request();
                mHandle.postDelayed(myRun, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back in onError if the
                // request fails, so a failed page is requested again on the next load.
                page++;
                request();
                mHandle.postDelayed(myRun, 1000);
            }
        });
        // Triggers the refresh listener, which makes the first page-1 request.
        refreshLayout.startRefresh();
        innerListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.setClass(NewVideosSaveFragment.this.getApplicationContext(), NewVideoPlayActivity.class);
                // Passes the tapped entry's id as the id extra for NewVideoPlayActivity.
                intent.putExtra("id", mData.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void request() {
        newVideosModel.getSaveVideoList(action, page, new NewVideoSaveView.GetSaveVideoListener() {
            @Override
            public void onSuccess(List<SaveVideoBean.ListBean> saveVideoBeans) {
                // The waiting view is hidden on any result, including an empty page.
                listWating.setVisibility(View.GONE);
                if (!saveVideoBeans.isEmpty()) {
                    mData.addAll(saveVideoBeans);
                }else{
                    // On an empty first page the status image is shown and both gestures are
                    // disabled. An empty later page only shows a toast.
                    if (page==1){
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.mipmap.fav_404);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadmore(false);
                    }else{
                        Toasty.normal(context,"ئۇچۇر تۈگدى",Toast.LENGTH_SHORT).show();
                    }

                }
                innerListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                listWating.setVisibility(View.GONE);
                // Only load-more failures roll back page and close the footer. A failed page-1
                // refresh leaves page at 1 and lets myRun end the header.
                if (page > 1) {
                    page--;
                    refreshLayout.finishLoadmore();
                }
                // Shows the listener's message, which NewVideoSaveModel fixes to one text.
                Toasty.normal(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Cancels a pending myRun so it cannot finish a spinner after the fragment stops.
        mHandle.removeCallbacks(myRun);
        // Pairs with the register call in onFragmentStartLazy. EventBus rejects a second register
        // of the same subscriber, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(VideoSaveStatus status) {
        try {
            // The event's flag switches the adapter's save-status display, and then the grid
            // redraws; any exception is only printed.
            innerListAdapter.setSaveStatus(status.isFlag());
            innerListAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDellStatusEvent(DellStatusEvent dellStatus) {
        try {
            // Reloads from page 1 through the refresh listener, which clears mData first.
            refreshLayout.startRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
