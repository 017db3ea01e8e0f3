/*
 * Runs the video detail screen: it loads one video's details, plays each episode locally, and can
 * hand playback to a DLNA renderer on the local network. `request` fetches the details and fills
 * the header, episode strip, related grid, categories and actors. Selecting an episode then drives
 * `getVideoUrl`, which either starts the embedded player or shows a paywall. Payment goes through
 * WeChat or Alipay, then refetches the URL after a delay. The DLNA side binds a UPnP service,
 * collects devices through a registry listener, and sends control calls. Results come back through
 * `mHandler` and a broadcast receiver, which keep the static `Constants` flags and the cast
 * controls in step. Comments, favourites, sharing and reporting hang off the same loaded
 * `detailBean`.
 */
package cn.dalmevo.reader.NewVideo.NewVideoDetails;

import android.app.Dialog;
import cn.dalmevo.reader.Utils.StringUtils;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Adapter.DnlaSelectionAdapter;
import cn.dalmevo.reader.Adapter.ReportDialogListAdapter;
import cn.dalmevo.reader.Adapter.VideoDetailRelatedAdapter;
import cn.dalmevo.reader.Adapter.VideoPlayStarAdapter;
import cn.dalmevo.reader.Adapter.VideoSeriesAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.NewsPayDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Event.PayEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NewVideo.Bean.GetVideoUrl;
import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.NewVideo.Bean.VideoDetailComment;
import cn.dalmevo.reader.NewVideo.View.MyJzvdStd;
import cn.dalmevo.reader.NewVideo.clingutils.control.ClingPlayControl;
import cn.dalmevo.reader.NewVideo.clingutils.control.callback.ControlCallback;
import cn.dalmevo.reader.NewVideo.clingutils.control.callback.ControlReceiveCallback;
import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDevice;
import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDeviceList;
import cn.dalmevo.reader.NewVideo.clingutils.entity.IDevice;
import cn.dalmevo.reader.NewVideo.clingutils.entity.IResponse;
import cn.dalmevo.reader.NewVideo.clingutils.listener.BrowseRegistryListener;
import cn.dalmevo.reader.NewVideo.clingutils.listener.DeviceListChangedListener;
import cn.dalmevo.reader.NewVideo.clingutils.service.ClingUpnpService;
import cn.dalmevo.reader.NewVideo.clingutils.service.manager.ClingManager;
import cn.dalmevo.reader.NewVideo.clingutils.service.manager.DeviceManager;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.Model.AlipayResult;
import cn.dalmevo.reader.User.Model.PayRequst;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.Utils.AlipayUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Itself the click listener for most fixed controls; `onClick` dispatches on view id, so a new
 * button wired in `initlistener` also needs a case there.
 */
public class NewVideoPlayActivity extends BaseSupportActivity implements View.OnClickListener {

    /**
     * Message codes for `mHandler`. DLNA control callbacks and `TransportStateBroadcastReceiver`
     * send them, and `InnerHandler` turns each into state flags and UI changes.
     */
    public static final int PLAY_ACTION = 0xa1;
    public static final int PAUSE_ACTION = 0xa2;
    public static final int STOP_ACTION = 0xa3;
    public static final int ERROR_ACTION = 0xa5;
    public static final int GET_POSITION_INFO_ACTION = 0xa5;
    public static final int TRANSITIONING_ACTION = 0xa4;
    MyJzvdStd videoPlayView;
    private RecyclerView relatedList, seriesList, recyclerView, starList, categoryList, dnlaList;
    private ImageView fav, TvIv, dlna_playIv;
    private RatingBar videoRatingBar;
    private RelativeLayout touchLayout, commentLayout, dnlaLyt;
    private VideoDetailRelatedAdapter relatedAdapter;
    private VideoSeriesAdapter seriesAdapter;
    private MTextView tv_desc_short, messageCountTv, resourcesTv, seriesCountTv, starTv, videoTitle, videoStatement;
    private NestedScrollView scrollView;
    private LoadingDialog loadingDialog;
    private LinearLayout statement, commentCountLayout;
    private VideoPlayStarAdapter starAdapter;
    private NewVideoPlayModel newVideoPlayModel;
    private InnerCategoryAdapter categoryAdapter;
    private RelativeLayout seriesListLty;
    private DnlaSelectionAdapter dnlaSelectionAdapter;
    private BallPulseView buttom_progress;
    //刷新数据
    TwinklingRefreshLayout refreshLayout;
    CommonAdapter<VideoDetailComment.DataBean.CommentsBean> commentAdapter;
    TextView commentTitleCount;
    private CommentDialog commentDialog;
    //Dlna
    private Dialog dlnaDalog;
    /**
     * Devices offered in the cast dialog, shared by reference with `dnlaSelectionAdapter`. It is
     * only changed on the UI thread: by the `runOnUiThread` blocks in `initlistener` and by
     * `refreshDeviceList`.
     */
    private List<ClingDevice> mDnlaData = new ArrayList<>();
    //获取SrcId,举报会用到
    private String srcId;
    private BroadcastReceiver mTransportStateBroadcastReceiver;
    /**
     * Added to the Cling registry once the UPnP service connects. `onDestroy` either tears the
     * manager down or removes only this listener, depending on `isFinish`.
     */
    private BrowseRegistryListener mBrowseRegistryListener = new BrowseRegistryListener();
    //通过设备接口，得到该设备的控制点对象，该对象包含了所有可用的设备动作
    private ServiceConnection mUpnpServiceConnection = new ServiceConnection() {
        // Runs after `bindServices` succeeds. It wires the service and a fresh `DeviceManager`
        // into the `ClingManager` singleton, then subscribes `mBrowseRegistryListener` before
        // starting the search. That order lets devices found by the search reach the add callbacks
        // set in `initlistener`.
        public void onServiceConnected(ComponentName className, IBinder service) {
            ClingUpnpService.LocalBinder binder = (ClingUpnpService.LocalBinder) service;
            ClingUpnpService beyondUpnpService = binder.getService();
            ClingManager clingUpnpServiceManager = ClingManager.getInstance();
            clingUpnpServiceManager.setUpnpService(beyondUpnpService);
            clingUpnpServiceManager.setDeviceManager(new DeviceManager());
            clingUpnpServiceManager.getRegistry().addListener(mBrowseRegistryListener);
            clingUpnpServiceManager.searchDevices();
        }

        // Clears the service from the singleton, so later `ClingManager` calls see no service
        // until the next connection.
        public void onServiceDisconnected(ComponentName className) {
            ClingManager.getInstance().setUpnpService(null);
        }
    };
    //用来实现播放控制
    private ClingPlayControl mClingPlayControl = new ClingPlayControl();
    /**
     * Volume sent to the renderer, stepped by 5 in `onClick`. Starting at 10 it stays on multiples
     * of 5 between 0 and 100: at 95 a raise gives 100, and at 100 the raise returns before
     * sending.
     */
    private int pos = 10;
    /**
     * Runs on the main looper, so DLNA callbacks from background threads can post here to change
     * views and flags. `onDestroy` drops any pending messages.
     */
    private Handler mHandler = new InnerHandler();
    //主要用于拿评论内容
    String CommentContent = "", Comment_user_name = "", data;

    /**
     * Read from the launching intent's "id" extra. It is the key for the detail, favourite,
     * comment and comment-list requests.
     */
    private String videoId = "";
    private List<VideoDetailBean.DataBean.EpisodesBean> mEpisodesBeans = new ArrayList<>();
    private List<VideoDetailBean.DataBean.RelatedVideosBean> mRelatedBeans = new ArrayList<>();
    private List<VideoDetailBean.DataBean.ActorsBean> mStarBeans = new ArrayList<>();
    /**
     * Stays null until the detail request succeeds. The popup, share, report, statement and
     * comment-count paths all dereference it, so they only work once details have loaded.
     */
    private VideoDetailBean.DataBean detailBean = null;
    private List<String> categoryBean = new ArrayList<>();
    /**
     * Set just before opening a related video. `onDestroy` then keeps the shared Cling state
     * instead of destroying it.
     */
    private boolean isFinish = false;
    //主要用在获取播放地址
    private String series_id = "", srcUrl;

    /**
     * Page number for the comment list. A refresh resets it to 1, load-more increments it, and a
     * failed load-more rolls it back.
     */
    private int commentPage = 1;
    /**
     * Mirrors the server's collection status. It selects the add or delete action in `onClick` and
     * flips only after the server answers "normal".
     */
    private boolean isSave;
    private String asave;
    /**
     * Backs the comment adapter. Pages are appended to it, so a refresh must clear it first or
     * comments from earlier loads would repeat.
     */
    private ArrayList<VideoDetailComment.DataBean.CommentsBean> commentList;
    /**
     * Registered in `regToWeixin`. `postBuyVideo` uses it to send WeChat payment requests, and
     * `onDestroy` detaches it.
     */
    private IWXAPI api;
    /**
     * Delay in milliseconds before re-reading the video URL after a payment. It defaults to 3000
     * and is replaced by the server's `getPayWaitTime` once details load.
     */
    private long pyUpdateTime = 3000;

    private SimpleUser user;

