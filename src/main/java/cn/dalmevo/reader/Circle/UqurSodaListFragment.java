/*
 * Shows a two-column grid of listings fetched page by page from Constant.uqurUrl, with fixed list
 * and category parameters plus the query parameters picked in the filter panels, and splices ad
 * objects into the same list at the positions the ad feed gives. onCreateViewLazy wires the
 * refresh layout, the filter bar with its three selector panels, the adapter and the scroll and
 * detach listeners, then starts a refresh. onRefresh replaces the list, rebuilds the category grid
 * and, on the first success only, the filter buttons; onLoadMore appends the next page. Picking a
 * filter value writes into paramsMap and starts a new refresh, so paramsMap is the state shared
 * between the filter UI and every request. After each page arrives, initAds inserts ads from a
 * cached feed string or a freshly fetched one.
 */
package cn.dalmevo.reader.Circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.dalmevo.reader.Adapter.AdItemUqurSoda;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdNormalImg;
import cn.dalmevo.reader.News.Model.AdSmalImage;
import cn.dalmevo.reader.News.Model.AdThreeImg;
import cn.dalmevo.reader.News.Model.AdVideo;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.RefreshView.CircleRefreshView;
import cn.dalmevo.reader.Uqur.Adapter.SodaSetikItem;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter.MultiGridSelector;
import cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter.MultiSelectorClickListener;
import cn.dalmevo.reader.Uqur.FilterView.OneListFilter.OneListClickListener;
import cn.dalmevo.reader.Uqur.FilterView.OneListFilter.OneListSelector;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.MiniCity;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.TwoListClickListener;
import cn.dalmevo.reader.Uqur.FilterView.TwoListFilter.TwoListSelector;
import cn.dalmevo.reader.Uqur.MainFilterActivity;
import cn.dalmevo.reader.Uqur.Model.Filter;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Uqur.Model.UqurCateGory;
import cn.dalmevo.reader.Uqur.Utils.UqurCityUtils;
import cn.dalmevo.reader.Uqur.View.FilterButton;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.MyJZVideoPlayerVol;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.shizhefei.fragment.LazyFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Extends LazyFragment, so the real content is built in onCreateViewLazy and the preview layout
 * fills the slot until then; EventBus registration follows the lazy start and stop callbacks.
 */
public class UqurSodaListFragment extends LazyFragment {

    public static final String INTENT_INT_INDEX = "circle_tab_index";
    Context context;
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    ProgressLayout progress;
    BallPulseView buttom_progress;

    View rePostView;

    /**
     * Fixed identity of this list, set in onCreateViewLazy: its id 37 forms the cache key
     * circleList_37 and is the category id each ad must carry to be inserted by setAds.
     */
    SimpleTur tur;
    /**
     * Raw ad feed JSON, loaded from the NurAds preference and replaced whenever initAds fetches a
     * new feed; an empty string means no feed is known yet.
     */
    String adsString = "";

    /**
     * Ads parsed by the latest setAds call, reassigned on every call; the refresh error path
     * checks its size to decide whether ads still need splicing in.
     */
    ArrayList<Object> adList;
    /**
     * Backing list of the adapter, holding listing items and ad objects side by side; each change
     * to it is followed by a notify call on adapter.
     */
    ArrayList<Object> circleList;
    private RecyclerView.OnScrollListener onScrollListener;
    MultiItemTypeAdapter<Object> adapter;

    String catIdKey = "cat_id";
    /**
     * Filter choices keyed by each item's key, so a new choice for the same key replaces the old
     * one; the whole map is sent with every list request.
     */
    HashMap<String, String> paramsMap = new HashMap<>();
    /**
     * Number of the last requested page; refresh resets it to 1 and load-more increments it before
     * its request goes out.
     */
    int page = 1;
    /**
     * Category shortcuts from the latest successful refresh, rendered into the grid by
     * initCateAction.
     */
    ArrayList<UqurCateGory> cateActionList = new ArrayList<>();

    /**
     * Filter definitions from the latest successful refresh, reversed before buttons are built
     * from them.
     */
    ArrayList<Filter> filters = new ArrayList<>();
    /**
     * Size of circleList just before a load-more page is appended, used as the first position
     * setAds may fill.
     */
    int sIndex = 0;
    View filterContentView;
    private LinearLayout filterView;
    /**
     * One view per filter button in creation order; clearButtonState walks this list to reset
     * every button.
     */
    ArrayList<View> viewArrayList = new ArrayList<>();
    OneListSelector oneListSelector;
    MultiGridSelector multiGridSelector;
    View mask;
    TwoListSelector twoListSelector;
    private IWXAPI api;
    private int tabIndex;

