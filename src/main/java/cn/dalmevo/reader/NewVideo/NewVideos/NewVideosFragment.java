/*
 * Shows a three-column grid of videos with pull-to-refresh and automatic load-more, plus a filter
 * header built from server data. Lazy creation builds the views, wires up the refresh layout, then
 * asks NewVideosModel for the filter list and the first page. Picking a filter tab, or calling
 * showMoreFromHome, records a key/value pair in urlTypeList and starts a refresh. The refresh
 * clears mData, resets page to 1 and requests again with those pairs added to the URL. Replies are
 * matched against the latest request number, and a delayed runnable closes the spinner one second
 * after each request.
 */
package cn.dalmevo.reader.NewVideo.NewVideos;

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

public class NewVideosFragment extends LazyFragment {
    private LinearLayout filterLayout;
    private SiftHeaderView siftHeaderView;
    private JSONArray siftArray;
    private RecyclerView gridView;
    private NewVideosTvGridAdapter newVideosTvGridAdapter;
    private TwinklingRefreshLayout refreshLayout;
    private BallPulseView buttom_progress;
    /**
     * 1-based page of the most recent list request. Load-more raises it, refresh resets it, and a
     * failed later page lowers it again so the next load-more retries that page.
     */
    private int page=1;
    /**
     * Number of the latest list request; a reply to an older one (e.g. the first page before a
     * filter from the home tab) is dropped.
     */
    private int listRequestSeq = 0;
    /**
     * Chosen filters, one "key,value" string per distinct key, kept in the order each key was
     * first picked; getUrlStr turns them into URL parameters.
     */
    private ArrayList<String> urlTypeList;
    /**
     * Query suffix last built from urlTypeList; it is only added to the URL when that list is
     * non-empty.
     */
    private String urlTypeStr="";
    /**
     * The adapter was given this same list, so every change here must be followed by a notify
     * call; item clicks also index into it by position.
     */
    private List<VideosDataBean.DataBean.VideosBean> mData = new ArrayList<>();
    private RadiusLinerLayout newVideoLyt;
    private NewVideosModel newVideosModel;
    /**
     * Runs myRun after each request; pending posts are removed when the fragment stops.
     */
    private Handler mHandle = new Handler();