    //支付完成后延迟重新获取播放地址
    private Handler handler = new Handler();
    /**
     * Posted after a payment succeeds. It re-requests the URL for the current `series_id`, so a
     * video that is now paid falls into the playable branch of `getVideoUrl`. The finally block
     * removes any other queued copy of this runnable and closes the loading dialog.
     */
    private Runnable payRun = new Runnable() {
        @Override
        public void run() {
            try {
                loadingDialog.cancel();
                // `series_id` is read when this runs, not when it was posted, so switching
                // episodes during the wait refetches the newly selected one.
                getVideoUrl(series_id);
            } finally {
                handler.removeCallbacks(payRun);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }
        }
    };


    /**
     * Later steps depend on earlier ones. `initView` binds the views and creates the adapters that
     * `initData` and `initlistener` attach. `request` fills `detailBean` asynchronously, and
     * `refreshDeviceList` needs `dnlaSelectionAdapter` to exist already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (NurApplication.isSkinNightforNew) {
            //特殊头部控件
            ImmersionBar.with(this)
                    .statusBarAlpha(0f)
                    .navigationBarEnable(false)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarAlpha(0f)
                    .navigationBarEnable(false)
                    .init();
        }
        setContentView(R.layout.activity_new_video_player);
        // Registers this activity for `onPayEvent`; `onDestroy` unregisters it.
        EventBus.getDefault().register(this);
        regToWeixin();
        initView();
        initData();
        initlistener();
        // Starts the asynchronous detail load. Episode URLs are only requested from its success
        // path.
        request();

        // Preloads any DLNA devices the `ClingManager` singleton already knows, for example ones
        // kept alive when this screen was opened from a related item.
        refreshDeviceList();
        getPositionInfo();
    }

    private void initView() {
        // If the extra is absent this is null, and that null is what the detail request receives.
        videoId = getIntent().getStringExtra("id");
        scrollView = findViewById(R.id.scrollView);
        videoPlayView = findViewById(R.id.videoPlayView);
        relatedList = findViewById(R.id.relatedList);
        tv_desc_short = findViewById(R.id.tv_desc_short);
        messageCountTv = findViewById(R.id.messageCountTv);
        dnlaLyt = findViewById(R.id.dnlaLyt);
        commentLayout = findViewById(R.id.commentLayout);
        commentTitleCount = findViewById(R.id.commentTitleCount);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh_layout);
        seriesCountTv = findViewById(R.id.seriesCountTv);
        starTv = findViewById(R.id.starTv);
        dlna_playIv = findViewById(R.id.dlna_playIv);
        statement = findViewById(R.id.statement);
        videoTitle = findViewById(R.id.videoTitle);
        videoStatement = findViewById(R.id.video_statement);

        //touch Main
        touchLayout = findViewById(R.id.touchLayout);

        resourcesTv = findViewById(R.id.resourcesTv);
        videoRatingBar = findViewById(R.id.videoRatingBar);
        seriesList = findViewById(R.id.seriesList);
        starList = findViewById(R.id.starList);
        seriesListLty = findViewById(R.id.seriesListLty);
        categoryList = findViewById(R.id.categoryList);
        fav = findViewById(R.id.fav);
        // Format string for the episode count. `requestEpisodesList` passes the episode total to
        // `String.format` with it.
        totals = getResources().getString(R.string.total_series);
        newVideoPlayModel = new NewVideoPlayModel();
        // The adapters are given the activity's own list objects. The `request*` methods refill
        // these same lists in place and then notify, so the lists must never be reassigned.
        seriesAdapter = new VideoSeriesAdapter(mActivity, R.layout.video_series_item, mEpisodesBeans);
        //相关
        relatedAdapter = new VideoDetailRelatedAdapter(mActivity, R.layout.new_videos_tv_grid_item, mRelatedBeans);
        categoryAdapter = new InnerCategoryAdapter(mActivity, R.layout.video_detail_category_item, categoryBean);
        starAdapter = new VideoPlayStarAdapter(mActivity, R.layout.video_detail_actors_item, mStarBeans);
        //dlna选择
        dnlaSelectionAdapter = new DnlaSelectionAdapter(mActivity, R.layout.dnla_selection_item, mDnlaData);
        //commentInit
        commentList = new ArrayList<>();
        shareBtn();

        //绑定dlna接口
        bindServices();
        //注册广播接收者
        registerReceivers();
    }


    /**
     * Sets up the layout managers: horizontal strips for episodes, actors and categories, and a
     * grid for related items. Nested scrolling is turned off on every list so they scroll together
     * with the enclosing `NestedScrollView`.
     */
    private void initData() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
        seriesList.setLayoutManager(new LinearLayoutManager(NewVideoPlayActivity.this, LinearLayoutManager.HORIZONTAL, false));
        seriesList.setNestedScrollingEnabled(false);
        seriesList.setAdapter(seriesAdapter);
        starList.setLayoutManager(new LinearLayoutManager(NewVideoPlayActivity.this, LinearLayoutManager.HORIZONTAL, false));
        starList.setNestedScrollingEnabled(false);
        starList.setAdapter(starAdapter);
        // Related videos show three per row.
        relatedList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        relatedList.setNestedScrollingEnabled(false);
        relatedList.setAdapter(relatedAdapter);
        categoryList.setNestedScrollingEnabled(false);
        categoryList.setLayoutManager(new LinearLayoutManager(NewVideoPlayActivity.this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(categoryAdapter);
        //刷新数据
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        buttom_progress = new BallPulseView(mActivity);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        ProgressLayout headerView = new ProgressLayout(mActivity);
        headerView.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(mActivity, R.color.colorPrimary));
        headerView.setColorSchemeColors(SkinCompatResources.getColor(mActivity,R.color.white));
        // The header and footer views are posted to the refresh layout's queue, so they are
        // applied on a later pass of the main loop rather than during creation.
        refreshLayout.post(() -> {
            refreshLayout.setHeaderView(headerView);
            refreshLayout.setBottomView(buttom_progress);
        });
        // The player's own back control goes through `onBackPressed`, so it follows the same
        // fullscreen and release handling as the hardware back key.
        videoPlayView.setSetBackListener(new MyJzvdStd.setBackListener() {
            @Override
            public void onBack() {
                NewVideoPlayActivity.this.onBackPressed();
            }
        });

        imageBgTouch();
    }

