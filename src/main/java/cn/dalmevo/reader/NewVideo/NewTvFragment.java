/*
 * Shows a three-column grid of TV-type videos that are loaded page by page and narrowed by filters
 * chosen in a header. The view is built lazily: onCreateViewLazy creates the views and adapter,
 * sets up the grid and refresh layout, then requests the filter header and the first page.
 * Pull-to-refresh, load-more and filter taps all go through requestList. requestList builds the
 * URL from page and urlTypeList and appends results to mData, which the adapter shares. The
 * refresh or load indicator is closed by a delayed runnable, and that runnable is removed when the
 * fragment stops.
 */
package cn.dalmevo.reader.NewVideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.NewVideosTvGridAdapter;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.NewVideo.NewVideos.NewVideosModel;
import cn.dalmevo.reader.NewVideo.NewVideos.NewVideosView;
import cn.dalmevo.reader.NewVideo.View.SiftHeaderView;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.shadowView.RadiusLinerLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class NewTvFragment extends LazyFragment {

    private RecyclerView gridView;
    private LinearLayout filterLayout;
    private SiftHeaderView siftHeaderView;

    // selected filters, each entry stored as "key,value"
    private ArrayList<String> urlTypeList;
    private NewVideosModel newVideosModel;

    /**
     * Page number, starting at 1. onRefresh resets it to 1, onLoadMore increments it, and a failed
     * request for a later page decrements it again, so the next load-more asks for the same page.
     */
    private int page =1;
    /**
     * Query suffix built by getUrlStr just before a filtered request. It is read only when
     * urlTypeList is non-empty, so its old contents are ignored after the list empties.
     */
    private String urlTypeStr = "";
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter by reference. Every change to it is followed by a notify
     * call so the grid matches the data.
     */
    private List<VideosDataBean.DataBean.VideosBean> mData = new ArrayList<>();
    private NewVideosTvGridAdapter newVideosTvGridAdapter;

    private Handler mHandle = new Handler();
    /**
     * Decides which indicator to close from the page value at the moment it runs. Page 1 means a
     * refresh was in progress; any other page means a load-more was.
     */
    private Runnable myRun = new Runnable() {
        @Override
        public void run() {
            if(page == 1){
                refreshLayout.finishRefreshing();
            }else{
                refreshLayout.finishLoadmore();
            }
        }
    };
    private RadiusLinerLayout newVideoLyt;
    private BallPulseView buttom_progress;

    static public NewTvFragment newInstance() {
        Bundle args = new Bundle();
        NewTvFragment fragment = new NewTvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_new_videos);
        initView();
        initData();
        // Must run after initView and initData, because requestList reads urlTypeList and the
        // adapter that those methods create.
        request();
    }

    private void initView() {
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        gridView = (RecyclerView) findViewById(R.id.newVideosList);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        newVideoLyt = (RadiusLinerLayout) findViewById(R.id.newVideoLyt);


        newVideosModel = new NewVideosModel();
        urlTypeList = new ArrayList<String>();
        newVideosTvGridAdapter = new NewVideosTvGridAdapter(getContext(),R.layout.new_videos_tv_grid_item,mData);
        buttom_progress = new BallPulseView(getApplicationContext());


        newVideosTvGridAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),NewVideoPlayActivity.class);
                // The adapter position indexes mData directly, because the adapter was given that
                // same list.
                intent.putExtra("id",mData.get(position).getId());
                getContext().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    private void initData(){


        gridView.setLayoutManager(new GridLayoutManager(getContext(),3));

        gridView.setAdapter(newVideosTvGridAdapter);

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(getContext(),R.color.colorPrimary));
        headerView.setColorSchemeColors(SkinCompatResources.getColor(getContext(),R.color.white));
        // Posted to the layout's message queue, so the header and bottom views are attached after
        // the current call returns rather than immediately.
        refreshLayout.post(() -> {
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setBottomView(buttom_progress);
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Clearing before the page-1 request makes the response replace the grid instead
                // of being appended to the old items.
                mData.clear();
                newVideosTvGridAdapter.notifyDataSetChanged();
                page = 1;
                requestList();
                // The indicator is closed on a fixed 1000 ms timer, independent of when the
                // network response arrives.
                mHandle.postDelayed(myRun, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                requestList();
                mHandle.postDelayed(myRun, 1000);
            }

        });

    }

    private void request(){
        requestFilter();
        requestList();
    }

    private void requestFilter(){
        newVideosModel.getFilterList(new NewVideosView.GetFilterListener() {
            @Override
            public void getFilterData(JSONArray dataList) {
                setListHeader(dataList);
            }

            @Override
            public void ErrorFilter(String error) {
                Toasty.normal(getApplicationContext(),error,Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void requestList(){
        int urlArrSize = urlTypeList.size();
        String url ;
        // Each stored "key,value" entry becomes "&key=value". For example, entries "a,b" and "c,d"
        // produce the suffix "&a=b&c=d" after the page parameter.
        if(urlArrSize!=0){
            getUrlStr(urlArrSize);
            url =  Constants.getUrl()+ "&a=movie_list&video_type=tv&page="+page+urlTypeStr;
        }else{
            url = Constants.getUrl()+ "&a=movie_list&video_type=tv&page="+page;
        }
        newVideosModel.getGridListData(url, new NewVideosView.GetGridListDataListener() {
            @Override
            public void getGridData(List<VideosDataBean.DataBean.VideosBean> videos) {
                // An empty result on page 1 hides the whole list container. On a later page it
                // only shows a toast, and page stays at its incremented value.
                if(!videos.isEmpty()){
                    mData.addAll(videos);
                    if(page == 1){
                        newVideosTvGridAdapter.notifyDataSetChanged();
                    }else{
                        // On later pages the new items are at the end of mData, so that range is
                        // notified as inserted.
                        newVideosTvGridAdapter.notifyItemRangeInserted(mData.size() - videos.size(),videos.size());
                    }

                    // Re-shows the container that an earlier empty page-1 result may have hidden.
                    if(newVideoLyt.getVisibility() == View.GONE){
                        newVideoLyt.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(page == 1){
                        newVideoLyt.setVisibility(View.GONE);
                    }else{
                        Toasty.normal(getApplicationContext(),"ئۇچۇر تۈگدى", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void getGridError(String error) {
                // Only later pages roll back and close the load-more indicator here. A page-1
                // failure relies on myRun to close the refresh indicator.
                if(page > 1){
                    page--;
                    refreshLayout.finishLoadmore();
                }
                Toasty.normal(getApplicationContext(),getApplicationContext().getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListHeader(JSONArray dataArr) {
        filterLayout.removeAllViews();
        // Rebuilt from scratch on every filter response; the preceding removeAllViews keeps only
        // one header in the layout.
        siftHeaderView = new SiftHeaderView(getApplicationContext(),dataArr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,12,0,12);
        siftHeaderView.setLayoutParams(params);

        // The tapped chip is looked up at dataArr[groupPosition][childPosition]. If the same key
        // and value are already stored, it returns with no refresh. If the key exists with another
        // value, that entry is replaced in place. Otherwise a new entry is appended. startRefresh
        // then fires onRefresh, which restarts from page 1 with the new filters.
        siftHeaderView.setTabItemClick((groupPosition, childPosition) -> {
            try {
                JSONObject itemObj = dataArr.getJSONArray(groupPosition).getJSONObject(childPosition);
                String key = itemObj.getString("key");
                String value = itemObj.getString("value");

                int listStrSize = urlTypeList.size();
                boolean isAdd = true;

                for (int i=0;i<listStrSize;i++){
                    // Entries are split at commas; index 0 is compared as the key and index 1 as
                    // the value.
                    String[] splitUrl = urlTypeList.get(i).split(",");
                    if(key.equals(splitUrl[0])){
                        if(value.equals(splitUrl[1])){
                            return;
                        }else{
                            String replaceStr = key+","+value;
                            urlTypeList.set(i,replaceStr);
                            isAdd = false;
                        }
                    }
                }
                if(isAdd){
                    urlTypeList.add(key+","+value);
                }
                refreshLayout.startRefresh();


            }catch (JSONException e){
                e.printStackTrace();
            }
        });


        filterLayout.addView(siftHeaderView);

    }

    /**
     * size is passed in from requestList, which has already checked that it is non-zero.
     */
    private void getUrlStr(int size){
        StringBuilder urlBuilder = new StringBuilder();
        for (int i = 0;i<size;i++){
            String[] splitUrl = urlTypeList.get(i).split(",");
            urlBuilder.append("&").append(splitUrl[0]).append("=").append(splitUrl[1]);
        }
        urlTypeStr = urlBuilder.toString();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Drops a pending indicator callback so it does not fire on the refresh layout after the
        // fragment has stopped.
        mHandle.removeCallbacks(myRun);
    }
}
