/*
 * Shows search results for one key as a growing, paged grid. newInstance stores the request action
 * and the key in the arguments. onCreateViewLazy reads them back, wires the grid and the tap
 * handler, and fires the request for page 1. Later pages are requested on load-more, and each
 * non-empty reply is appended to mData before the adapter is told to redraw. Both reply callbacks
 * hide the waiting view and end the load-more state so the layout can trigger again.
 */
package cn.dalmevo.reader.NewVideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.shizhefei.fragment.LazyFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.dalmevo.reader.Adapter.NewVideosTvGridAdapter;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.NewVideo.NewVideos.NewVideosModel;
import cn.dalmevo.reader.NewVideo.NewVideos.NewVideosView;
import cn.dalmevo.reader.R;
import es.dmoral.toasty.Toasty;

/**
 * Movie tab of the search pager: the "movie_list" request with the search key, shown as the same
 * three-column grid as the movie lists; a tap opens NewVideoPlayActivity.
 */
public class NewVideoSearchFragment extends LazyFragment {
    /**
     * Request action, overwritten from the arguments, where it defaults to movie_list.
     */
    private String action = "";
    private String key = "";
    /**
     * One-based page number. Only page 1 decides whether an empty reply shows the not-found image.
     */
    private int page = 1;
    /**
     * Rows appended page by page and never cleared, so grid positions index straight into this
     * list.
     */
    private List<VideosDataBean.DataBean.VideosBean> mData = new ArrayList<>();
    private NewVideosTvGridAdapter adapter;
    private NewVideosModel model = new NewVideosModel();
    private TwinklingRefreshLayout refreshLayout;
    private View listWaiting;
    private ImageView statusView;

    public static Fragment newInstance(String action, String key) {
        Bundle args = new Bundle();
        // action is stored under search_tab_index and key under search_tab_text, and
        // onCreateViewLazy reads the same keys back.
        args.putString("search_tab_index", action);
        args.putString("search_tab_text", key);
        NewVideoSearchFragment fragment = new NewVideoSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_new_search_list);
        action = getArguments().getString("search_tab_index", "movie_list");
        key = getArguments().getString("search_tab_text", "");
        listWaiting = findViewById(R.id.listWaiting);
        statusView = (ImageView) findViewById(R.id.statusView);
        statusView.setVisibility(View.GONE);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new NewVideosTvGridAdapter(getContext(), R.layout.new_videos_tv_grid_item, mData);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getContext(), NewVideoPlayActivity.class);
                // position indexes mData directly, since rows are only appended.
                intent.putExtra("id", mData.get(position).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; the layout only loads more, triggered automatically when the
        // grid reaches its end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advances before requesting so the reply is read as the following page; for
                // example, after the first load the page goes from 1 to 2.
                page++;
                requestList();
            }
        });
        requestList();
    }

    private void requestList() {
        // Falls back to the raw key if encoding fails. UTF-8 is always available on the Java
        // platform, so in practice the encoded form is used.
        String encodedKey = key;
        try {
            encodedKey = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Example: action movie_list, key "star wars" and page 2 give a query tail of
        // &a=movie_list&key=star+wars&page=2 after Constants.getUrl().
        String url = Constants.getUrl() + "&a=" + action + "&key=" + encodedKey + "&page=" + page;
        model.getGridListData(url, new NewVideosView.GetGridListDataListener() {
            @Override
            public void getGridData(List<VideosDataBean.DataBean.VideosBean> videosdata) {
                listWaiting.setVisibility(View.GONE);
                // Ends the load-more state on every reply so the layout can fire onLoadMore again.
                refreshLayout.finishLoadmore();
                if (videosdata == null || videosdata.isEmpty()) {
                    // Only an empty first page means no results. An empty later page just stops
                    // growth and keeps the existing rows.
                    if (page == 1) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.mipmap.search_404);
                    }
                    return;
                }
                mData.addAll(videosdata);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getGridError(String errString) {
                listWaiting.setVisibility(View.GONE);
                refreshLayout.finishLoadmore();
                // Network failures only show a toast; the rows already loaded stay on screen.
                Toasty.normal(getApplicationContext(), getApplicationContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