    /**
     * Decides whether to show the touch overlay. It shows when "mainFristTime" was never stored
     * (0) or when the last dismissal was at least 1296000000 ms ago, which is 15 days. A dismissal
     * 10 days ago therefore leaves it hidden.
     */
    private void imageBgTouch() {
        //触摸主界面
        long long_time_Main = PreferencesUtils.getLong(this, "mainFristTime", 0);
        //判断是否是第一次进入应用
        if (long_time_Main == 0) {
            // The boolean is rewritten on every visit from the timestamp, so it always reflects
            // the 15-day rule rather than an earlier value.
            PreferencesUtils.putBoolean(mActivity, "is_FiristOpen", true);
        } else if ((System.currentTimeMillis() - long_time_Main) >= 1296000000L) {
            PreferencesUtils.putBoolean(mActivity, "is_FiristOpen", true);
        } else {
            PreferencesUtils.putBoolean(mActivity, "is_FiristOpen", false);
        }
        // A true value computed just above shows the overlay until the user taps it.
        if (PreferencesUtils.getBoolean(mActivity, "is_FiristOpen", true)) {
            touchLayout.setVisibility(View.VISIBLE);
            touchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap records the dismissal time, which restarts the 15-day window checked
                    // above.
                    PreferencesUtils.putLong(mActivity, "mainFristTime", System.currentTimeMillis());
                    PreferencesUtils.putBoolean(mActivity, "is_FiristOpen", false);
                    touchLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Wires the fixed buttons to `onClick` and installs the device-change callbacks that
     * `mBrowseRegistryListener` will call once the service connects.
     */
    private void initlistener() {
        findViewById(R.id.toComment).setOnClickListener(this);
        findViewById(R.id.hideMask).setOnClickListener(this);
        commentCountLayout = findViewById(R.id.commentCountLayout);
        commentCountLayout.setOnClickListener(this);
        findViewById(R.id.report).setOnClickListener(this);
        TvIv = findViewById(R.id.TvIv);
        TvIv.setOnClickListener(this);
        dlna_playIv.setOnClickListener(this);
        statement.setOnClickListener(this);
        findViewById(R.id.dlna_stopIv).setOnClickListener(this);
        findViewById(R.id.yinliangdaIv).setOnClickListener(this);
        findViewById(R.id.yinliangxiaoIv).setOnClickListener(this);
        findViewById(R.id.dlna_kuaijin).setOnClickListener(this);
        findViewById(R.id.dlna_kuaijian).setOnClickListener(this);
        findViewById(R.id.tv_desc_detail).setOnClickListener(this);
        fav.setOnClickListener(this);
        //DNLA init
        mBrowseRegistryListener.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            // The registry reports devices on a non-UI thread, so each change is posted to the UI
            // thread before the list the adapter reads is touched.
            @Override
            public void onDeviceAdded(final IDevice device) {
                //回到了主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A device reported twice is added twice; the list keeps no uniqueness
                        // check.
                        mDnlaData.add((ClingDevice) device);
                        dnlaSelectionAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onDeviceRemoved(final IDevice device) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal relies on `ClingDevice` equality to find the entry.
                        mDnlaData.remove((ClingDevice) device);
                        dnlaSelectionAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * On success, null data is ignored and the screen stays as laid out. On error, the screen
     * hides its content, shows the message, and finishes after one second.
     */
    private void request() {
        newVideoPlayModel.getVideoDetail(videoId, new NewVideoPlayView.GetVideoDetailListener() {
            @Override
            public void getVideoDetailData(VideoDetailBean.DataBean bean) {
                if (bean != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    // Must run first: it stores `detailBean`, and `requestEpisodesList` then calls
                    // `getVideoUrl`, whose success path reads `detailBean.getTitle()`.
                    requestInitView(bean);
                    requestEpisodesList(bean);
                    requestRelatedBeansList(bean);
                    requestCategoryList(bean);
                    requestActorsList(bean);
                }
            }

            @Override
            public void getVideoDetailError(final String error) {
                scrollView.setVisibility(View.GONE);
                Toasty.normal(mActivity, error, Toast.LENGTH_SHORT).show();
                //延迟一秒退出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a new Handler bound to the main looper, one second after the
                        // error toast.
                        finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Looks up the playable address of one episode and decides between a paywall and playback. The
     * price string is parsed as a double, and `pay_status` "1" means already paid. So price "0"
     * plays, price "5.00" with status "0" shows the paywall, and "5.00" with status "1" plays.
     */
    private void getVideoUrl(String id) {
        newVideoPlayModel.getVideoUrl(id, new NewVideoPlayView.GetVideoUrlListener() {
            @Override
            public void onSuccessUrl(GetVideoUrl url) {
                GetVideoUrl.DataBean data = url.getData();
                if (data != null) {
                    // A price that is not numeric makes `parseDouble` throw inside this callback.
                    double priceresult = Double.parseDouble(data.getPrice());
                    boolean isPullMoney = data.getPay_status().equals("1");
                    // Only a positive price on an unpaid episode blocks playback.
                    if (priceresult > 0 && !isPullMoney) {
                        //需要购买
                        videoPlayView.hideControls();
                        findViewById(R.id.lyt_eps_pay).setVisibility(View.VISIBLE);
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                        ((TextView) (findViewById(R.id.tv_price_tag))).setText(data.getPrice() + " ¥");
                        // The click listener captures this response's price and id, so the pay
                        // dialog always charges the episode whose URL was just requested.
                        findViewById(R.id.lyt_eps_pay_btn).setOnClickListener((view) -> {
                            createBottomDialog(data.getPrice(), data.getId());
                        });

                    } else {
                        //可以观看
                        videoPlayView.showControls();
                        // INVISIBLE rather than GONE keeps the paywall's space in the layout;
                        // `requestEpisodesList` hides it the same way.
                        findViewById(R.id.lyt_eps_pay).setVisibility(View.INVISIBLE);
                        srcUrl = data.getVideo_url();
                        srcId = data.getId();
                        if (srcUrl != null && !srcUrl.isEmpty()) {
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            // The URL starts playing immediately, using the title already held in
                            // `detailBean`.
                            videoPlayView.setUp(srcUrl, 0, detailBean.getTitle());
                            videoPlayView.startVideo();
                            resourcesTv.setText(url.getData().getSource_name());
                            // Stored statically so `dlnaplay` can cast the episode that is playing
                            // locally; it is only set when a non-empty URL plays.
                            Constants.dlnaUrl = srcUrl;
                        }

                    }

                } else {
                    //err
                    if (loadingDialog != null) {
                        // A null data block is treated as a server-side refusal, and the response
                        // title is shown as the message.
                        loadingDialog.cancel();
                    }
                    Toasty.normal(mActivity, url.getTitle(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorUrl(String error) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                Toasty.normal(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows the payment chooser for one episode id. Both buttons start the purchase, show a fresh
     * loading dialog, and close the chooser.
     */
    private void createBottomDialog(String price, String id) {
        final NewsPayDialog payDialog = new NewsPayDialog();
        payDialog.setPrice("" + price);
        payDialog.show(getSupportFragmentManager());
        payDialog.setAlipayleListener(view -> {
            // `postBuyVideo` only queues the request. The loading dialog is created right after,
            // and the response callback that cancels it arrives later on the main thread.
            postBuyVideo("alipay", id);
            loadingDialog();
            payDialog.close();
        });
        payDialog.setWechatListener(view -> {
            postBuyVideo("wechat", id);
            loadingDialog();
            payDialog.close();
        });

    }

    /**
     * Asks the server to create an order for episode `id` with the given method. A "normal" reply
     * carries the payment parameters: a WeChat `PayReq` or an Alipay order string. Any other
     * status shows the server's title. A "login" status also clears the stored session.
     */
    private void postBuyVideo(String type, String id) {

        // The id goes into the query string, while the payment type is sent as a form parameter.
        OkHttpUtils.post().url(Constants.getUrl() + "&a=movie_pay_buy&id=" + id)
                .addParams("type", type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading dialog is cancelled as soon as any reply arrives, before the reply
                // is parsed.
                loadingDialog.cancel();
                if (response != null && !response.isEmpty()) {
                    ServerMessage message = JsonUtils.getServerMessage(response);
                    if (message != null) {
                        // Every other status, "login" included, falls to the else branch and shows
                        // the server title as a toast.
                        if (message.getStatus().equals("normal")) {
                            //如果成功
                            if (type.contentEquals("wechat")) {
                                //title的Value 微信初始化成功
                                message.getTitle().contentEquals("ئۈندىدار زاكاس چۈشۈرۈش تامام");
                                //调用服务器支付方式
                                PayRequst payResult = JsonUtils.getPayRequst(response);
                                if (payResult != null) {
                                    // Each field is copied unchanged from the server's reply. The
                                    // WeChat result comes back separately, and `onPayEvent`
                                    // handles the `PayEvent` that follows.
                                    PayReq req = new PayReq();
                                    req.appId = "YOUR_WECHAT_APP_ID";
                                    req.partnerId = payResult.getPartnerId();  // 商户号
                                    req.prepayId = payResult.getPrepayId();  // 预支付交易会话ID
                                    req.packageValue = payResult.getPackageValue(); // 扩展字段
                                    req.nonceStr = payResult.getNonceStr();  // 随机字符串
                                    req.timeStamp = payResult.getTimeStamp();  // 时间戳
                                    req.sign = payResult.getSign();   //签名
                                    // Uses the field `api` registered in `regToWeixin`, not the
                                    // local instance that `shareUrlCircle` creates.
                                    api.sendReq(req);
                                }
                            } else {//支付宝
                                message.getTitle().contentEquals("ئالىپاي زاكاس چۈشۈرۈش تامام");
                                //调用支付宝支付接口
                                AlipayResult alipayResult = JsonUtils.getAlipayResult(response);
                                if (alipayResult != null) {
                                    /**
                                     * 支付宝支付状态：9000 表示成功  */
                                    AlipayUtil.getInstance().pay(mActivity, alipayResult.getOrderString(), true, new AlipayUtil.AlipayCallBack() {
                                        @Override
                                        public void callBack(AlipayUtil.PayResult payResult) {
                                            // Alipay result codes are compared as strings: "9000"
                                            // starts the wait-and-refetch, "6001" shows the cancel
                                            // message, and anything else shows the failure
                                            // message.
                                            if (payResult.getResultStatus().contentEquals("9000")) {
                                                //这是一个自定义的Dialog  进行等待
                                                if (loadingDialog != null) {
                                                    loadingDialog.show();
                                                }
                                                Toasty.normal(mActivity, "سەل ساقلاڭ", Toast.LENGTH_SHORT).show();
                                                // Waits `pyUpdateTime` before `payRun` re-reads the
                                                // URL, the same path `onPayEvent` takes for WeChat.
                                                handler.postDelayed(payRun, pyUpdateTime);
                                            } else if (payResult.getResultStatus().contentEquals("6001")) {
                                                Toasty.normal(mActivity, NewVideoPlayActivity.this.getResources().getString(R.string.cancel_the_payment), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toasty.normal(mActivity, NewVideoPlayActivity.this.getResources().getString(R.string.pay_for_failure), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            Toasty.normal(NewVideoPlayActivity.this, message.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                        // Checked separately from the status branch above: a "login" reply both
                        // toasts and logs the user out locally by clearing the flag, the token and
                        // the stored user.
                        if ("login".equals(message.getStatus())) {
                            NurApplication.isLogin = false;
                            NurApplication.token = "";
                            PreferencesUtils.putString(NewVideoPlayActivity.this, "user", "");
                        }

                    }
                }
            }
        });
    }

    /**
     * Replaces `loadingDialog` with a new, shown dialog on every call. Any exception while
     * creating or showing it is swallowed and the field keeps whatever was assigned.
     */
    void loadingDialog() {
        try {
            loadingDialog = new LoadingDialog.Builder(this).create();
            loadingDialog.show();
        } catch (Exception ex) {

        }

    }

    // wxapi
    void regToWeixin() {
        // The same app id is used to create the api and to register it; payment and the
        // field-level WeChat calls depend on this registration.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Delivered on the main thread. It shows the existing loading dialog if there is one and
     * schedules `payRun` after `pyUpdateTime`, matching the Alipay success path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(final PayEvent payEvent) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Toasty.normal(mActivity, "سەل ساقلاڭ", Toast.LENGTH_SHORT).show();
        handler.postDelayed(payRun, pyUpdateTime);
    }

    /**
     * Fills the header from the loaded details and stores the bean for every later handler. Server
     * flags arrive as strings: comment "0" hides the badge, collection_status "0" means not saved,
     * and is_comment_status "1" shows the comment entry.
     */
    private void requestInitView(final VideoDetailBean.DataBean bean) {
        detailBean = bean;
        // From here on the post-payment delay comes from the server, not the 3000 default.
        pyUpdateTime = detailBean.getPayWaitTime();
        videoTitle.setText(bean.getTitle());
        if (bean.getStatementStatus()) {
            statement.setVisibility(View.VISIBLE);
            videoStatement.setText(bean.getStatementUgText());
        } else {
            statement.setVisibility(View.GONE);
        }
        // The score passes through `StringUtils.score` before it reaches the rating bar.
        videoRatingBar.setRating(StringUtils.score(bean.getScore()));
        // The span is only clickable because a `LinkMovementMethod` is set on the same view on the
        // next line.
        tv_desc_short.setText(getClickableSpan());
        tv_desc_short.setMovementMethod(LinkMovementMethod.getInstance());
        //获取评论数量
        if (bean.getComment().contentEquals("0")) {
            // A count of "0" hides the badge; any other string is shown as is.
            messageCountTv.setVisibility(View.GONE);
        } else {
            messageCountTv.setVisibility(View.VISIBLE);
            messageCountTv.setText(bean.getComment());
        }

        // Sets both the icon and `isSave`, so the first favourite tap picks the right add or
        // delete action.
        if (bean.getCollection_status().contentEquals("0")) {
            fav.setImageResource(R.mipmap.store);
            isSave = false;
        } else {
            fav.setImageResource(R.mipmap.stored);
            isSave = true;
        }

        // INVISIBLE keeps the space of the comment-count entry when comments are turned off.
        if (bean.getIs_comment_status().contentEquals("1")) {
            commentCountLayout.setVisibility(View.VISIBLE);
        } else {
            commentCountLayout.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * create spannable with click event
     * 关于 新视频详情的布局
     *
     * @return SpannableString
     */
    private SpannableString getClickableSpan() {
        // Only the trailing label of the description is clickable, and it opens the same detail
        // popup as `tv_desc_detail`.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                showDetailPopup();
            }
        };


        // The span starts where this text ends. For a description "abc" the text is "abc ... ", 8
        // characters, so the span covers index 8 to the end, which is the two spaces and the
        // bracketed label.
        String descText = detailBean.getDesc() + " ... ";
        SpannableString spanableInfo = new SpannableString(descText + "  [تەپسىلاتى]");
        int start = descText.length();
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    /**
     * Span that forwards clicks to a plain `View.OnClickListener` and draws its text red without
     * an underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * Performs the click action associated with this span.
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Colour and underline are set on every redraw, so this overrides the default link
            // styling.
            tp.setColor(Color.parseColor("#ff2138"));
            tp.setUnderlineText(false);
        }
    }


    /**
     * 显示详细信息
     */
    private void showDetailPopup() {
        // Builds the full-detail panel from `detailBean` and slides it in. A new view is inflated
        // into `lyt_fix_popup` each time; `hideFixedPopup` empties the container when the hide
        // animation ends.
        LinearLayout fixedPopUpContainer = findViewById(R.id.lyt_fix_popup);
        LayoutInflater layoutInflater =
                (LayoutInflater)LayoutInflater.from(this);
        View popupInputView = layoutInflater.inflate(R.layout.lyt_content_video_detail, null, false);
        // Added with full width and wrapping height, inside the fixed container that is animated
        // as a whole.
        fixedPopUpContainer.addView(popupInputView, new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_title = popupInputView.findViewById(R.id.tv_title);
        TextView tv_video_year = popupInputView.findViewById(R.id.tv_video_type);
        RatingBar ratingBar = popupInputView.findViewById(R.id.ratingView);
        TextView tv_view_count = popupInputView.findViewById(R.id.tv_view_count);
        View audionsBox = popupInputView.findViewById(R.id.audionsBox);
        TextView tvTimeTv = popupInputView.findViewById(R.id.timeTv);
        // The release year is wrapped in spaced parentheses, for example 2019 becomes "( 2019 )".
        String s = "( " + detailBean.getRelease_year() + " )";
        tvTimeTv.setText(String.valueOf(s));
        tv_title.setText(detailBean.getTitle());
        tv_video_year.setText(String.valueOf(detailBean.getScore()));
        //设置观看次数
        if (!detailBean.getAudience().equals("0")) {
            // The audience box only appears when the count is something other than the string "0".
            tv_view_count.setText(detailBean.getAudience());
            audionsBox.setVisibility(View.VISIBLE);
        } else {
            audionsBox.setVisibility(View.GONE);
        }
        ratingBar.setRating(StringUtils.score(detailBean.getScore()));
        LinearLayout lyt_item_container = popupInputView.findViewById(R.id.lyt_attributes);
        List<VideoDetailBean.DataBean.DetailInfosBean> detail_infos = detailBean.getDetail_infos();
        // Adds one label and value row per detail entry, and skips entries whose value is the
        // empty string.
        for (int i = 0; i < detail_infos.size(); i++) {
            VideoDetailBean.DataBean.DetailInfosBean detailInfosBean = detail_infos.get(i);
            if (!detailInfosBean.getValues().equals("")) {
                View attrVIew = layoutInflater.inflate(R.layout.lyt_item_attr, null, false);
                ((TextView) attrVIew.findViewById(R.id.tv_attribute)).setText(detailInfosBean.getValues());
                ((TextView) attrVIew.findViewById(R.id.tv_label)).setText(detailInfosBean.getLabel() + " :");
                lyt_item_container.addView(attrVIew);
            }

        }
        ((TextView) popupInputView.findViewById(R.id.tv_details)).setText(detailBean.getDesc());
        // The close icon in the inflated view slides the panel out and clears it.
        popupInputView.findViewById(R.id.img_hide_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFixedPopup();
            }
        });
        showFixedPopup();
    }

    /**
     * 显示弹窗
     */
    private void showFixedPopup() {
        // Slides the container up from one full height of itself below its position to its final
        // place over 300 ms.
        TranslateAnimation animate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                1,
                Animation.RELATIVE_TO_SELF,
                0);
        animate.setDuration(300);

        findViewById(R.id.lyt_fix_popup).startAnimation(animate);
        findViewById(R.id.lyt_fix_popup).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏弹窗
     */
    private void hideFixedPopup() {
        // Slides the container down by one full height of itself over 300 ms. Hiding and clearing
        // wait for the animation end, so the panel stays visible while it moves.
        TranslateAnimation animate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1);
        animate.setDuration(300);
        findViewById(R.id.lyt_fix_popup).startAnimation(animate);
        // The listener is attached right after `startAnimation`; the animation only starts on a
        // later frame, so the end callback still fires.
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removing the children here keeps the next `showDetailPopup` from stacking a
                // second copy of the content.
                findViewById(R.id.lyt_fix_popup).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.lyt_fix_popup)).removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Set in `initView` from a string resource.
     */
    String totals;

    //集数,Get到这里代表成功了
    private void requestEpisodesList(final VideoDetailBean.DataBean bean) {
        // With no episodes nothing here runs, so no URL is requested and the player stays empty.
        // With one episode the strip is hidden but that episode still loads.
        if (bean.getEpisodes() != null && !bean.getEpisodes().isEmpty()) {
            // A single episode needs no picker, so both the strip and its header row are hidden.
            if (bean.getEpisodes().size() <= 1) {
                seriesListLty.setVisibility(View.GONE);
                seriesList.setVisibility(View.GONE);
            }
            mEpisodesBeans.clear();
            mEpisodesBeans.addAll(bean.getEpisodes());
            // The first episode is the default selection and starts loading right away.
            series_id = mEpisodesBeans.get(0).getId();
            getVideoUrl(series_id);
            seriesAdapter.setIndex(series_id);
            seriesAdapter.notifyDataSetChanged();
            // The format resource receives the episode total, for example 12 for a 12-episode
            // series.
            String content = String.format(totals, bean.getEpisodes().size());
            seriesCountTv.setText(content);
            seriesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //单机获取视频地址
                    if (!mEpisodesBeans.get(position).getId().contentEquals(series_id)) {
                        // A different episode was tapped. The old paywall is hidden, a loading
                        // dialog is shown, every player is released, and the new URL is requested.
                        findViewById(R.id.lyt_eps_pay).setVisibility(View.INVISIBLE);
                        loadingDialog();
                        series_id = mEpisodesBeans.get(position).getId();
                        // Released before the new URL arrives, so the old episode stops even if
                        // the request fails.
                        JZVideoPlayer.releaseAllVideos();
                        getVideoUrl(series_id);
                        // An active cast keeps playing the old address, so it is stopped;
                        // `dlnaplay` can later send the new `Constants.dlnaUrl`.
                        if (Constants.isDlNAPlayer || Constants.isDlNAPause) {
                            dlnastop();
                        }
                    }
                    // Tapping the current episode only refreshes the highlight.
                    seriesAdapter.setIndex(series_id);
                    seriesAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }


    /**
     * Opening a related item replaces this screen with a new instance for that id.
     */
    private void requestRelatedBeansList(final VideoDetailBean.DataBean bean) {
        if (bean.getRelated_videos() != null && !bean.getRelated_videos().isEmpty()) {
            mRelatedBeans.clear();
            mRelatedBeans.addAll(bean.getRelated_videos());
            relatedAdapter.notifyDataSetChanged();
        }
        // Installed even when no related videos came back, since a click needs an item to exist.
        relatedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                JZVideoPlayer.releaseAllVideos();
                if (Constants.isDlNAPlayer || Constants.isDlNAPause) {
                    dlnastop();
                }
                // Must be set before `finish` so `onDestroy` keeps the shared Cling state for the
                // new screen instead of destroying it.
                isFinish = true;
                Intent intent = new Intent();
                intent.setClass(mActivity, NewVideoPlayActivity.class);
                intent.putExtra("id", mRelatedBeans.get(position).getId());
                mActivity.startActivity(intent);
                // This instance finishes; the new one is already on the back stack in its place.
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }


    private void requestCategoryList(final VideoDetailBean.DataBean bean) {
        if (bean.getCategory() != null && !bean.getCategory().isEmpty()) {
            categoryBean.clear();
            categoryBean.addAll(bean.getCategory());
            categoryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * With no actors, both the list and its heading are hidden.
     */
    private void requestActorsList(final VideoDetailBean.DataBean bean) {
        if (bean.getActors() != null && !bean.getActors().isEmpty()) {
            mStarBeans.clear();
            mStarBeans.addAll(bean.getActors());
            starAdapter.notifyDataSetChanged();
        } else {
            starList.setVisibility(View.GONE);
            starTv.setVisibility(View.GONE);
        }
    }

    /**
     * Binds rather than starts the UPnP service. `BIND_AUTO_CREATE` creates it if needed, and
     * `onDestroy` unbinds it.
     */
    private void bindServices() {
        Intent upnpServiceIntent = new Intent(mActivity, ClingUpnpService.class);
        bindService(upnpServiceIntent, mUpnpServiceConnection, BIND_AUTO_CREATE);
    }

    //注册广播接收者
    private void registerReceivers() {
        // Listens for the four transport-state actions. `TransportStateBroadcastReceiver` maps
        // each one onto a handler message.
        mTransportStateBroadcastReceiver = new TransportStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zane.androidupnpdemo.action.playing");
        filter.addAction("com.zane.androidupnpdemo.action.paused_playback");
        filter.addAction("com.zane.androidupnpdemo.action.stopped");
        filter.addAction("com.zane.androidupnpdemo.action.transitioning");
        // Registered for the activity's lifetime and unregistered in `onDestroy`.
        registerReceiver(mTransportStateBroadcastReceiver, filter);
    }

    /**
     * Adds or removes the favourite using the action chosen in `onClick`. A missing token sends
     * the user to login instead of calling the server.
     */
    private void requestSaveVideo(String action) {
        // An empty token means logged out.
        if (NurApplication.token.equals("")) {
            Toasty.normal(mActivity, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
            startLogin();
            return;
        }
        newVideoPlayModel.setSaveVideo(videoId, action, new NewVideoPlayView.SetSaveVideoListener() {
            @Override
            public void SaveSuccess(String msg) {
                ServerMessage message = JsonUtils.getServerMessage(msg);
                if (message != null) {
                    if (message.getStatus().equals("normal")) {
                        Toasty.normal(mActivity, message.getTitle(), Toast.LENGTH_SHORT).show();
                        // The icon and flag only flip after a "normal" reply; other replies just
                        // show the server title.
                        if (isSave) {
                            fav.setImageResource(R.mipmap.store);
                            isSave = false;
                        } else {
                            fav.setImageResource(R.mipmap.stored);
                            isSave = true;
                        }
                    } else {
                        Toasty.normal(mActivity, message.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void SaveError(String error) {
                Toasty.normal(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Local playback is only paused when the cast controls are hidden, which means nothing is
     * casting. While casting, the local player is left alone.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // INVISIBLE is the state `InnerHandler` sets after a stop or an error.
        if (dnlaLyt.getVisibility() == View.INVISIBLE) {
            try {
                JZVideoPlayer.goOnPlayOnPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the player handle back first, for example leaving fullscreen. Otherwise every player is
     * released before the activity closes.
     */
    @Override
    public void onBackPressedSupport() {
        // A true result means the player consumed the press and the screen stays.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        JZVideoPlayer.releaseAllVideos();
        super.onBackPressedSupport();
    }

    /**
     * Releases everything `onCreate` set up. The Cling teardown depends on `isFinish`: a normal
     * exit destroys the shared manager and device list, while leaving for a related video only
     * detaches this screen's listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any DLNA state messages still queued so they cannot touch views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Matches `bindServices` and `registerReceivers` in `initView`.
        unbindService(mUpnpServiceConnection);
        unregisterReceiver(mTransportStateBroadcastReceiver);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {

        }
        // Destroying the shared manager here would also wipe the devices the related screen reads
        // in `refreshDeviceList`.
        if (!isFinish) {
            // 清除缓存数据
            ClingManager.getInstance().destroy();
            ClingDeviceList.getInstance().destroy();
        } else if (ClingManager.getInstance().getRegistry() != null) {
            // Without this, the registry would keep calling a listener that updates this destroyed
            // screen's list.
            ClingManager.getInstance().getRegistry().removeListener(mBrowseRegistryListener);
        }
        // Stops a pending refresh-finish on the comment list from running after destruction.
        commentHandle.removeCallbacks(myRun);
        if (api != null) {
            api.detach();
        }
    }

    /**
     * Counterpart of `onPause`: local playback is only resumed when nothing is casting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dnlaLyt.getVisibility() == View.INVISIBLE) {
            try {
                JZVideoPlayer.goOnPlayOnResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches every button wired in `initlistener`. The DLNA controls act on whatever device
     * `ClingManager` has selected, using the shared `Constants` flags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report:
                dialogReport();
                break;
            case R.id.TvIv:
                setDialog();
                // Reopening the cast dialog also re-registers for updates from an already chosen
                // device if a cast is running.
                getButtomViewInit();
                break;
            case R.id.dlna_kuaijin:
                // Progress lives in `Constants` and moves by 6000 per press. It is not clamped
                // here, so rewinding from 3000 sends -3000 to seek.
                Constants.currentProgress = Constants.currentProgress + 6000;
                setDnlaVideoSeekbar(Constants.currentProgress);
                break;
            case R.id.dlna_kuaijian:
                Constants.currentProgress = Constants.currentProgress - 6000;
                setDnlaVideoSeekbar(Constants.currentProgress);
                break;
            case R.id.dlna_playIv:
                // `Constants.isDlNAPlayer` is set by `InnerHandler`, so this toggle follows the
                // last reported renderer state.
                if (Constants.isDlNAPlayer) {
                    dlnapause();
                } else {
                    dlnaplay();
                }
                break;
            case R.id.dlna_stopIv:
                dlnastop();
                break;
            case R.id.yinliangdaIv:
                // The guard uses >= 100, so the value never passes 100 while it moves in steps of
                // 5.
                if (pos >= 100)
                    return;
                pos = pos + 5;
                dlnasetVolume(pos);
                break;
            case R.id.yinliangxiaoIv:
                if (pos <= 0)
                    return;
                pos = pos - 5;
                dlnasetVolume(pos);
                break;
            // The action string depends on the current state, so one icon both adds and removes.
            case R.id.fav:
                if (isSave) {
                    asave = "collection_movie_dell";
                } else {
                    asave = "collection_movie_add";
                }
                requestSaveVideo(asave);
                break;
            case R.id.hideMask:
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    closeCommentLyt();
                }
                break;
            case R.id.toComment:
                openCommentDialog();
                break;
            case R.id.commentCountLayout:
                // With no comments yet, the comment entry opens the compose dialog instead of an
                // empty list.
                if (detailBean.getComment().contentEquals("0")) {
                    openCommentDialog();
                } else {
                    commentIvInit();
                }
                break;
            case R.id.tv_desc_detail:
                showDetailPopup();
                break;
            case R.id.statement:
                showVideoStatement();
                break;
            default:
                break;
        }

    }

    /**
     * 视频下方 底部数据显示
     */
    private void getButtomViewInit() {
        // Only acts when a device was chosen before and a cast is playing or paused. It reselects
        // that device, pauses the local player if it is playing, and re-registers the transport
        // and rendering-control subscriptions.
        if (Constants.clingDevice != null) {
            if (Constants.isDlNAPlayer || Constants.isDlNAPause) {
                ClingManager.getInstance().setSelectedDevice(Constants.clingDevice);
                // `startButton.performClick()` toggles the player, so it is only pressed while the
                // player is playing, which pauses it.
                if (videoPlayView.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    videoPlayView.startButton.performClick();
                }
                // These registrations are the same ones `initDlnaPlayer` makes after a new cast
                // starts.
                ClingManager.getInstance().registerAVTransport(mActivity);
                ClingManager.getInstance().registerRenderingControl(mActivity);
            }
        }
    }

    /**
     * 关于评论内容初始化
     */
    private void commentIvInit() {
        // Only opens when the list is not already visible. It slides the panel up from its own
        // height below and then rebuilds and reloads the comment list.
        if (commentLayout.getVisibility() != View.VISIBLE) {
            // From Y offset 1 to 0 relative to itself: a full-height slide up over 300 ms with
            // deceleration.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            animation.setInterpolator(new DecelerateInterpolator());
            commentLayout.startAnimation(animation);
            commentLayout.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(300);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            // Runs on each opening, so every open creates a new adapter and listener and starts a
            // fresh page-1 load.
            initCommentListDate();
        }
    }

    /**
     * 打开评论对话框
     */

    void openCommentDialog() {
        // Posting requires both a login token and a bound phone; each missing step sends the user
        // to that screen instead.
        if (NurApplication.token.isEmpty()) {
            Toasty.normal(mActivity, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
            this.startLogin();
        } else if (!NurApplication.phone_bind) {
            Toasty.normal(mActivity, "تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ", Toast.LENGTH_SHORT).show();
            // Opens phone binding rather than the compose dialog.
            startActivity(new Intent(mActivity, BindPhoneActivity.class));
        } else {
            // The stored user JSON is parsed only to read the display name; a missing or
            // unparseable entry leaves the name unchanged.
            data = PreferencesUtils.getString(mActivity, "user", "");
            user = JsonUtils.getLoginUser(data);
            if (user != null) {
                Comment_user_name = user.getName();
            }
            // A new dialog each time. Its post button copies the text into `CommentContent` before
            // `postComment` reads it.
            commentDialog = new CommentDialog();
            commentDialog.setPostClick(view -> {
                CommentContent = commentDialog.getContent();
                postComment();
            });
            commentDialog.show(getSupportFragmentManager());
        }
    }

    void postComment() {
        // Reuses the current loading dialog, which may be one made by `loadingDialog()`, and only
        // creates one if none exists yet.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(mActivity).create();
        }
        loadingDialog.show();
        newVideoPlayModel.setVideoComment(videoId, CommentContent, new NewVideoPlayView.SetVideoCommentListener() {
            @Override
            public void setCommentSuccess(String data) {
                // The dialog is cancelled on both outcomes before the reply is examined.
                loadingDialog.cancel();
                ServerMessage message = JsonUtils.getServerMessage(data);
                // If the reply cannot be parsed, the compose dialog stays open with its text, so
                // the user can try again.
                if (message != null) {
                    Toasty.normal(mActivity, message.getTitle(), Toast.LENGTH_SHORT).show();
                    commentDialog.close();
                    commentDialog.dismiss();
                    CommentContent = "";
                }
            }

            @Override
            public void setCommentError(String error) {
                loadingDialog.cancel();
                Toasty.normal(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 初始化评论列表
     */
    void initCommentListDate() {
        // Builds the comment adapter over `commentList` and installs refresh and load-more
        // handlers. Both handlers finish their indicator through `myRun` after one second, whether
        // or not the request has returned.
        commentTitleCount.setText("بارلىق ئىنكاسلار");
        // `commentList` is captured by reference, so later appends and clears show up after a
        // notify.
        commentAdapter = new CommonAdapter<VideoDetailComment.DataBean.CommentsBean>(mActivity, R.layout.video_comment_list_item, commentList) {


            @Override
            protected void convert(ViewHolder holder, final VideoDetailComment.DataBean.CommentsBean commentBean, final int position) {
                SimpleDraweeView userAvatar = holder.getView(R.id.circle_userAvatar);
                final View bottomLine = holder.getView(R.id.bottomLine);
                TextView userName = holder.getView(R.id.circle_userName);
                TextView commentTime = holder.getView(R.id.circle_time);
                TextView comment = holder.getView(R.id.circle_text);
                userAvatar.setImageURI(commentBean.getInfo().getFace());
                userName.setText(commentBean.getInfo().getName());
                commentTime.setText(commentBean.getUpdate_time());
                comment.setText(commentBean.getContent());

                //提示，赞数量
                holder.setText(R.id.commentLikeContTv, commentBean.getSupport());

                //判断是否是最后一个Item，如果是就隐藏分隔线
                if (position == commentList.size() - 1) {
                    // Only the last row hides its divider; the check uses the list size at bind
                    // time.
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }

                //判断点赞图标
                ImageView commentLikeNew = holder.getView(R.id.commentLikeNew);
                // like_status "0" shows the unliked icon; any other value shows the liked one.
                if (commentBean.getLike_status().contentEquals("0")) {
                    commentLikeNew.setImageResource(R.mipmap.video_zan);
                } else {
                    commentLikeNew.setImageResource(R.mipmap.video_zan_donw);
                }
                commentLikeNew.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound position is captured, and `requestCommentLike` updates that
                        // same index when the server answers.
                        requestCommentLike(commentBean.getId(), position);
                    }
                });
            }
        };
        recyclerView.setAdapter(commentAdapter);
        // Refresh resets to page 1 after clearing the list; load-more moves to the next page and
        // appends.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Cleared and notified before the request so stale rows vanish immediately.
                commentList.clear();
                commentAdapter.notifyDataSetChanged();
                commentPage = 1;
                getRequestCommentList();
                // The indicator is stopped after a fixed 1000 ms rather than when the data
                // arrives; `myRun` decides which indicator by reading `commentPage`.
                commentHandle.postDelayed(myRun, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is raised before the request; a failed request rolls it back in
                // `getRequestCommentList`.
                commentPage++;
                getRequestCommentList();
                commentHandle.postDelayed(myRun, 1000);
            }
        });
        // Starts the refresh so the list loads from page 1 each time the panel opens.
        refreshLayout.startRefresh();
    }

    /**
     * Toggles the like on the server, then mirrors the change locally instead of reloading the
     * list.
     */
    private void requestCommentLike(String id, final int position) {
        newVideoPlayModel.setCommentLike("movie_comment_hand", id, new NewVideoPlayView.SetCommentLikeListener() {
            @Override
            public void onSuccess(String type) {
                // The index is the one captured at bind time, so it refers to the row that was
                // tapped.
                VideoDetailComment.DataBean.CommentsBean commentsBean = commentList.get(position);
                // `support` is kept as a numeric string, so it is parsed before being adjusted.
                Integer supportResult = Integer.parseInt(commentsBean.getSupport());
                Integer now = 0;
                // A liked comment becomes unliked and loses one: status "1" with support "12"
                // becomes "0" and "11". Otherwise status goes to "1" and support "12" becomes
                // "13".
                if (commentsBean.getLike_status().equals("1")) {
                    commentsBean.setLike_status("0");
                    //就是去掉
                    //赞 -1
                    now = supportResult - 1;
                } else {
                    //就是添加
                    //赞+1
                    now = supportResult + 1;
                    commentsBean.setLike_status("1");
                }
                // Written back as a string so `convert` can put it straight into the count view.
                commentsBean.setSupport(String.valueOf(now));
                // Only the changed row is rebound.
                commentAdapter.notifyItemChanged(position);
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Fetches one page of comments for `videoId` at `commentPage` and appends them. An empty or
     * missing page adds nothing.
     */
    private void getRequestCommentList() {
        newVideoPlayModel.getVideoCommentList("movie_comment_list", commentPage, videoId, new NewVideoPlayView.GetVideoCommentListListener() {
            @Override
            public void getCommentListData(String data) {
                // Parses the raw response; the comments come from `data.comments` of the parsed
                // result.
                VideoDetailComment comment = VideoDetailComment.newInstance(data);
                List<VideoDetailComment.DataBean.CommentsBean> comments = comment.getData().getComments();
                // Empty pages leave the list unchanged, so repeated load-more at the end just
                // appends nothing.
                if (comments != null && !comments.isEmpty()) {
                    commentList.addAll(comments);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getCommentListError(String error) {
                // A failed load-more undoes the page increment so the next attempt asks for the
                // same page, for example from 3 back to 2. A failed first page keeps page 1.
                if (commentPage > 1) {
                    commentPage--;
                    refreshLayout.finishLoadmore();
                }
                Toasty.normal(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Separate from `handler` so `onDestroy` can cancel the comment indicator runnable alone.
     */
    Handler commentHandle = new Handler();
    /**
     * Page 1 means the last action was a refresh, so the refresh indicator is finished; any other
     * page finishes load-more.
     */
    Runnable myRun = new Runnable() {
        @Override
        public void run() {
            if (commentPage == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    };

    /**
     * Back closes the comment panel first; only when it is not visible does the key reach normal
     * back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // VISIBLE is what `commentIvInit` sets, and `closeCommentLyt` sets GONE.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentLayout.getVisibility() == View.VISIBLE) {
            closeCommentLyt();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭评论界面
     */
    private void closeCommentLyt() {
        // Slides the panel down by its own height over 300 ms. The visibility is set to GONE right
        // after the animation starts.
        TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setDuration(300);
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        commentLayout.startAnimation(hideAnimation);
        commentLayout.setVisibility(View.GONE);
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new DecelerateInterpolator());
    }


    /**
     * share btn event lister
     */
    private void shareBtn() {
        // Every tap builds a new share dialog whose actions read `detailBean`, so sharing only
        // works after details have loaded.
        findViewById(R.id.shareIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog dialog = new ShareDialog();
                dialog.setWechatListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 微信分享
                         */
                        shareUrlCircle(detailBean, 1);
                    }
                });
                // The timeline option passes 0 to `shareUrlCircle`; the friend option above passes
                // 1.
                dialog.setCircleListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 朋友圈分享
                         */
                        shareUrlCircle(detailBean, 0);
                    }
                });
                // Despite the setter's name, this opens `share_url` with an ACTION_VIEW intent. A
                // bad URI or a missing handler throws, and the exception is swallowed.
                dialog.setCopyListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // `Uri.parse` needs a non-null string; a null `share_url` throws and
                            // is ignored by the catch below.
                            Uri uri = Uri.parse(detailBean.getShare_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            //nothing
                        }
                    }
                });
                /**
                 * 系统自带分享
                 */
                dialog.setSystemListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plain-text share through the system chooser.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // The title and URL are joined with no separator.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, detailBean.getTitle() + detailBean.getShare_url());
                        mActivity.startActivity(Intent.createChooser(shareIntent, "ھەمبەھىرلەش"));
                    }
                });
                dialog.show(getSupportFragmentManager());

            }
        });
    }


    /**
     * 微信分享 0=朋友圈 1=好友
     */
    private void shareUrlCircle(VideoDetailBean.DataBean bean, int circle) {
        // Shares the video as a WeChat web page with a 100 by 100 thumbnail. The image load comes
        // first, and the message is only sent once the bitmap arrives. `circle` picks the target:
        // 0 is the timeline, 1 a chat, 2 favourites.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A local api instance registered with the same id; the field `api` is not used here.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The thumbnail is requested at 100x100 so it stays small enough to embed in the message.
        ImageSize imageSize = new ImageSize(100, 100); // 将图像缩小到100x100
        // Each callback closes the loading dialog opened in `onLoadingStarted`, whether the load
        // completes, is cancelled or fails.
        imageLoader.loadImage(bean.getThumb(), imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // Replaces `loadingDialog`, so the later callbacks cancel this dialog rather than
                // an older one.
                try {
                    loadingDialog = new LoadingDialog.Builder(mActivity).create();
                    loadingDialog.show();
                } catch (Exception ex) {

                }

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = bean.getShare_url();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = bean.getTitle();
                msg.description = bean.getDesc();
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id, so shares made in
                // different milliseconds get different ids.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Timeline is the default and is overridden for 1 and 2; any other value,
                // including 0, shares to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (circle == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (circle == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                loadingDialog.cancel();
            }
        });
    }


    /**
     * Rebuilds the device list from what `ClingManager` currently reports and mirrors it into the
     * `ClingDeviceList` singleton.
     */
    private void refreshDeviceList() {
        mDnlaData.clear();
        Collection<ClingDevice> devices = ClingManager.getInstance().getDmrDevices();
        // The singleton receives the collection even when it is null, before the null check below.
        ClingDeviceList.getInstance().setClingDeviceList(devices);
        // With no devices the list stays cleared, but the adapter is only notified when devices
        // exist.
        if (devices != null) {
            mDnlaData.addAll(devices);
            dnlaSelectionAdapter.notifyDataSetChanged();
        }
    }


    /**
     * On success a STOP message hides the cast controls, resets the shared flags and resumes local
     * playback. Failures are ignored.
     */
    private void dlnastop() {
        mClingPlayControl.stop(new ControlCallback() {
            @Override
            public void success(IResponse response) {
                // Posted to the main-thread handler because the control callback does not arrive
                // on the UI thread.
                mHandler.sendEmptyMessage(STOP_ACTION);
            }

            @Override
            public void fail(IResponse response) {

            }
        });
    }

    /**
     * On success a PAUSE message sets control state 2 and swaps the button icon. Failures change
     * nothing.
     */
    private void dlnapause() {
        mClingPlayControl.pause(new ControlCallback() {
            @Override
            public void success(IResponse response) {
                mHandler.sendEmptyMessage(PAUSE_ACTION);
            }

            @Override
            public void fail(IResponse response) {
            }
        });
    }

    /**
     * Requests the renderer's position once during creation. None of the callbacks change any
     * state, so `Constants.currentProgress` is not updated from it.
     */
    public void getPositionInfo() {
        mClingPlayControl.getPositionInfo(new ControlReceiveCallback() {
            @Override
            public void success(IResponse response) {

            }

            @Override
            public void fail(IResponse response) {
            }

            @Override
            public void receive(IResponse response) {
            }
        });
    }

    /**
     * Casts the last playable URL. A control in state 3, the stopped state set by `InnerHandler`,
     * needs the URL sent again; any other state is resumed with play.
     */
    private void dlnaplay() {
        int currentState = mClingPlayControl.getCurrentState();
        // `Constants.dlnaUrl` is only set once an episode has reached the playable branch of
        // `getVideoUrl`; without it nothing is sent.
        if (Constants.dlnaUrl != null && !Constants.dlnaUrl.isEmpty()) {
            //3 表示已停止，需要重新投屏
            if (currentState == 3) {
                // Sends the URL as new media; a paused renderer goes to `continuetoPlay` instead.
                initDlnaPlayer();
            } else {
                continuetoPlay();
            }
        }

    }

    /**
     * Sends `Constants.dlnaUrl` to the selected renderer. On success it reports PLAY and
     * subscribes to transport and rendering events; on failure ERROR hides the cast controls.
     */
    private void initDlnaPlayer() {
        mClingPlayControl.playNew(Constants.dlnaUrl, new ControlCallback() {
            @Override
            public void success(IResponse response) {
                mHandler.sendEmptyMessage(PLAY_ACTION);
                // The subscriptions are made after a successful start.
                ClingManager.getInstance().registerAVTransport(mActivity);
                ClingManager.getInstance().registerRenderingControl(mActivity);
            }

            @Override
            public void fail(IResponse response) {
                mHandler.sendEmptyMessage(ERROR_ACTION);
            }
        });
    }


    /**
     * Resumes the current media without resending the URL, and reports the same PLAY or ERROR
     * outcome as a new cast.
     */
    private void continuetoPlay() {
        mClingPlayControl.play(new ControlCallback() {
            @Override
            public void success(IResponse response) {
                mHandler.sendEmptyMessage(PLAY_ACTION);
            }

            @Override
            public void fail(IResponse response) {
                mHandler.sendEmptyMessage(ERROR_ACTION);
            }
        });
    }

    /**
     * Sends the volume from `pos`; both callbacks ignore the result, so `pos` keeps the new value
     * even if the renderer refused it.
     */
    private void dlnasetVolume(int current) {
        mClingPlayControl.setVolume(current, new ControlCallback() {
            @Override
            public void success(IResponse response) {
            }

            @Override
            public void fail(IResponse response) {
            }
        });
    }

    /**
     * dlna播放进度
     */
    void setDnlaVideoSeekbar(int progress) {
        // Seeks the renderer to the given progress; the outcome is not reported back.
        mClingPlayControl.seek(progress, new ControlCallback() {
            @Override
            public void success(IResponse response) {
            }

            @Override
            public void fail(IResponse response) {
            }
        });
    }


    /**
     * dlna dialog
     */
    private void setDialog() {
        // Builds and shows the bottom device picker. Picking a device selects it globally,
        // highlights it and starts casting at once. The refresh icon spins and reloads the list
        // from `ClingManager`.
        dlnaDalog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dnla_buttom_dialog, null);
        root.findViewById(R.id.cancelIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlnaDalog.cancel();
            }
        });
        dnlaList = (RecyclerView) root.findViewById(R.id.dnlaList);
        dnlaList.setLayoutManager(new LinearLayoutManager(mActivity));
        dnlaList.setAdapter(dnlaSelectionAdapter);
        // This replaces any item listener set on the shared adapter by an earlier dialog.
        dnlaSelectionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads the same list the adapter shows, so the position matches the tapped row.
                ClingDevice clingDevice = mDnlaData.get(position);
                if (clingDevice != null) {
                    Constants.clingDevice = clingDevice;
                    ClingManager.getInstance().setSelectedDevice(Constants.clingDevice);
                    dnlaSelectionAdapter.setDevice(Constants.clingDevice);
                    dnlaSelectionAdapter.notifyDataSetChanged();
                    // Casting starts right after selection and goes through the same
                    // stopped-or-paused decision as the play button.
                    dlnaplay();
                }
                // The dialog closes after any tap, with or without a device.
                dlnaDalog.cancel();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        final ImageView refreshDLNaIv = (ImageView) root.findViewById(R.id.refreshDLNaIv);
        refreshDLNaIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spin is only visual; `refreshDeviceList` returns without waiting for new
                // devices.
                Animation rotateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_anim);
                refreshDLNaIv.startAnimation(rotateAnimation);
                refreshDeviceList();
            }
        });
        dlnaDalog.setContentView(root);
        Window dialogWindow = dlnaDalog.getWindow();
        // The dialog sits at the bottom, and the width set below makes it span the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);

        //获取屏幕的宽高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.x = 0;
        p.y = 0;
        // Width is the full display width in pixels.
        p.width = getResources().getDisplayMetrics().widthPixels;

        root.measure(0, 0);
        p.alpha = 5.0f;          //弹出框透明程度，
        dialogWindow.setAttributes(p);
        dlnaDalog.show();
    }


    /**
     * dnla监听
     */
    private class TransportStateBroadcastReceiver extends BroadcastReceiver {
        /**
         * Maps each transport-state action onto a handler message. Every broadcast also shows the
         * cast controls and pauses the local player if it is playing, so both never play at the
         * same time.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions outside the four registered in `registerReceivers` post nothing, but they
            // still run the two visibility steps below.
            String action = intent.getAction();
            if ("com.zane.androidupnpdemo.action.playing".equals(action)) {
                mHandler.sendEmptyMessage(PLAY_ACTION);
            } else if ("com.zane.androidupnpdemo.action.paused_playback".equals(action)) {
                mHandler.sendEmptyMessage(PAUSE_ACTION);
            } else if ("com.zane.androidupnpdemo.action.stopped".equals(action)) {
                mHandler.sendEmptyMessage(STOP_ACTION);
            } else if ("com.zane.androidupnpdemo.action.transitioning".equals(action)) {
                mHandler.sendEmptyMessage(TRANSITIONING_ACTION);
            }
            //如果dnlaLyt 是隐藏的 就显示
            if (dnlaLyt.getVisibility() == View.INVISIBLE) {
                // Any renderer report counts as an active cast; `InnerHandler` hides the controls
                // again on stop or error.
                dnlaLyt.setVisibility(View.VISIBLE);
            }
            // `performClick` toggles the player, so it is only pressed while the player is
            // playing.
            if (videoPlayView.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                videoPlayView.startButton.performClick();
            }
        }
    }

    /**
     * Applies every DLNA state change on the main thread. It keeps the control's numeric state (1
     * playing, 2 paused, 3 stopped) in step with the static `Constants` flags that `onClick`,
     * `dlnaplay` and episode switching read.
     */
    private final class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Paused: state 2 and the play icon. Pressing `dlna_playIv` then calls `dlnaplay`,
                // which resumes because the state is not 3.
                case PAUSE_ACTION:
                    mClingPlayControl.setCurrentState(2);
                    dlna_playIv.setImageResource(R.mipmap.dlna_play);
                    Constants.isDlNAPause = true;
                    Constants.isDlNAPlayer = false;
                    break;
                // Playing: state 1 and the pause icon, so the next press of `dlna_playIv` pauses.
                case PLAY_ACTION:
                    mClingPlayControl.setCurrentState(1);
                    dlna_playIv.setImageResource(R.mipmap.dlna_zanting);
                    Constants.isDlNAPlayer = true;
                    Constants.isDlNAPause = false;
                    break;
                // While the renderer transitions, both flags are true, so an episode switch still
                // stops the cast.
                case TRANSITIONING_ACTION:
                    Toasty.normal(mActivity, "ئۇلىنىۋاتىدۇ", Toast.LENGTH_SHORT).show();
                    Constants.isDlNAPlayer = true;
                    Constants.isDlNAPause = true;
                    break;
                // State 3 makes the next `dlnaplay` send the URL again, and progress restarts at 0
                // for the seek buttons.
                case STOP_ACTION:
                    mClingPlayControl.setCurrentState(3);
                    //停止播放
                    dnlaLyt.setVisibility(View.INVISIBLE);
                    Constants.isDlNAPlayer = false;
                    Constants.isDlNAPause = false;
                    Constants.currentProgress=0;
                    // Local playback resumes only when it was paused, for example by the receiver
                    // when the cast began.
                    if (videoPlayView.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                        videoPlayView.startButton.performClick();
                    }
                    break;
                // Errors reset the flags and hide the controls but leave the control state as it
                // was.
                case ERROR_ACTION:
                    Constants.isDlNAPlayer = false;
                    Constants.isDlNAPause = false;
                    dnlaLyt.setVisibility(View.INVISIBLE);
                    Toasty.normal(mActivity, "ئۈسكىنە ئۇلىنىش مەغلۇپ بولدى", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows each category string of the loaded video as one chip in the horizontal category strip.
     */
    private class InnerCategoryAdapter extends CommonAdapter<String> {
        public InnerCategoryAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String categoryBean, int position) {
            MTextView category_name = holder.getView(R.id.category_name);
            category_name.setText(categoryBean);
        }
    }


    /**
     * 用作举报使用
     */
    private void dialogReport() {
        // Builds the report dialog from the server-supplied reasons plus free text. The chosen
        // reasons and text are joined into `report_content` and sent against `srcId`, the source
        // id saved by `getVideoUrl`.
        final Dialog dlg = new Dialog(this, R.style.CustomDialog);
        LinearLayout dlgView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_report_layout, null);
        dlgView.findViewById(R.id.cancelIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        ListView reportList = dlgView.findViewById(R.id.reportList);
        final EditText report_edit = dlgView.findViewById(R.id.report_edit);
        // Needs `detailBean` loaded; the reason list comes from its report data.
        final ReportDialogListAdapter reportDialogListAdapter = new ReportDialogListAdapter(detailBean.getReport_data_list(), mActivity);
        reportList.setAdapter(reportDialogListAdapter);
        // The ListView is sized to show every reason, since it sits inside the dialog's own
        // layout.
        setListViewHeightBasedOnChildren(reportList);
        dlgView.findViewById(R.id.determineTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With reasons ticked, typed text is added to the ticked list, and then all
                // entries are joined one per line. Without ticks, the typed text alone is used.
                if (reportDialogListAdapter.getChekStatusList().size() > 0) {
                    if (!report_edit.getText().toString().trim().isEmpty()) {
                        report_content = report_edit.getText().toString().trim();
                        reportDialogListAdapter.getChekStatusList().add(report_content);
                    }
                    // For example, ticked ["A","B"] and typed "C" give "A\nB\nC".
                    report_content = join(reportDialogListAdapter.getChekStatusList());
                } else {
                    if (!report_edit.getText().toString().trim().isEmpty()) {
                        report_content = report_edit.getText().toString().trim();
                    }
                }
                // Nothing ticked and nothing typed leaves the field empty, and only a prompt is
                // shown.
                if (report_content.isEmpty()) {
                    Toasty.normal(mActivity, "مەزمۇن كىرگۈزۈڭ ، ياكى تاللاڭ", Toast.LENGTH_SHORT).show();
                } else {
                    // `srcId` is only set once an episode has reached the playable branch of
                    // `getVideoUrl`.
                    newVideoPlayModel.setReport(srcId, report_content, new NewVideoPlayView.SetReportLikeListener() {
                        @Override
                        public void onSuccess(String data) {
                            ServerMessage message = JsonUtils.getServerMessage(data);
                            if (message != null) {
                                Toasty.normal(mActivity, message.getTitle(), Toast.LENGTH_SHORT).show();
                                reportDialogListAdapter.getChekStatusList().clear();
                                report_edit.getText().clear();
                                // Ticks, text and `report_content` are reset only after a parsed
                                // success reply; an error keeps them for another try.
                                report_content = "";
                                dlg.dismiss();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            Toasty.normal(mActivity, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        dlg.setContentView(dlgView);
        int sw = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        // The dialog is 80% of the screen width, for example 864 px on a 1080 px display.
        lp.width = (int) (sw * 0.8);
        dlg.getWindow().setAttributes(lp);
        dlg.setCancelable(true);
        // Back cancels the dialog but an outside touch does not, so a half-filled report is not
        // lost by accident.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Holds the last composed report text between `dialogReport` clicks; it is cleared only after
     * a successful send.
     */
    String report_content = "";

    /**
     * 拼接
     *
     * @param array
     * @return
     */
    private String join(List<String> array) {
        // Joins the entries with a newline between each and none after the last; an empty list
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int len = array.size();
        for (String el : array) {
            builder.append(el);
            // The separator is skipped after the last element by comparing the running index with
            // `len - 1`.
            if (i < len - 1) {
                builder.append("\n");
            }
            i++;
        }
        return builder.toString();
    }

    /**
     * 动态修改高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Sets the ListView's height to fit every item, so the list shows in full without
        // scrolling. Items are measured unconstrained and their heights added, plus one divider
        // between each pair. Three 40 px rows with 1 px dividers give 120 + 2 = 122 px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {//listAdapter.getCount()返回数据项的数目
            // Each row is inflated fresh with no recycled view and measured with unspecified
            // specs.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // The computed height only takes effect once the layout params are set back on the view.
        listView.setLayoutParams(params);
    }


    /**
     * 显示视频声明
     */
    private void showVideoStatement() {
        // Shows both statement texts from `detailBean` in a dialog that the confirm button or an
        // outside touch closes.
        String ugTitle = detailBean.getStatementUgText();
        String cnTitle = detailBean.getStatementCnText();
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_video_statement, null);
        // The inflated layout is added with wrapping width and height, so the dialog sizes to the
        // statement text.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView ug = (TextView) layout.findViewById(R.id.statement_ug);
        TextView cn = (TextView) layout.findViewById(R.id.statement_cn);
        ug.setText(ugTitle);
        cn.setText(cnTitle);

        TextView btn_confirm = layout.findViewById(R.id.btn_confirm);

        // The confirm listener is attached after `show`; it still works because clicks are only
        // delivered later on the main thread.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