    /**
     * The arguments bundle is empty and the fragment reads no arguments.
     */
    public static NewVideosFragment newInstance() {
        Bundle args = new Bundle();

        NewVideosFragment fragment = new NewVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_new_videos);
        // Views must exist before initData configures them and before the callbacks started by
        // request() touch the adapter and layouts.
        initView();
        initData();
        request();

    }

    private void initView() {
        filterLayout=(LinearLayout) findViewById(R.id.filterLayout);
        gridView = (RecyclerView) findViewById(R.id.newVideosList);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        newVideoLyt=(RadiusLinerLayout) findViewById(R.id.newVideoLyt);
        newVideosModel=new NewVideosModel();
        urlTypeList=new ArrayList<>();
        newVideosTvGridAdapter=new NewVideosTvGridAdapter(getContext(),R.layout.new_videos_tv_grid_item,mData);
        buttom_progress = new BallPulseView(getApplicationContext());
        // Tapping a cell opens the player and passes that video's id under the "id" extra.
        newVideosTvGridAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
               Intent intent=new Intent();
               intent.setClass(getApplicationContext(),NewVideoPlayActivity.class);
               intent.putExtra("id",mData.get(position).getId());
               getContext().startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initData() {
        gridView.setLayoutManager(new GridLayoutManager(getContext(),3));
        gridView.setAdapter(newVideosTvGridAdapter);

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        final ProgressLayout progress = new ProgressLayout(getContext());
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(getContext(), R.color.white));

        // The header and bottom views are applied in a posted runnable, so they are set on a later
        // turn of the main thread rather than during setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //设置头部
                refreshLayout.setHeaderView(progress);
                //设置底部
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Clearing and notifying before the request empties the grid at once; with page at
                // 1, getGridData then uses a full notifyDataSetChanged.
                mData.clear();
                newVideosTvGridAdapter.notifyDataSetChanged();
                page=1;
                requestList();

                // The spinner is closed on a fixed one-second timer, not when the reply arrives.
                mHandle.postDelayed(myRun, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request so the URL asks for the next page; getGridError lowers
                // it again on failure.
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
            public void getFilterData(JSONArray array) {
                siftArray=array;
                // The guard keeps a single header when the filter callback fires more than once.
                // That happens offline, where a cached copy is followed by the network reply, or
                // when showMoreFromHome has already built the header.
                if (siftHeaderView==null) {
                    setListHeader(array);
                }
            }

            @Override
            public void ErrorFilter(String errString) {

            }
        });
    }

    private void requestList(){
        String url="";
        int urlType=urlTypeList.size();
        if (urlType!=0) {
            // Rebuilds urlTypeStr from the current filters; for example, entries "type,3" and
            // "area,7" give "&type=3&area=7".
            getUrlStr(urlType);
            url=Constants.getUrl() + "&a=movie_list&video_type=video&page=" + page+urlTypeStr;
        }else {
            url=Constants.getUrl() + "&a=movie_list&video_type=video&page=" + page;
        }
        // Each call takes a new number. A reply whose number no longer matches has been overtaken
        // by a later request and is ignored.
        final int reqSeq = ++listRequestSeq;
        newVideosModel.getGridListData(url, new NewVideosView.GetGridListDataListener() {
            @Override
            public void getGridData(List<VideosDataBean.DataBean.VideosBean> videosdata) {
                if (reqSeq != listRequestSeq) return;
                if (!videosdata.isEmpty()) {
                    mData.addAll(videosdata);
                    // A later page is added as a range: with 30 items already shown and 15
                    // arriving, mData grows to 45 and positions 30 to 44 are inserted.
                    if (page==1) {
                        newVideosTvGridAdapter.notifyDataSetChanged();
                    }else {
                        newVideosTvGridAdapter.notifyItemRangeInserted(mData.size() - videosdata.size(), videosdata.size());
                    }
                    if (newVideoLyt.getVisibility()==View.GONE) {
                        newVideoLyt.setVisibility(View.VISIBLE);
                    }
                }else {
                    // An empty first page hides the whole list container; an empty later page only
                    // shows a short toast.
                    if (page==1) {
                        newVideoLyt.setVisibility(View.GONE);
                    }else {
                        Toasty.normal(getApplicationContext(), "\u0626\u06c7\u0686\u06c7\u0631 \u062a\u06c8\u06af\u062f\u0649", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void getGridError(String errString) {
                // Undoing the increment from onLoadMore keeps page pointing at the last page that
                // loaded.
                if (page>1) {
                    page--;
                    refreshLayout.finishLoadmore();
                }
                Toasty.normal(getApplicationContext(),getApplicationContext().getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds the filter header from the server array, where each row is a JSON array of objects
     * holding "key" and "value", and sends tab clicks to refreshSiftResult.
     */
    private void setListHeader(final JSONArray array) {
        siftHeaderView = new SiftHeaderView(getApplicationContext(),array);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,12,0,12);
        siftHeaderView.setLayoutParams(params);
        siftHeaderView.setTabItemClick((firstPosition, secondPosition) -> {
           refreshSiftResult(array, firstPosition, secondPosition);
        });
        filterLayout.addView(siftHeaderView);
    }

    /**
     * Applies the filter at row firstPosition, column secondPosition. A key already present with
     * the same value returns without a request, a key present with another value is replaced in
     * place, and a new key is appended. For example, with "type,3" stored, picking type 5 replaces
     * it with "type,5" and refreshes, while picking type 3 does nothing. Entries are split on
     * commas, so keys and values are expected to contain none.
     */
    private void refreshSiftResult(JSONArray array, int firstPosition, int secondPosition) {
        try {
            JSONObject itemObject = array.getJSONArray(firstPosition).getJSONObject(secondPosition);
            String key = itemObject.getString("key");
            String value = itemObject.getString("value");

            boolean addNew=true;
            int URL_TYPE_NUM=urlTypeList.size();
            for (int i=0;i<URL_TYPE_NUM;i++) {
                String[] str=urlTypeList.get(i).split(",");
                String typeKey=str[0];
                String typeValue=str[1];
                if (key.equals(typeKey)) {
                    if (value.equals(typeValue)) {
                        return;
                    }else {
                        urlTypeList.set(i,key+","+value);
                        addNew=false;
                    }
                }
            }
            if (addNew) {
                urlTypeList.add(key+","+value);
            }
            // startRefresh leads to onRefresh, which resets page and sends the filtered request.
            refreshLayout.startRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects column clickPosition in the first filter row and applies it. If the filter list has
     * not arrived yet, it is fetched first, the header is built if needed, and the selection is
     * applied in the callback.
     */
    public void showMoreFromHome(final int clickPosition) {
        // siftArray is only set in callbacks that also build the header when it is missing, so
        // siftHeaderView exists on this branch.
        if (siftArray!=null) {
            siftHeaderView.setSelection(0,clickPosition);
            refreshSiftResult(siftArray, 0, clickPosition);
        }else {
            newVideosModel.getFilterList(new NewVideosView.GetFilterListener() {
                @Override
                public void getFilterData(JSONArray array) {
                    siftArray=array;
                    if (siftHeaderView==null) {
                        setListHeader(siftArray);
                    }
                    siftHeaderView.setSelection(0,clickPosition);
                    refreshSiftResult(siftArray, 0, clickPosition);
                }

                @Override
                public void ErrorFilter(String errString) {

                }
            });
        }

    }

    /**
     * 刷新
     */
    private Runnable myRun = new Runnable() {
        @Override
        public void run() {
            // Uses the current page to decide which spinner to close: page 1 ends the pull-down
            // refresh and any later page ends the load-more.
            if (page == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    };

    /**
     * Joins the first size stored pairs as "&key=value" in list order.
     */
    private void getUrlStr(int size){
        StringBuilder str=new StringBuilder();
        for (int i=0;i<size;i++) {
            String[] strArray=urlTypeList.get(i).split(",");
            str.append("&").append(strArray[0]).append("=").append(strArray[1]);
        }
        urlTypeStr=str.toString();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Drops a pending spinner-closing run so it does not fire after the fragment stops.
        mHandle.removeCallbacks(myRun);
    }
}