    /**
     * Creates and registers the WeChat OpenSDK handle that the dialog's mini-program button sends
     * its request through, so it must run before that button is used.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.preview_layout, container, false);
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("cn.dalmevo.reader.Indicator.RotateIndicatorCircle");
        return view;
    }


    /**
     * True until the first successful refresh builds the filter buttons, so later refreshes do not
     * add a second row of them.
     */
    boolean isAdd = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_circle_sold_list);
        if (context == null) {
            context = getContext();
        }

        // The id and name must be set before the cache is read below and before any ad is matched
        // in setAds.
        tur = new SimpleTur();
        tur.setId(37);
        tur.setName("soda");


        rePostView = findViewById(R.id.repostView);
        rePostView.setVisibility(View.GONE);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        CircleRefreshView refreshView = new CircleRefreshView(context);

        // The header and bottom views are assigned several times; the two runnables posted to
        // refreshLayout run in order after this method returns, so the later one, posted near the
        // end, leaves a CircleRefreshView as the final header.
        refreshLayout.setHeaderView(refreshView);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(recyclerView);

        refreshLayout.setHeaderView(new ProgressLayout(getContext()));
        refreshLayout.setBottomView(buttom_progress);

        // Runs after the current layout pass; by then buttom_progress has been created further
        // down in this method.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new ProgressLayout(getContext()));
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // Pull-to-refresh works only while the app bar is fully expanded (offset 0); once it
        // collapses even slightly, refresh is switched off so the gesture scrolls the bar instead.
        // Overscroll is off in both cases.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableOverScroll(false);
                } else {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableOverScroll(false);

                }
            }
        });

        filterContentView = findViewById(R.id.filterContent);
        mask = findViewById(R.id.mask);
        // Tapping the dim mask dismisses the open filter panel without changing any parameter; the
        // mask is faded here directly, so the hideMask call inside closeFilterContentView finds it
        // already invisible and skips a second fade.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphaAnimation alphaHideAnimation = new AlphaAnimation(1, 0);
                alphaHideAnimation.setDuration(300);
                alphaHideAnimation.setInterpolator(new DecelerateInterpolator());
                mask.startAnimation(alphaHideAnimation);
                mask.setVisibility(View.INVISIBLE);
                clearButtonState();
                closeFilterContentView();
            }
        });
        oneListSelector = (OneListSelector) findViewById(R.id.OneListSelector);
        // Stores the chosen value under its key, closes the panel, writes the choice onto the
        // button whose tag equals the item's parent type, then refreshes from page 1 with the new
        // parameters.
        oneListSelector.setClickListener(new OneListClickListener() {
            @Override
            public void onClick(FilterItem item) {
                paramsMap.put(item.getKey(), item.getValue());
                hideMask();
                clearButtonState();
                closeFilterContentView();

                // The lookup depends on initFilterButton having tagged each button with its filter
                // type string, matching the item's parent type.
                TextView textView = (TextView) filterView.findViewWithTag(item.getParenttype()).findViewById(R.id.text);
                textView.setText(item.getTitle());
                refreshLayout.startRefresh();
            }
        });

        // Two equal columns; the 7.5dp side padding below is added to the item spacing at the
        // outer edges.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        recyclerView.setPadding(DensityUtil.dp2px(context, 7.5f), 0, DensityUtil.dp2px(context, 7.5f), 0);
        // Stops media when a row scrolls off screen, so playback never continues for a view the
        // user cannot see.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Each of the three checks sits in its own try block, so a failure in one still
                // lets the others run.
                try {
                    View adView = view.findViewById(R.id.playerAdLayout);
                    if (adView != null) {
                        Loger.e("stopVideo", "-------------------");
                        adView.setVisibility(View.GONE);
                        VideoView videoView = (VideoView) adView.findViewById(R.id.ad_video_view);
                        if (videoView != null) {
                            videoView.stopPlayback();
                        }
                    }
                } catch (Exception ex) {
                    Loger.e("recyclerView++News", "onChildViewDetachedFromWindow");
                }
                try {
                    JZVideoPlayer jzVideoPlayerStandard = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list_vol);
                    // Releases players only when the detached row's player is the one whose source
                    // is currently playing; other rows leaving the screen do nothing.
                    if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        JZVideoPlayer.releaseAllVideos();
                    }
                } catch (Exception ex) {
                    Loger.e("recyclerView++News", "onChildViewDetachedFromWindow");
                }

                try {
                    JZVideoPlayer jzVideoPlayerStandard = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list);
                    if (jzVideoPlayerStandard != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayerStandard.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        // A player in fullscreen is left running even when its list row scrolls
                        // away.
                        if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                } catch (Exception ex) {
                    Loger.e("recyclerView++", "onChildViewDetachedFromWindow");
                }
            }
        });

        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Kept so a failed refresh can restore the page the list was on, keeping later
                // load-more requests in step with what is shown.
                final int previousPage = page;
                page = 1;

                // The request always carries the list action, category id 6 and the page on top of
                // whatever filter keys paramsMap holds.
                OkHttpUtils.get()
                        .url(Constant.uqurUrl)
                        .params(paramsMap)
                        .addParams("a", "list_ershou_mall")
                        .addParams("cat_id", "6")
                        .addParams("page", "" + page)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        page = previousPage;
                        refreshLayout.finishRefreshing();
                        // With nothing to show, the retry view appears; tapping it starts another
                        // refresh.
                        if (circleList.size() < 1) {
                            rePostView.setVisibility(View.VISIBLE);
                        }
                        // If no ads were parsed yet, a feed is cached and items are showing, ads
                        // are spliced over the whole list so they appear even when the refresh
                        // failed.
                        if (adList.size() == 0 && !adsString.equals("") && circleList.size() > 0) {
                            setAds(adsString, 0, circleList.size());
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        rePostView.setVisibility(View.GONE);
                        // A null message means the response could not be parsed; only the spinner
                        // is stopped and the old list stays.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {

                                // The raw response is cached per list id so the next launch can
                                // show these items before its own refresh returns.
                                PreferencesUtils.putString(context, "circleList_" + tur.getId(), response);

                                circleList.clear();
                                circleList.addAll(JsonUtils.getList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();

                                // The category grid is rebuilt only when the response contains
                                // categories; otherwise the old grid stays as it was.
                                cateActionList.clear();
                                cateActionList.addAll(JsonUtils.getCateActionList(response));


                                if (cateActionList.size() > 0) {
                                    initCateAction();
                                }

                                filters.clear();
                                filters.addAll(JsonUtils.getFilterList(response));

                                // Buttons are created in this reversed order, so the first filter
                                // from the server ends up as the last button.
                                Collections.reverse(filters);
                                if (isAdd) {
                                    initFilterButton();
                                    isAdd = false;
                                }

                                // Ads are matched against positions across the whole freshly
                                // replaced list, starting at 0.
                                initAds(0, circleList.size());


                            } else {
                                refreshLayout.finishRefreshing();
                                Toasty.normal(context, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                            // A login status, whatever else happened, clears the stored session
                            // and user so the app treats the user as signed out.
                            if ("login".equals(serverMessage.getStatus())) {
                                NurApplication.isLogin = false;
                                NurApplication.token = "";
                                PreferencesUtils.putString(context, "user", "");

                            }
                        } else {
                            refreshLayout.finishRefreshing();
                        }


                    }
                });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request so the new page number is sent; the error path
                // undoes it.
                page++;

                OkHttpUtils.get()
                        .url(Constant.uqurUrl)
                        .params(paramsMap)
                        .addParams("a", "list_ershou_mall")
                        .addParams("cat_id", "6")
                        .addParams("page", "" + page)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishLoadmore();
                        // Clamped so repeated failures never send page 0 or below.
                        page--;
                        if (page < 1) {
                            page = 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Remembered before appending so only positions inside the new page
                        // receive ads, e.g. 20 items plus a page of 20 gives setAds the range
                        // starting at 20.
                        sIndex = circleList.size();
                        circleList.addAll(JsonUtils.getList(response));
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadmore();

                        initAds(sIndex, circleList.size());
                    }
                });
            }
        });

        // Both lists must exist before the adapter is built and before startRefresh, since the
        // response handlers use them.
        circleList = new ArrayList<>();
        adList = new ArrayList<>();
        try {
            // Cached items are shown immediately while the first refresh runs; a damaged cache is
            // logged and ignored.
            String cache = PreferencesUtils.getString(context, "circleList_" + tur.getId(), "");
            if (!cache.equals("")) {
                circleList.addAll(JsonUtils.getNewsList(cache));
            }
        } catch (Exception ex) {
            Loger.e("circleList_cache", "" + ex);
        }


        adapter = new MultiItemTypeAdapter<>(context, circleList);

        // Rows are drawn by whichever delegate accepts the item, so listing items and ad objects
        // share one adapter.
        adapter.addItemViewDelegate(new SodaSetikItem());
        adapter.addItemViewDelegate(new AdItemUqurSoda("circle"));
        recyclerView.setAdapter(adapter);


        // Spinner colors come from the current skin, so they follow the app's theme.
        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);

        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));

        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new CircleRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        // Starts the first load; the network response comes back through a later callback, so
        // adsString below is already set when initAds reads it.
        refreshLayout.startRefresh();
        rePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rePostView.setVisibility(View.GONE);
                refreshLayout.startRefresh();
            }
        });

        adsString = PreferencesUtils.getString(context, "NurAds", "");

        initListener();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        // All four states get the same skin color, so the button keeps one tint whether enabled,
        // pressed or checked.
        fab.setBackgroundTintList(getColorStateListTest(R.color.colorPrimary));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDialogNew(context);
            }
        });

        // Registration failures are ignored, so the rest of the screen still builds.
        try {
            regToWeixin();
        } catch (Exception ex) {

        }
        twoListSelector = (TwoListSelector) findViewById(R.id.TwoListSelector);
        twoListSelector.setClickListener(new TwoListClickListener() {
            @Override
            public void onClick(MiniCity miniCity) {
                // The city id goes into paramsMap under the city's key, then the list reloads with
                // it.
                paramsMap.put(miniCity.getKey(), miniCity.getId());
                hideMask();
                clearButtonState();
                closeFilterContentView();

                TextView textView = (TextView) filterView.findViewWithTag(miniCity.getParentType()).findViewById(R.id.text);
                textView.setText(miniCity.getTitle());
                refreshLayout.startRefresh();

                //存储当前城市
                try {
                    // The chosen city is also kept as the app-wide location and saved through
                    // UqurCityUtils; failures there do not affect the list reload already started.
                    if (NurApplication.uqurLoaction == null) {
                        NurApplication.uqurLoaction = new FilterItem();
                    }
                    NurApplication.uqurLoaction.setValue(miniCity.getId());
                    NurApplication.uqurLoaction.setTitle(miniCity.getTitle());

                    UqurCityUtils.saveCity(getContext(), NurApplication.uqurLoaction.getTitle(), NurApplication.uqurLoaction.getValue());
                } catch (Exception ex) {
                }

            }
        });
        multiGridSelector = (MultiGridSelector) findViewById(R.id.MultiGridSelector);
        // Registering a click listener makes the panel clickable, so taps inside it are consumed
        // here instead of passing through to the views beneath it.
        multiGridSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Unlike the list selectors, a multi-select choice does not relabel its button; it only
        // updates paramsMap and reloads.
        multiGridSelector.setClickListener(new MultiSelectorClickListener() {
            @Override
            public void onClick(FilterItem filterItem) {
                paramsMap.put(filterItem.getKey(), filterItem.getValue());
                Loger.e(filterItem.getKey(), filterItem.getValue());
                hideMask();
                clearButtonState();
                closeFilterContentView();
                refreshLayout.startRefresh();

            }
        });
    }


    /**
     * Builds a ColorStateList whose four state entries all map to the same skin color, so the tint
     * never changes with state.
     */
    private ColorStateList getColorStateListTest(int color) {
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{-android.R.attr.state_checked};
        states[3] = new int[]{android.R.attr.state_pressed};
        int col = SkinCompatResources.getColor(context, color);

        int[] colors = new int[]{col, col, col, col};

        return new ColorStateList(states, colors);
    }

    /**
     * Collapses the app bar so an opened filter panel sits directly under the filter row.
     */
    void scrollUp() {

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coord_container);

        appBarLayout.setExpanded(false);


    }

    /**
     * Creates one weighted button per filter, tagged with the filter type string so selectors can
     * find it later, and adds them all to the filter bar; it is meant to run once, as guarded by
     * isAdd.
     */
    void initFilterButton() {
        filterView = (LinearLayout) findViewById(R.id.filter);
        LinearLayout[] linearLayouts = new LinearLayout[filters.size()];

        // Every button gets weight 1, so the buttons split the bar's width evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17f);
        layoutParams.weight = 1;
        for (int i = 0; i < filters.size(); i++) {
            linearLayouts[i] = new LinearLayout(getContext());
            linearLayouts[i] = (LinearLayout) inflater.inflate(R.layout.u_filter_layout, null);
            linearLayouts[i].setLayoutParams(layoutParams);
            MainFilterActivity.ClickToBarListener clickToBarListener = new MainFilterActivity.ClickToBarListener() {
                @Override
                public void click() {
                    scrollUp();
                }
            };

            FilterButtonListener filterButtonListener = new FilterButtonListener();
            filterButtonListener.clickToBarListener = clickToBarListener;
            filterButtonListener.filterButton = (FilterButton) linearLayouts[i].findViewById(R.id.text);
            filterButtonListener.imageView = (ImageView) linearLayouts[i].findViewById(R.id.img);
            filterButtonListener.filter = filters.get(i);
            filterButtonListener.filterButton.setText(filterButtonListener.filter.getName());
            // The tag is the lookup key used by the one-list and two-list selectors to relabel
            // this button.
            linearLayouts[i].setTag("" + filterButtonListener.filter.getFilterType());
            linearLayouts[i].setOnClickListener(filterButtonListener);

            viewArrayList.add(linearLayouts[i]);
        }
        for (int i = 0; i < viewArrayList.size(); i++) {
            filterView.addView(viewArrayList.get(i));
        }

    }

    /**
     * Holds one button's views and filter; tapping a selected button closes its panel, tapping
     * another opens that filter's panel.
     */
    class FilterButtonListener implements View.OnClickListener {

        MainFilterActivity.ClickToBarListener clickToBarListener;
        FilterButton filterButton;
        ImageView imageView;
        Filter filter;

        @Override
        public void onClick(View v) {
            // Selected state marks the button whose panel is open, so a second tap on it acts as
            // close.
            if (filterButton.isSelected()) {
                filterButton.setSelected(false);
                imageView.setImageResource(R.mipmap.u_filter_icon);
                filterButton.setTextColor(getResources().getColor(R.color.night666));

                closeFilterContentView();


            } else {
                // All buttons are reset first so only one can be marked selected at a time.
                clearButtonState();
                filterButton.setSelected(true);
                imageView.setImageResource(R.mipmap.u_filter_icon_up);
                filterButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                clickToBarListener.click();
                openFilterContentView(filter);
            }
        }
    }

    void clearButtonState() {
        for (int i = 0; i < viewArrayList.size(); i++) {
            FilterButton button = (FilterButton) viewArrayList.get(i).findViewById(R.id.text);
            ImageView imageView = (ImageView) viewArrayList.get(i).findViewById(R.id.img);
            imageView.setImageResource(R.mipmap.u_filter_icon);
            button.setSelected(false);
            button.setTextColor(getResources().getColor(R.color.night666));
        }
    }

    /**
     * Shows the mask, slides the panel down from one full height above its place, then makes
     * visible only the selector that matches the filter's check type.
     */
    void openFilterContentView(Filter filter) {
        // The current parameters are copied into a shared map before any selector is filled, so
        // the selectors can read what is already chosen.
        NurApplication.uqurFilterMap.clear();
        NurApplication.uqurFilterMap.putAll(paramsMap);
        // All selectors are hidden first so none from a previously opened filter stays on screen.
        oneListSelector.setVisibility(View.INVISIBLE);
        twoListSelector.setVisibility(View.INVISIBLE);
        multiGridSelector.setVisibility(View.INVISIBLE);
        openMask();
        filterContentView.setVisibility(View.VISIBLE);
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        filterContentView.startAnimation(translateAnimation);
        // A radio filter uses the two-level list when its type is city and the single list
        // otherwise; a checkbox filter uses the grid, and any other check type shows the panel
        // with no selector in it.
        if (filter.getCheckType().equals("radio")) {
            if (filter.getFilterType().equals("city")) {
                twoListSelector.initData(filter.getItemList());
                twoListSelector.setVisibility(View.VISIBLE);
                twoListSelector.startAnimation(translateAnimation);

            } else {
                oneListSelector.initData(filter.getItemList());
                oneListSelector.setVisibility(View.VISIBLE);
                oneListSelector.startAnimation(translateAnimation);
            }
        }


        if (filter.getCheckType().equals("checkbox")) {
            multiGridSelector.initData(filter.getItemList());
            multiGridSelector.setVisibility(View.VISIBLE);
            multiGridSelector.startAnimation(translateAnimation);
        }
    }

    /**
     * Fades the mask, slides the panel up out of view and hides whichever selector is showing;
     * only visible selectors are animated.
     */
    void closeFilterContentView() {
        hideMask();
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        filterContentView.startAnimation(translateAnimation);
        filterContentView.setVisibility(View.INVISIBLE);
        if (oneListSelector.getVisibility() == View.VISIBLE) {
            oneListSelector.startAnimation(translateAnimation);
            oneListSelector.setVisibility(View.INVISIBLE);

        }

        if (twoListSelector.getVisibility() == View.VISIBLE) {
            twoListSelector.startAnimation(translateAnimation);
            twoListSelector.setVisibility(View.INVISIBLE);

        }

        if (multiGridSelector.getVisibility() == View.VISIBLE) {
            multiGridSelector.startAnimation(translateAnimation);
            multiGridSelector.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * The visibility check keeps repeated calls from replaying the fade on a mask that is already
     * showing.
     */
    void openMask() {
        if (mask.getVisibility() != View.VISIBLE) {
            AlphaAnimation alphaShowAnimation = new AlphaAnimation(0, 1);
            alphaShowAnimation.setDuration(300);
            alphaShowAnimation.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(alphaShowAnimation);
            mask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades out only if the mask is showing, so callers can call it freely after other code has
     * already hidden the mask.
     */
    void hideMask() {
        if (mask.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaShowAnimation = new AlphaAnimation(1, 0);
            alphaShowAnimation.setDuration(300);
            alphaShowAnimation.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(alphaShowAnimation);
            mask.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 提交二手对话框
     */
    public void showDialogNew(Context context) {
        // Builds a dialog from a custom layout with fixed text and two buttons: one opens or
        // installs another app, the other opens a WeChat mini-program.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View customView = LayoutInflater.from(context).inflate(R.layout.demo_dialog, null);
        MTextView title = (MTextView) customView.findViewById(R.id.content);
        MTextView dialogNo = (MTextView) customView.findViewById(R.id.dialogNo);
        MTextView dialogYes = (MTextView) customView.findViewById(R.id.dialogYes);
        builder.setView(customView);
        final Dialog dialog = builder.create();
        // The window is adjusted after show so the transparent background and dim flag apply to
        // the dialog's own window.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        title.setText("نۇر تورىغا ئۇچۇر يوللىماقچى بولسىڭىز، ئۇچۇر ئەپ ۋە ئۇچۇر تورى ئۈندىدار ئەپچىسىدە چىقارسىڭىز بولىدۇ. ئۇچۇر يوللاش ھەقسىز!");
        dialogNo.setText("ئۇچۇر ئەپنى چۈشۈرۈش");
        dialogYes.setText("ئۈندىدار ئەپچىسىگە كىرىش");
        // When the target app is installed, the first button's label is replaced with a different
        // fixed label, matching the branch taken in its click handler.
        if(AppUtils.checkAppInstalled(UqurSodaListFragment.this.context,"cn.ulinix.app.uqur")){
            dialogNo.setText("ئۇچۇر ئەپنى ئېچىش");
        }




        // Launches the other app through its launch intent when it is installed, otherwise opens
        // its download page in a viewer; failures such as no app handling the link are ignored.
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    if (AppUtils.checkAppInstalled(UqurSodaListFragment.this.context, "cn.ulinix.app.uqur")) {
                        Intent intent = UqurSodaListFragment.this.context.getPackageManager().getLaunchIntentForPackage("cn.ulinix.app.uqur");//根据包名去启动
                        if (intent != null) {
                            startActivity(intent);//展示启动的效果
                        }
                    } else {
                        String appUrl = "https://app.download.example/m/";
                        Uri url = Uri.parse(appUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                    }
                } catch (Exception ex) {

                }
            }
        });

        // Sends a request to open the release build of the mini-program through the OpenSDK handle
        // created in regToWeixin.
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);

            }
        });

    }


    /**
     * Chooses the ad feed for setAds: the cached string when it is non-empty and a new feed was
     * already fetched during this run, otherwise a fresh fetch whose failure falls back to the
     * cached string.
     */
    void initAds(final int startIndex, final int endIndex) {
        if (!adsString.equals("") && MainActivity.isNewAd) {
            setAds(adsString, startIndex, endIndex);
        } else {
            OkHttpUtils
                    .get()
                    .url(Constants.getAdUrl())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            setAds(adsString, startIndex, endIndex);
                        }

                        @Override
                        public void onResponse(String ads, int id) {
                            // Marks the shared flag so other screens and later pages reuse this
                            // feed instead of fetching again.
                            MainActivity.isNewAd = true;
                            adsString = ads;
                            PreferencesUtils.putString(context, "NurAds", adsString);
                            setAds(ads, startIndex, endIndex);
                        }
                    });
        }
    }

    /**
     * Parses the feed and inserts each ad whose category id equals tur's id at its given position,
     * counted in the list as it stands at that moment.
     */
    void setAds(String ads, int startIndex, int endIndex) {
        adList = JsonUtilsAd.getCateAdListForUqurSoda(ads, "circle_category_ads");
        int prevCount = circleList.size();
        for (int i = 0; i < adList.size(); i++) {
            if (adList.get(i) instanceof AdSmalImage) {
                AdSmalImage adSmalImage = (AdSmalImage) adList.get(i);
                // A position must be at least startIndex and below the list's current size, which
                // grows as ads are inserted. Example: on refresh with 10 items, an ad at position
                // 3 goes to index 3 and the list grows to 11; on a later page starting at 11, an
                // ad at position 5 is skipped and one at 15 is inserted. A passing position also
                // proves the list is non-empty, so get(0) has an element.
                if (adSmalImage.getCatId() == tur.getId() && adSmalImage.getPosition() >= startIndex && adSmalImage.getPosition() < circleList.size()) {
                    // For small and normal image ads, when the list starts with a String entry and
                    // the position is 1, the ad goes one step further down, to index 2.
                    if (circleList.get(0) instanceof String && adSmalImage.getPosition() == 1) {
                        circleList.add(adSmalImage.getPosition() + 1, adSmalImage);
                    } else {
                        circleList.add(adSmalImage.getPosition(), adSmalImage);
                    }
                }
            } else if (adList.get(i) instanceof AdNormalImg) {
                AdNormalImg adNormalImg = (AdNormalImg) adList.get(i);
                if (adNormalImg.getCatId() == tur.getId() && adNormalImg.getPosition() >= startIndex && adNormalImg.getPosition() < circleList.size()) {
                    if (circleList.get(0) instanceof String && adNormalImg.getPosition() == 1) {
                        circleList.add(adNormalImg.getPosition() + 1, adNormalImg);
                    } else {
                        circleList.add(adNormalImg.getPosition(), adNormalImg);
                    }
                }
            } else if (adList.get(i) instanceof AdBigImg) {
                AdBigImg adBigImg = (AdBigImg) adList.get(i);
                if (adBigImg.getCatId() == tur.getId() && adBigImg.getPosition() >= startIndex && adBigImg.getPosition() < circleList.size()) {
                    if (circleList.get(0) instanceof String && adBigImg.getPosition() == 1) {
                        // For big image, three-image and video ads both branches insert at the
                        // same index, so the String check has no effect on where they go.
                        circleList.add(adBigImg.getPosition(), adBigImg);
                    } else {
                        circleList.add(adBigImg.getPosition(), adBigImg);
                    }
                }
            } else if (adList.get(i) instanceof AdThreeImg) {
                AdThreeImg adThreeImg = (AdThreeImg) adList.get(i);
                if (adThreeImg.getCatId() == tur.getId() && adThreeImg.getPosition() >= startIndex && adThreeImg.getPosition() < circleList.size()) {
                    if (circleList.get(0) instanceof String && adThreeImg.getPosition() == 1) {
                        circleList.add(adThreeImg.getPosition(), adThreeImg);
                    } else {
                        circleList.add(adThreeImg.getPosition(), adThreeImg);
                    }
                }
            } else if (adList.get(i) instanceof AdVideo) {
                AdVideo adVideo = (AdVideo) adList.get(i);
                if (adVideo.getCatId() == tur.getId() && adVideo.getPosition() >= startIndex && adVideo.getPosition() < circleList.size()) {
                    if (circleList.get(0) instanceof String && adVideo.getPosition() == 1) {
                        circleList.add(adVideo.getPosition(), adVideo);
                    } else {
                        circleList.add(adVideo.getPosition(), adVideo);
                    }
                }
            }
        }
        // The adapter is notified only when at least one ad was inserted.
        if (prevCount != circleList.size()) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Attaches the scroll listener that tries autoplay each time scrolling comes to rest.
     */
    void initListener() {
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        };


        recyclerView.setOnScrollListener(onScrollListener);
    }

    /**
     * Scans up to the first 20 child rows for a volume player that is fully visible and starts it
     * if it is idle or failed, releasing every other player first; it runs only when
     * NetWorkUtils.getAPNType reports 1 or 4, and any error is ignored.
     */
    private void autoPlayVideo(RecyclerView view) {
        try {
            if (NetWorkUtils.getAPNType(context) == 1 || NetWorkUtils.getAPNType(context) == 4) {
                for (int i = 0; i < 20; i++) {

                    if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol) != null) {
                        MyJZVideoPlayerVol jzVideoPlayerStandard = (MyJZVideoPlayerVol) view.getChildAt(i).findViewById(R.id.my_jzplayer_list_vol);

                        Rect rect = new Rect();
                        jzVideoPlayerStandard.getLocalVisibleRect(rect);

                        // only a fully visible player is started
                        int videoheight = jzVideoPlayerStandard.getHeight();
                        // Fully visible means the visible rectangle starts at the player's top and
                        // ends at its full height, e.g. 0 to 300 for a 300 px tall player.
                        if (rect.top == 0 && rect.bottom == videoheight) {
                            if (jzVideoPlayerStandard.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || jzVideoPlayerStandard.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {

                                //强行播放
                                JZVideoPlayer.releaseAllVideos();
                                jzVideoPlayerStandard.startVideo();
                            }
                            // The scan stops at the first fully visible player even if it is
                            // already playing, so a row further down is never started while that
                            // one is on screen.
                            break;
                        }
                    }

                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Delivered on the main thread; a follow status change only needs the rows redrawn, and errors
     * such as a missing adapter are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent fs) {
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    /**
     * Registration is tied to the lazy start and stop callbacks, so follow events are received
     * only while the fragment is started.
     */
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    /**
     * Redraws rows when the tab becomes visible so changes made elsewhere show up; the adapter is
     * null until onCreateViewLazy has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser && adapter != null) {
                adapter.notifyDataSetChanged();
            }
            Loger.e("visible-----", "" + isVisibleToUser);

        } catch (Exception ex) {

        }
    }

    /**
     * Rebuilds the category grid from cateActionList: the old cells are removed, each category
     * gets an image and name cell, and tapping a cell opens MainFilterActivity for it; any error
     * is printed and the grid is left as far as it got.
     */
    void initCateAction() {

        try {
            GridLayout gridLayout;

            float screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());


            gridLayout = (GridLayout) findViewById(R.id.gridCate);
            gridLayout.removeAllViews();
            // Exactly five categories fill one row of five; any other count uses four columns.
            if (cateActionList.size() == 5) {
                gridLayout.setColumnCount(5);
            } else {
                gridLayout.setColumnCount(4);
            }
            for (int i = 0; i < cateActionList.size(); i++) {
                GridLayout su_grid3_items = (GridLayout) inflater.inflate(R.layout.u_gridlayout_items, null);
                View view = su_grid3_items.findViewById(R.id.griditem3);
                TextView catName = (TextView) view.findViewById(R.id.txt1);
                SimpleDraweeView catImg = (SimpleDraweeView) view.findViewById(R.id.img1);
                catName.setText(cateActionList.get(i).getName());
                catImg.setImageURI(cateActionList.get(i).getImage());

                // The cast applies to screenWidth before the division, so a 1080 px screen gives
                // 1080 / 5 = 216, minus 10dp (30 px at density 3), an image height of 186 px.
                catImg.getLayoutParams().height = (int) screenWidth / 5 - DensityUtil.dp2px(getContext(), 10);
                // The cell is detached from its inflated wrapper because a view can have only one
                // parent before it is added to the grid.
                su_grid3_items.removeView(view);
                ItemClickListener itemClickListener = new ItemClickListener();
                itemClickListener.catName = cateActionList.get(i).getName();
                itemClickListener.catId = cateActionList.get(i).getId();
                itemClickListener.type = cateActionList.get(i).getActionType();
                view.setOnClickListener(itemClickListener);
                gridLayout.addView(view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Carries one category's name, id and action type, and passes them as extras to
     * MainFilterActivity when its cell is tapped.
     */
    class ItemClickListener implements View.OnClickListener {
        public String catName, catId, type;

        @Override
        public void onClick(View v) {
            Intent intent1 = new Intent(v.getContext(), MainFilterActivity.class);
            intent1.putExtra("catName", catName);
            intent1.putExtra("catID", catId);
            intent1.putExtra("type", type);
            v.getContext().startActivity(intent1);
        }
    }
}
