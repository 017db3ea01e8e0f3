/*
 * Shows a paged three-column grid of videos for the column named by the "type" intent extra, which
 * sets both the title and the sort_id sent to the server. Each load asks CommonColumnModel for the
 * current page and appends the results to mData, the list shared with the adapter. Pull-down
 * refresh is switched off, so new pages come only from auto load-more. A runnable posted one
 * second after each load request ends the loading animation. Tapping a tile opens the player with
 * that video's id.
 */
package cn.dalmevo.reader.NewVideo.CommonColumn;

import android.content.Context;
import cn.dalmevo.reader.Utils.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class CommonColumnActivity extends BaseSupportActivity {
    private MTextView titleTv;

    private RecyclerView videoList;
    private TwinklingRefreshLayout refresh_layout;
    private CommonColumnModel commonColumnModel;
    /**
     * 1-based page of the latest request. It goes up before each load-more and is rolled back in
     * onErrorData when that page fails with nothing shown from the cache.
     */
    private int page = 1;
    private InnerListAdapter innerListAdapter;
    /**
     * Backing list shared by reference with innerListAdapter, so every change to it needs a
     * matching notify call.
     */
    private List<VideosDataBean.DataBean.VideosBean> mData = new ArrayList<>();
    private ImageView listWaiting;
    private ImageView statusView;
    private String type;
    private BallPulseView buttom_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_column);
        initStatusBar();
        initView();
        initData();
        request();
    }

    private void initView() {
        // type is read here, before initData and request use it, so initView must run first in
        // onCreate.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                type = getIntent().getExtras().getString("type");
            }
        }
        titleTv = (MTextView) findViewById(R.id.titleTv);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        videoList = (RecyclerView) findViewById(R.id.videoList);
        refresh_layout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        listWaiting = (ImageView) findViewById(R.id.listWaiting);
        statusView = (ImageView) findViewById(R.id.statusView);
        buttom_progress = new BallPulseView(mActivity);
        commonColumnModel = new CommonColumnModel();
        innerListAdapter = new InnerListAdapter(mActivity, R.layout.new_videos_tv_grid_item, mData);
    }

    private void initData() {
        if (type.contentEquals("nadir"))
            titleTv.setText("نادىر");
        else if (type.contentEquals("tawsiya"))
            titleTv.setText("تەۋسىيە");
        else
            titleTv.setText("فىلىم قاتارى");
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        refresh_layout.setBottomView(buttom_progress);
        // With refresh off, the user cannot pull down to reload, and paging is driven only by
        // load-more at the end of the list.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setAutoLoadMore(true);
        videoList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        videoList.setAdapter(innerListAdapter);
        refresh_layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mData.clear();
                page = 1;
                request();
                mHandle.postDelayed(myRun,1000);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced before request() so that the URL carries the new number.
                page++;
                request();
                // The indicator is stopped on a fixed one-second timer rather than when the data
                // arrives; myRun checks page to choose which indicator to stop.
                mHandle.postDelayed(myRun,1000);
            }
        });
        innerListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent();
                intent.setClass(mActivity, NewVideoPlayActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                mActivity.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private Handler mHandle = new Handler();
    /**
     * Stops the indicator that matches the request: page 1 means a refresh, and any later page
     * means a load-more.
     */
    private Runnable myRun = new Runnable() {
        @Override
        public void run() {
            if (page == 1) {
                refresh_layout.finishRefreshing();
            } else {
                refresh_layout.finishLoadmore();
            }
        }
    };

    private void request() {
        String url;
        // Example: type "tawsiya" at page 3 gives the base URL plus
        // "&a=movie_list&sort_id=2&page=3".
        if (type.contentEquals("tawsiya")) {
            url = Constants.getUrl()+"&a=movie_list&sort_id=2&page=" + page;
        } else if (type.contentEquals("nadir")) {
            url = Constants.getUrl()+"&a=movie_list&sort_id=1&page=" + page;
        } else {
            url = Constants.getUrl()+"&a=movie_list&sort_id=0&page=" + page;
        }
        // Keeps the page this request is for, because the field can change before the callbacks
        // run.
        final int requestedPage = page;
        // Start and count of the rows the cached copy added, which the network answer replaces.
        final int[] cachedRows = {-1, 0};
        commonColumnModel.getVideoDatalist(url, new CommonColumnView.GetVideoDataListener() {
            @Override
            public void onSuccessData(List<VideosDataBean.DataBean.VideosBean> videoData) {
                listWaiting.setVisibility(View.GONE);

                // This listener can fire twice for one request when offline, once from the cache
                // and again from the network; the network answer replaces the cached rows.
                if (cachedRows[0] >= 0) {
                    // Example: if the cache added 10 rows at index 20, subList(20, 30) is removed
                    // and the fresh rows are then appended from index 20.
                    mData.subList(cachedRows[0], cachedRows[0] + cachedRows[1]).clear();
                    innerListAdapter.notifyItemRangeRemoved(cachedRows[0], cachedRows[1]);
                }
                // Records where this answer's rows begin and how many there are, so that a second
                // answer for the same request can replace them.
                cachedRows[0] = mData.size();
                cachedRows[1] = videoData.size();
                if (!videoData.isEmpty()) {
                    int start = mData.size();
                    mData.addAll(videoData);
                    // On page 1 the whole grid is redrawn; later pages notify only the inserted
                    // range, which starts at the old list size.
                    if (page == 1) {
                        innerListAdapter.notifyDataSetChanged();
                    } else {
                        innerListAdapter.notifyItemRangeInserted(start, videoData.size());
                    }

                } else {
                    // An empty first page shows the not-found image; an empty later page means the
                    // list has run out.
                    if (page == 1) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.mipmap.search_404);
                    } else {
                        Toasty.normal(getApplicationContext(), "ئۇچۇر تۈگدى", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onErrorData(String errorMsg) {
                listWaiting.setVisibility(View.GONE);
                // Rolls back only a load-more whose page is still current and which has had no
                // success callback yet, so the next load-more retries the same page instead of
                // skipping it; the pending timer is cancelled and the indicator is stopped at
                // once.
                if (cachedRows[0] < 0 && requestedPage > 1 && page == requestedPage) {
                    page--;
                    mHandle.removeCallbacks(myRun);
                    refresh_layout.finishLoadmore();
                }
                statusView.setImageResource(R.mipmap.news_404);
            }
        });
    }

    /**
     * Binds each video to a grid tile: the title text, a cover image that Fresco loads from its
     * URL, and a rating computed from the score by StringUtils.score.
     */
    private class InnerListAdapter extends CommonAdapter<VideosDataBean.DataBean.VideosBean> {

        public InnerListAdapter(Context context, int layoutId, List<VideosDataBean.DataBean.VideosBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, VideosDataBean.DataBean.VideosBean item, final int position) {
            holder.setText(R.id.newVideoTv, item.getTitle());
            SimpleDraweeView videoImg = holder.getView(R.id.videoImg);
            videoImg.setImageURI(item.getImage());
            holder.setRating(R.id.videoRatingBar, StringUtils.score(item.getScore()));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending myRun so that it cannot touch the refresh layout after the activity is
        // destroyed.
        mHandle.removeCallbacks(myRun);
    }
}
