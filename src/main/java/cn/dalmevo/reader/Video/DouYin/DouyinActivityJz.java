/*
 * Runs a vertical, one-video-per-screen feed of related videos with like, follow, comment and
 * share actions on each page. onCreate reads the intent extras, starts the local m3u8 server and
 * builds the views, then initDate fetches the first related-list page. That reply attaches the
 * pager listener, whose callbacks call playVideo for the selected page. playVideo picks a
 * downloaded m3u8 copy, a cached mp4 proxy URL or a URL fetched from the server, and
 * playVideoInfo_baidu starts it and prepares the next item. Selecting the last page loads another
 * page, and the lifecycle methods pause, resume and stop the player the activity last used.
 */
package cn.dalmevo.reader.Video.DouYin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import cn.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import cn.hdl.m3u8.M3U8DownloadTask;
import cn.hdl.m3u8.utils.MUtils;
import cn.hdl.m3u8.utils.NetSpeedUtils;
import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.bdvideo.widget.BDCloudVideoView;
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Event.CommentEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.RefreshView.VideoRefreshView;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.View.MyJZVideoPlayerDouYin;
import cn.dalmevo.reader.videoDown.DownloadUtil;
import cn.dalmevo.reader.videoDown.DwInfo;
import cn.dalmevo.reader.videoDown.FileNotFound;
import cn.dalmevo.reader.videoDown.M3u8Server;
import cn.dalmevo.reader.videoDown.OnDownloadListener;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.wx.goodview.GoodView;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Expects the intent extras "id" (the video whose related list is shown), and optionally "image",
 * "position" and "unixTime". It must be started with a layout that contains the recycler, the
 * comment panel and both tutorial overlays.
 */
public class DouyinActivityJz extends BaseSupportActivity {

    /**
     * Set to this in onCreate before initView runs, because initView builds the refresh header and
     * the comment list from it.
     */
    Context context;
    private static final String TAG = "DouyinActivityJz--";
    /**
     * WeChat API handle created in regToWeixin; shareUrlCircle sends every share request through
     * it.
     */
    private IWXAPI api;
    private RecyclerView mRecyclerView;
    private ViewPagerLayoutManager mLayoutManager;
    /**
     * The same list instance is handed to MyAdapter, so adding to it here and then calling
     * notifyDataSetChanged updates the pages. Every item is cast to Video when a page is selected
     * or played.
     */
    ArrayList<Object> videoList;
    ArrayList<Object> commentList;
    ImageLoader imageLoader;
    private MyAdapter mAdapter;
    boolean isPuase = false;
    /**
     * Id of the video the feed is built around. It is sent as "id" with every related-list
     * request, and it may be null if the extra is missing.
     */
    String ID = "0";
    String topImage = "";
    Video video;
    ImmersionBar immersionBar;
    RecyclerView recyclerView;
    /**
     * Page number of the related list. It is incremented before a load-more request and rolled
     * back on failure, never going below 1.
     */
    int page = 1;
    /**
     * Index of the selected page. getPlayInfo compares against it to drop stale replies, and
     * onResume replays this page.
     */
    int positionNow = 0;
    /**
     * Last playable URL returned by the video_get_url request.
     */
    String urlNow = "0";
    boolean statusVisible = false;
    /**
     * Draft comment text. It is kept after a failed post so that the next dialog opens prefilled,
     * and it is cleared only after a successful post.
     */
    String CommentContent = "";
    /**
     * Id of the comment being replied to. It is empty for a top-level comment and set by
     * onCommentEvent for a reply.
     */
    String CommentId = "";
    /**
     * Hint text for the comment dialog. It is empty for a top-level comment and becomes "user :
     * ..." for a reply.
     */
    String CommentUserName = "";
    /**
     * Page of the comment list. It is reset to 1 on every refresh and on every page change, and it
     * is rolled back on a failed load-more.
     */
    int commentPage = 1;
    View mask, hideMask;
    RelativeLayout commentLayout;
    String action = "";
    public boolean isDouyinFrist = true;
    final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
    /**
     * vInfo values of videos whose uploader was followed during this visit. playVideo keeps the
     * follow button hidden for these even when the item's own followStatus is stale.
     */
    ArrayList<String> followList = new ArrayList<>();
    CommentDialog commentDialog;
    ListAdapter adapterComment;
    /**
     * Time order toggled between "new" and "old". It keeps its value across panel openings, so a
     * later switch to time sort reuses the last direction.
     */
    String commentTimeOrder = "new";
    /**
     * Holds "hand" while the hand sort is selected and "" after the user switches to time sort;
     * the time button reads it to decide between switching and toggling.
     */
    String commentHand = "";
    /**
     * The value actually sent as "ord" in comment list requests. It is copied from commentHand or
     * commentTimeOrder whenever a sort button is tapped.
     */
    String commentDefultOrder = "hand";
    private int m3u8TsFileSize = 0;
    /**
     * Handler and repeating task for the tutorial scroll in autoScrollTech.
     */
    Handler handler;
    Runnable runnable;
    TwinklingRefreshLayout refreshLayout;
    BallPulseView buttom_progress;
    /**
     * Passed through from the intent and sent as "t" in the first related-list request and in
     * every video_get_url request; it becomes "" when the extra is missing.
     */
    String unixTime;
    /**
     * Sent as "i" with requests. An incoming position p becomes p + 1 (position 3 is sent as 4),
     * and a missing extra becomes 0.
     */
    int fromIndex;
    TextView commentTitleCount;
    LoadingDialog loadingDialog;
    /**
     * Caching HTTP proxy shared by the application. playVideo plays an mp4 through it only when
     * isCached reports the whole file as stored.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Seek bar of the page last passed to playVideo. It is rebound on every playVideo call, so the
     * polling thread and the prepared listener always write to the current page's bar.
     */
    private SeekBar videoSeekbar;
    private TextView testRul;
    /**
     * Duration read from the player once it is prepared, and used as the seek bar maximum so that
     * getCurrentPosition values map straight onto progress. It is reset to 0 whenever a page is
     * released.
     */
    private int getSeekbarDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView. Keep-screen-on stops the
        // display from sleeping while videos loop.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_douyin_jz);
        try {
            // tempDir receives m3u8 downloads and keys; tempSaveDir is where finished copies are
            // looked up. tempSaveDir ends in "/" so that tempSaveDir + hash forms a child path
            // directly. Both must be set before M3u8Server.setRootPath below.
            tempDir = FileUtils.getDiskCacheDir(this) + "/m3d";
            tempSaveDir = FileUtils.getDiskCacheDir(this) + "/m3v/";
            immersionBar = ImmersionBar.with(this)
                    .fullScreen(true)
                    .statusBarAlpha(0.0f)
                    .hideBar(BarHide.FLAG_HIDE_BAR);
            immersionBar.init();
        } catch (Exception i) {

        }
        // The root path is set before execute so that the server starts on the saved-video
        // directory; M3u8Server.finish in onDestroy pairs with this execute.
        M3u8Server.setRootPath(tempSaveDir);
        M3u8Server.execute();
        // Registration lets onCommentEvent receive reply requests; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // -1 marks a missing extra.
        fromIndex = getIntent().getIntExtra("position", -1);
        if (fromIndex == -1) {
            fromIndex = 0;
        } else {
            fromIndex = fromIndex + 1;
        }
        unixTime = getIntent().getStringExtra("unixTime");
        if (unixTime == null) {
            unixTime = "";
        }
        // Screen height divided by width; for example 2340 / 1080 is about 2.17. playVideo and
        // onBindViewHolder switch to fill mode only when this exceeds 1.85.
        NurApplication.ScreenScale = (float) ScreenUtils.getScreenHeight(this) / (float) ScreenUtils.getScreenWidth(this);
        ID = getIntent().getStringExtra("id");
        topImage = getIntent().getStringExtra("image");
        if (topImage == null) {
            topImage = "";
        }
        // Registered here so that the API is ready before any share button can be tapped.
        regToWeixin();
        imageLoader = ImageLoader.getInstance();
        context = this;
        // initView must run before initDate, because the reply to initDate uses mRecyclerView,
        // mAdapter and mLayoutManager.
        initView();
        initDate();

        try {

            // Decides whether to show the tutorial. If no dismissal time is stored (0), it is
            // shown. Otherwise it is shown again once 1296000000 ms have passed since the last
            // dismissal, which is 1296000000 / 86400000 = 15 days. Any failure here leaves the
            // stored flag as it was.
            long fristTime = PreferencesUtils.getLong(this, "douyinFristTime", 0);
            if (fristTime == 0) {
                PreferencesUtils.putBoolean(this, "isDouyinFrist", true);
            } else {
                Loger.e("fristTime", (System.currentTimeMillis() - fristTime) / 1000 + "秒");
                if ((System.currentTimeMillis() - fristTime) >= 1296000000L) {
                    PreferencesUtils.putBoolean(this, "isDouyinFrist", true);
                } else {
                    PreferencesUtils.putBoolean(this, "isDouyinFrist", false);
                }
            }
        } catch (Exception e) {

        }
        // Reads back the flag written above; the default true means a missing preference shows the
        // tutorial.
        isDouyinFrist = PreferencesUtils.getBoolean(this, "isDouyinFrist", true);
        if (isDouyinFrist == true) {
            findViewById(R.id.help1).setVisibility(View.VISIBLE);
        }

        // The tutorial is two steps: tapping the first overlay swaps it for the second.
        findViewById(R.id.help1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.help1).setVisibility(View.GONE);
                findViewById(R.id.help2).setVisibility(View.VISIBLE);

            }
        });

        // Dismissing the second overlay stores false along with the current time, which the 15-day
        // check in onCreate measures against on later visits.
        findViewById(R.id.help2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.help1).setVisibility(View.GONE);
                findViewById(R.id.help2).setVisibility(View.GONE);
                isDouyinFrist = false;
                PreferencesUtils.putBoolean(DouyinActivityJz.this, "isDouyinFrist", isDouyinFrist);
                PreferencesUtils.putLong(DouyinActivityJz.this, "douyinFristTime", System.currentTimeMillis());
            }
        });

        // Obtained at the end of onCreate, which still precedes onResume, the first place
        // playVideo can reach proxy.isCached.
        proxy = NurApplication.getProxy(this);
    }

    //自动滑动教学
    void autoScrollTech() {
        // Runs only while the tutorial flag is set. Every 4 s it posts three 30 dp smoothScrollBy
        // calls to the recycler, at 0, 500 and 1000 ms, and then reposts itself. The loop stops at
        // the first tick after isDouyinFrist becomes false, which happens when page 1 is selected
        // or when the second overlay is dismissed.
        isDouyinFrist = PreferencesUtils.getBoolean(this, "isDouyinFrist", true);
        if (isDouyinFrist == true) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (isDouyinFrist == true) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivityJz.this, 30), 0);
                            }

                        }, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivityJz.this, 30), 0);
                            }

                        }, 500);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivityJz.this, 30), 0);
                            }

                        }, 1000);
                        // Reposting the same runnable makes the hint repeat; the isDouyinFrist
                        // check at the top ends the cycle.
                        handler.postDelayed(this, 4000);
                    }
                }
            };

            handler = new Handler();
            handler.postDelayed(runnable, 4000);
        }
    }

    /**
     * Creates the WeChat API object used by shareUrlCircle and registers the app id with it.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void initView() {
        // The pager layout manager shows one full-screen item at a time and reports page changes
        // through the listener set in initListener.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        // Kept hidden until initDate's reply fills the list.
        mRecyclerView.setVisibility(View.GONE);
        videoList = new ArrayList<>();
        mAdapter = new MyAdapter(videoList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        hideMask = findViewById(R.id.hideMask);
        mask = findViewById(R.id.mask);
        // Tapping the mask closes an open comment panel. The panel slides down by its own height
        // (Y from 0 to 1.0 of itself) over 300 ms while the mask fades out. The same closing
        // sequence appears in the toComment handler and in onKeyDown.
        hideMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    translateAnimation.setDuration(300);
                    translateAnimation.setInterpolator(new DecelerateInterpolator());
                    commentLayout.startAnimation(translateAnimation);
                    commentLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(300);
                    alphaAnimation.setInterpolator(new DecelerateInterpolator());
                    mask.setAnimation(alphaAnimation);
                    mask.setVisibility(View.GONE);

                }
            }
        });

        // The refresh layout drives the comment list: pull-down reloads page 1 and auto load-more
        // appends pages. The listener itself is installed by initCommentListDate.
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new VideoRefreshView(context));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        buttom_progress = new BallPulseView(context);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        // Posted so that the header and footer are set again once the layout has been attached and
        // measured.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new VideoRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        commentTitleCount = (TextView) findViewById(R.id.commentTitleCount);

        // The activity-level "write a comment" view closes the panel if it is open, clears any
        // reply target so that the post is top-level, and opens the input dialog.
        findViewById(R.id.toComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    translateAnimation.setDuration(300);
                    translateAnimation.setInterpolator(new DecelerateInterpolator());
                    commentLayout.startAnimation(translateAnimation);
                    commentLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(300);
                    alphaAnimation.setInterpolator(new DecelerateInterpolator());
                    mask.setAnimation(alphaAnimation);
                    mask.setVisibility(View.GONE);
                }
                CommentId = "";
                CommentUserName = "";
                openCommentDialog();
            }
        });
    }

    private void initListener() {
        // Called from initDate's reply, so it runs only once the list has data to index.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {

                // The first call plays item 0 and sets isInitComplete. Later calls replay
                // positionNow only when it is above 0.
                Loger.e(TAG, "onInitComplete" + positionNow);
                if (isInitComplete) {
                    if (positionNow > 0) {
                        video = (Video) videoList.get(positionNow);
                        playVideo(positionNow);
                    }
                } else {
                    video = (Video) videoList.get(0);
                    playVideo(0);
                    isInitComplete = true;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // isNext true means the user moved forward, so the released page is child view 0;
                // moving back releases child 1. For example, swiping from page 2 to 3 gives
                // onPageRelease(true, 2); with positionNow 2 it calls releaseVideo(0).
                Loger.e(TAG, "原位置：" + positionNow + " 释放位置:" + position + " 下一页:" + isNext);
                int index;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                getSeekbarDuration = 0;
                // Only the page that was playing is released, so the player of a page merely
                // scrolled past is left alone.
                if (positionNow == position) {
                    releaseVideo(index);
                }

                try {
                    if (statusVisible) ;
                } catch (Exception e) {

                }

            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // Updates the shared video and positionNow before anything else, because
                // playVideo, getPlayInfo and the comment panel all read them.
                Loger.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + bottom);
                commentPage = 1;
                video = (Video) videoList.get(position);
                positionNow = position;
                // Reaching the second page counts as having learned the swipe, so the tutorial
                // flag is cleared.
                if (position == 1) {
                    try {
                        isDouyinFrist = false;
                        PreferencesUtils.putBoolean(DouyinActivityJz.this, "isDouyinFrist", isDouyinFrist);
                    } catch (Exception e) {

                    }

                }

                // Every page except the last is played here. Selecting the last index instead
                // requests the next related page; with 10 items, selecting index 9 sends page 2
                // and appends its items when the reply arrives.
                if (position != videoList.size() - 1) {
                    playVideo(position);
                }

                if (position == videoList.size() - 1) {
                    Loger.e(TAG, "刷新:" + position);
                    page++;
                    OkHttpUtils.get().url(Constants.getUrl())
                            .addParams("a", "video_related_list")
                            .addParams("id", "" + ID)
                            .addParams("page", "" + page)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Undoes the increment so that the same page is requested
                                    // again next time, never going below 1.
                                    page--;
                                    if (page < 1) {
                                        page = 1;
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Loger.e("related_list", "page" + page);
                                    videoList.addAll(JsonUtils.getNewsList(response, "related_list"));
                                    mAdapter.notifyDataSetChanged();

                                }
                            });
                }
            }
        });
    }

    /**
     * Player and thumbnail of the page last passed to playVideo. The lifecycle methods, the
     * buffering listener and the close button act on these fields.
     */
    BDCloudVideoView douyinView;
    SimpleDraweeView img_thumb;
    /**
     * Main-thread handler that delays the thumbnail fade in playVideoInfo_baidu.
     */
    Handler mHandler = new Handler();
    /**
     * Separates the first onInitComplete, which plays item 0, from later ones.
     */
    boolean isInitComplete = false;
    private View buttomLayout;

    private void playVideo(int position) {
        // Takes child 0 as the selected page, so it relies on the pager keeping the current page
        // as the first attached child. When nothing is attached the next line throws, and onResume
        // swallows that exception.
        View itemView = mRecyclerView.getChildAt(0);
        douyinView = (BDCloudVideoView) itemView.findViewById(R.id.bd_video_view);
        img_thumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
        RelativeLayout rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        ImageView startButton = (ImageView) itemView.findViewById(R.id.startButton);
        videoSeekbar = (SeekBar)itemView.findViewById(R.id.videoSeekbar);
        // Touching the bar restarts a paused video and hides its start button. Releasing the bar
        // seeks to the chosen progress, but only while playing, because progress maps one-to-one
        // onto player position after onPrepared sets the maximum.
        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(!douyinView.isPlaying()){
                    douyinView.start();
                    if(startButton.getVisibility()==View.VISIBLE){
                        startButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int seekTo = seekBar.getProgress();
                if(douyinView.isPlaying()){
                    douyinView.seekTo(seekTo);
                }
            }
        });

        TextView elanButton1 = (TextView) itemView.findViewById(R.id.elanButton1);
        TextView elanButton2 = (TextView) itemView.findViewById(R.id.elanButton2);
        ImageView addUser = (ImageView) itemView.findViewById(R.id.add_user);
        Video video = (Video) videoList.get(position);

        // The cast makes this float division. For example 1920 / 1080 = 1.78, which falls between
        // 1.7 and 1.83 and counts as tall. A zero width gives Infinity or NaN, and either fails
        // the range test.
        float videoScale = (float) video.getHeight() / video.getWidth();
        boolean videoIsTall = false;
        if (videoScale > 1.7 && videoScale < 1.83) {
            videoIsTall = true;
        }
        Loger.e("ScreenScale", "-- " + NurApplication.ScreenScale);
        // Only a tall video on a screen taller than 1.85 uses scaling mode 3 with a CENTER_CROP
        // thumbnail; every other case uses mode 1 with FIT_CENTER. onBindViewHolder applies the
        // same rule, so the thumbnail and the video line up.
        if (NurApplication.ScreenScale > 1.85f && videoIsTall == true) {
            douyinView.setVideoScalingMode(3);
            img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            douyinView.setVideoScalingMode(1);
            img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        Loger.e("followStatus", video.getFollowStatus() + "_" + NurApplication.token);
        // The follow button stays hidden for uploaders followed during this visit or already
        // followed (non-zero status); otherwise it fades in over 300 ms.
        if (followList.contains(video.getvInfo())) {
            addUser.setVisibility(View.INVISIBLE);
        } else if (video.getFollowStatus() == 0) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            addUser.setAnimation(alphaAnimation);
            addUser.setVisibility(View.VISIBLE);
        } else {
            addUser.setVisibility(View.INVISIBLE);
        }
        // A player that is already playing is not restarted, so repeated calls such as onResume
        // after a short pause do not reload it.
        if (douyinView.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYING) {
            // already playing, nothing to restart
        } else {
            try {
                // For ad items the two ad buttons switch to their highlighted backgrounds 8 s
                // after playback starts.
                if (video.getAdDouyin() != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            elanButton1.setBackgroundResource(R.drawable.button_bg1);
                            elanButton2.setBackgroundResource(R.drawable.button_bg1_red);
                        }
                    }, 8000);

                }
            } catch (Exception e) {

            }

            startButton.setVisibility(View.GONE);

            // Only items marked "1" may use a local copy. The URL is split at its last dot. For
            // ".../a/b.m3u8", name is ".../a/b" and type is ".m3u8". The hashCode of name, for
            // example "12345" or a negative value such as "-98765", names the download folder.
            if (video.getIsDown() != null && !video.getIsDown().isEmpty()
                    && video.getIsDown().equals("1")) {
                String mp4 = video.getMp4();
                if (!mp4.isEmpty()) {
                    int indexx = mp4.lastIndexOf(".");
                    String name = mp4.substring(0, indexx);
                    String type = video.getMp4().substring(indexx);
                    if (type.equals(".m3u8")) {
                        String url = m3u8Url(String.valueOf(name.hashCode()));
                        if (!url.isEmpty()) {
                            // A downloaded playlist is played through a loopback HTTP URL on port
                            // 8999, with the local playlist path as its path.
                            String out = String.format("http://127.0.0.1:%d/%s", 8999, url);
                            playVideoInfo_baidu(out, douyinView, position);
                            getSDNetPlayInfo(video);
                        } else {
                            getPlayInfo(position, douyinView, video);
                        }
                    } else if (type.equals(".mp4")) {
                        /**
                         * 判断视频是否缓存好
                         */
                        if (proxy.isCached(video.getMp4())) {
                            String proxyUrl = proxy.getProxyUrl(video.getMp4());
                            playVideoInfo_baidu(proxyUrl, douyinView, position);
                            getSDNetPlayInfo(video);
                        } else {
                            getPlayInfo(position, douyinView, video);
                        }
                    } else {
                        getPlayInfo(position, douyinView, video);
                    }
                } else {
                    getPlayInfo(position, douyinView, video);
                }
                // If the local server cannot find a file for this playlist, playback falls back to
                // a fresh server URL for the same position and video.
                M3u8Server.setOnFileNotFound(new FileNotFound() {
                    @Override
                    public void error() {
                        getPlayInfo(position, douyinView, video);
                    }
                });
            } else {
                getPlayInfo(position, douyinView, video);
            }
        }
    }

    /**
     * Asks the server for a playable URL for the given video. The reply is dropped when the user
     * has since moved to another page, so a slow reply cannot start the wrong video. Playback
     * starts only when the status is "normal".
     */
    private void getPlayInfo(int position, BDCloudVideoView douyinView, Video video) {
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "video_get_url")
                .addParams("id", "" + video.getId())
                .addParams("i", "" + fromIndex)
                .addParams("t", unixTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (position != positionNow) {
                            return;
                        }
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                            urlNow = JsonUtils.getVideoUrl(response);
                            playVideoInfo_baidu(urlNow, douyinView, position);
                        }
                    }
                });
    }

    /**
     * Sends the same video_get_url request, with the same parameters as getPlayInfo, for a video
     * that playVideo already started from a local copy or from the cache.
     */
    private void getSDNetPlayInfo(Video video) {
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "video_get_url")
                .addParams("id", "" + video.getId())
                .addParams("i", "" + fromIndex)
                .addParams("t", unixTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * 初始化百度云播放器
     * @param url
     * @param douyinView
     * @param position
     */
    private boolean isUrl = true;
    /**
     * Starts url on the given player, then prepares the next item. isUrl gates the path: it is
     * forced true when the player is not playing and cleared after starting, so a player that is
     * still playing is never given its path again. The prepared listener sizes the seek bar; the
     * buffering listener fades the thumbnail and starts seek polling.
     */
    private void playVideoInfo_baidu(String url, BDCloudVideoView douyinView, int position) {
        douyinView.setmOnBufferingListener(new BDCloudVideoView.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                // Integer arithmetic. For percent 0, or while the duration is still 0, the product
                // is 0 and the thumbnail fades 80 ms later. With a duration of 15000, percent 1
                // gives 150 and the fade is skipped.
                if(percent*douyinView.getDuration()/100==0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_thumb.animate()
                                    .alpha(0)
                                    .start();
                        }

                    }, 80);
                }
                // Polls the activity's douyinView field, which is the player last set up by
                // playVideo, rather than the player passed to this method.
                getSeekbarProgress(DouyinActivityJz.this.douyinView);
            }
        });

        if(!douyinView.isPlaying()){
            isUrl = true;
        }
        douyinView.setLogEnabled(false);
        if(isUrl){
            douyinView.setVideoPath(url);
            douyinView.start();
            isUrl = false;
        }

        // Looping keeps the page playing until it is released.
        douyinView.setLooping(true);
        douyinView.setSetOnMPreparedListener(new BDCloudVideoView.setOnMPreparedListener() {
            @Override
            public void onPrepared(long prepareTime) {
                // Reads the duration from the activity field, which is the same player when this
                // method was called from playVideo.
                getSeekbarDuration = DouyinActivityJz.this.douyinView.getDuration();
                videoSeekbar.setMax(getSeekbarDuration);
        }});

        // Nothing to prepare after the last item.
        if (position + 1 >= videoList.size()) {
            return;
        }
        Video video = (Video) videoList.get(position + 1);
        int indexx = video.getMp4().lastIndexOf(".");
        String name = video.getMp4().substring(0, indexx);
        String type = video.getMp4().substring(indexx);
        // For a next item in m3u8 form, a download starts only when storage permission is granted
        // and no folder named after its hash exists yet. onDownload also refuses while another
        // download is running.
        if (type.equals(".m3u8")) {
            if (AndPermission.hasPermissions(this, perimissonArray)) {
                if (m3u8FileHashName(String.valueOf(name.hashCode())).isEmpty()) {
                    onDownload(video.getMp4(), String.valueOf(name.hashCode()));
                }
            }

            /**
             * 下一个视频自动缓存
             * */
        } else if (type.equals(".mp4")) {
            String proxyUrl = proxy.getProxyUrl(video.getMp4());
            /**
             * 下一个视频自动缓存
             * */
        }
    }

    /**
     * Variant for the JZ player. It puts the URL under "URL_KEY_DEFAULT" in an ordered map, sets
     * it up, clears any saved progress so that playback starts at 0, starts it, and then applies
     * the same next-item m3u8 logic as playVideoInfo_baidu.
     */
    private void playVideoInfo(String url, MyJZVideoPlayerDouYin jcVideoPlayerDouYin, final int position) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("URL_KEY_DEFAULT", url);
        jcVideoPlayerDouYin.setUp(new Object[]{map, true}, 0, 1, "");
        MyJZVideoPlayerDouYin.clearSavedProgress(this, url);
        jcVideoPlayerDouYin.startVideo();

        Video video = (Video) videoList.get(position + 1);
        int indexx = video.getMp4().lastIndexOf(".");
        String name = video.getMp4().substring(0, indexx);
        String type = video.getMp4().substring(indexx);
        if (type.equals(".m3u8")) {
            if (AndPermission.hasPermissions(this, perimissonArray)) {
                if (m3u8FileHashName(String.valueOf(name.hashCode())).isEmpty()) {
                    onDownload(video.getMp4(), String.valueOf(name.hashCode()));
                }
            } else {
                //你没有权限
            }

            /**
             * 下一个视频自动缓存
             * */

        } else if (type.equals(".mp4")) {
            String proxyUrl = proxy.getProxyUrl(video.getMp4());
            /**
             * 下一个视频自动缓存
             * */
        }
    }

    /**
     * Storage permissions checked before any local m3u8 lookup or download.
     */
    String[] perimissonArray = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns the local playlist path for a hash, or "" when permission is missing or no folder
     * exists. For hash "12345" it returns tempSaveDir + "12345/12345.m3u8". The key path is set
     * before the existence check, so it is tempSaveDir alone when the folder is absent.
     */
    private String m3u8Url(String fileName) {
        if (!AndPermission.hasPermissions(this, perimissonArray)) {
            //你没有权限
            return "";
        }
        String hashName = m3u8FileHashName(fileName);
        M3u8Server.setKeyPath(tempSaveDir + hashName);
        if (!hashName.isEmpty()) {
            return tempSaveDir + hashName + File.separator + hashName + ".m3u8";
        }
        return "";
    }

    /**
     * Returns fileName when tempSaveDir + fileName exists and "" otherwise; both callers treat ""
     * as "not downloaded".
     */
    private String m3u8FileHashName(String fileName) {
        if (new File(tempSaveDir + fileName).exists()) {
            return fileName;
        }
        return "";
    }

    /**
     * 缓存地址
     */
    public String tempDir = "";
    /**
     * Unlike tempDir, this path ends with "/", so callers append names directly; code using
     * tempDir adds the "/" itself.
     */
    public String tempSaveDir = "";

    /**
     * Allows only one m3u8 download at a time. onDownload clears it, and only task1's onSuccess or
     * onError sets it back; a failure reported by DownloadUtil leaves it false.
     */
    boolean isDown = true;
    /**
     * Copies the key file first, then fetches the playlist into tempDir/hash/hash.m3u8 with
     * DownloadUtil, and in parallel runs task1 to download the stream segments. The save path is
     * given as the "m3v" cache folder, the tempDir folder for this hash, and the hash.
     */
    public void onDownload(String path, String hashCode) {
        if (!isDown) {
            return;
        }
        isDown = false;
        saveM3u8Key(hashCode);
        //out
        String filePath = tempDir + "/";
        // For tempDir ".../m3d" and hash "12345", the folder is ".../m3d/12345", the same one
        // saveM3u8Key creates.
        String downloadFiledir = filePath + hashCode;
        DwInfo dwInfo = new DwInfo();
        DownloadUtil.get().download(path, downloadFiledir, hashCode + ".m3u8", dwInfo,
                new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(DwInfo info) {
                        Log.d("====", info.file.getPath());
                    }

                    @Override
                    public void onDownloading(DwInfo info) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e, DwInfo failDwinfo) {

                    }
                });


        //save
        String ts = FileUtils.getDiskCacheDir(this) + "/m3v";
        // task1 is a single shared task, and the isDown guard above keeps its downloads from
        // overlapping.
        task1.setSaveFilePath(ts, filePath + hashCode, hashCode);
        task1.download(path, new cn.hdl.m3u8.bean.OnDownloadListener() {

            @Override
            public void onStart() {
                /**
                 * 此处获取task.getTaskId() 即为该m3u8任务的唯一标识
                 */
                System.out.println("ccccccc===" + task1.getTaskId() + "开始下载了");
            }

            @Override
            public void onProgress(long curLength) {
                // Reports the bytes added since the previous callback, formatted by NetSpeedUtils,
                // and then remembers the current length. lastLength is shared across downloads and
                // is never reset between them.
                if (curLength - lastLength > 0) {
                    String speed = NetSpeedUtils.getInstance().displayFileSize(curLength - lastLength) + "/s";
                    System.out.println("ccccccc===" + task1.getTaskId() + "speed = " + speed);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("ccccccc===更新了");
                        }
                    });
                    lastLength = curLength;
                }
            }

            @Override
            public void onSuccess() {
                System.out.println("ccccccc===" + task1.getTaskId() + "下载完成了");
                isDown = true;
            }

            @Override
            public void onError(Throwable errorMsg) {
                //m3u8本地文件夹删除
                MUtils.clearDir(new File(filePath));
                System.out.println("ccccccc===" + task1.getTaskId() + "出错了" + errorMsg);
                // Reopens the guard so that a later item can start a download.
                isDown = true;
            }

            @Override
            public void onDownloading(long itemFileSize, int totalTs, int curTs) {
                System.out.println("ccccccc===" + task1.getTaskId() + "下载中....." + "itemFileSize=" + itemFileSize + "\ttotalTs=" + totalTs + "\tcurTs=" + curTs);
            }
        });
    }

    private long lastLength = 0;

    M3U8DownloadTask task1 = new M3U8DownloadTask();

    /**
     * Copies the bundled key file from the assets into tempDir/videoName/ff_hls_enc.key, creating
     * the folder if needed. It runs before the downloads start, so the folder and key already
     * exist when they run. Any I/O failure is printed and swallowed.
     */
    private void saveM3u8Key(String videoName) {
        //本地文件路径
        File videoDir = new File(tempDir + "/" + videoName);
        //创建文件夹
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        //assets文件下的文件名
        String fileName = "m3u8Key/ff_hls_enc.key";
        try {
            File file = new File(videoDir + File.separator + "ff_hls_enc.key");
            InputStream in;
            //保存
            in = getResources().getAssets().open(fileName);
            FileOutputStream out = new FileOutputStream(file);

            int len;
            // Copies through an 8 MB buffer (1024 × 1024 × 8 = 8,388,608 bytes) until read returns
            // -1.
            byte[] buffer = new byte[1024 * 1024 * 8];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseVideo(int index) {
        // index comes from onPageRelease: 0 when moving forward, 1 when moving back.
        View itemView = mRecyclerView.getChildAt(index);
        final BDCloudVideoView douyinView = (BDCloudVideoView) itemView.findViewById(R.id.bd_video_view);
        SimpleDraweeView img_thumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
        // Raises the thumbnail's alpha again from the 0 it was faded to, so that the page shows
        // its cover when it returns.
        img_thumb.animate()
                .alpha(100)
                .start();
        // Makes the next playVideoInfo_baidu call load a path again.
        isUrl = true;
        // Stops the released player 100 ms later. The player is captured in a final local, so the
        // new page's player in the douyinView field is not affected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                douyinView.stopPlayback();
            }
        }, 100);

    }

    void initDate() {
        // Loads page 1 of the related list; only this first request also carries "i" and "t". On
        // success the recycler is shown and the pager listener attached, and the list is replaced
        // by the related items. The main video is inserted at index 0 when the reply contains it.
        // If the request fails, the recycler stays hidden.
        page = 1;
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "video_related_list")
                .addParams("id", "" + ID)
                .addParams("page", "" + page)
                .addParams("i", "" + fromIndex)
                .addParams("t", unixTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        initListener();
                        videoList.clear();
                        videoList.addAll(JsonUtils.getNewsList(response, "related_list"));


                        Video tVideo = JsonUtils.getSimpleVideo(response);
                        if (tVideo != null) {
                            videoList.add(0, tVideo);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });

    }

    void initCommentListDate() {

        // Built from the activity-level video, which onPageSelected keeps pointing at the current
        // page.
        commentTitleCount.setText("بارلىق ئىنكاس(" + video.getCommentCount() + ")");
        // A new list and adapter each time the panel opens, so comments from the previous video
        // never show.
        commentList = new ArrayList<>();
        adapterComment = new ListAdapter(this, commentList);
        recyclerView.setAdapter(adapterComment);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-down loads page 1 with the current order and replaces the list.
                commentPage = 1;
                Loger.e("ord--", commentDefultOrder);
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", "video_comment_list_v3")
                        .addParams("id", video.getId())
                        .addParams("ord", commentDefultOrder)
                        .addParams("page", "" + commentPage)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                commentList.clear();
                                commentList.addAll(JsonUtils.getNewsList(response, "comment_list"));
                                adapterComment.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the next page and appends it; on failure the page number is
                // rolled back, never going below 1.
                commentPage++;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a", "video_comment_list_v3")
                        .addParams("id", video.getId())
                        .addParams("ord", commentDefultOrder)
                        .addParams("page", "" + commentPage)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                commentPage--;
                                if (commentPage < 1) {
                                    commentPage = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                commentList.addAll(JsonUtils.getNewsList(response, "comment_list"));
                                adapterComment.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });
        // Triggers the first load through onRefresh.
        refreshLayout.startRefresh();
        initCommentOrderButton();
    }

    /**
     * Resets sorting to "hand" each time it runs: the time-highlight colours set first are
     * immediately replaced by the hand-highlight colours. It also installs the two sort button
     * handlers.
     */
    void initCommentOrderButton() {
        TextView commentTimetxt = (TextView) findViewById(R.id.commentfortime);
        TextView commentHandtxt = (TextView) findViewById(R.id.commentforhand);
        ImageView commentDirectionImg = (ImageView) findViewById(R.id.commentDirection);
        commentHandtxt.setTextColor(SkinCompatResources.getColor(this,R.color.main_tab_text));
        commentTimetxt.setTextColor(SkinCompatResources.getColor(this,R.color.colorPrimary));
        commentDirectionImg.setColorFilter(SkinCompatResources.getColor(this,R.color.colorPrimary));

        commentHand = "hand";
        commentHandtxt.setTextColor(SkinCompatResources.getColor(this,R.color.colorPrimary));
        commentTimetxt.setTextColor(SkinCompatResources.getColor(this,R.color.main_tab_text));
        commentDirectionImg.setColorFilter(SkinCompatResources.getColor(this,R.color.main_tab_text));
        commentDefultOrder = commentHand;
        // Selecting the hand sort restores commentHand to "hand" and reloads.
        commentHandtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentHand = "hand";
                commentHandtxt.setTextColor(SkinCompatResources.getColor(DouyinActivityJz.this,R.color.colorPrimary));
                commentTimetxt.setTextColor(SkinCompatResources.getColor(DouyinActivityJz.this,R.color.main_tab_text));
                commentDirectionImg.setColorFilter(SkinCompatResources.getColor(DouyinActivityJz.this,R.color.main_tab_text));
                commentDefultOrder = commentHand;
                refreshComment();
            }
        });
        // The first tap after the hand sort only switches to time sort and keeps the stored
        // direction. Later taps toggle between "new" and "old" and update the label and arrow.
        // Starting from hand: the first tap sends "new", the second "old", the third "new" again.
        commentTimetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentHandtxt.setTextColor(SkinCompatResources.getColor(DouyinActivityJz.this,R.color.main_tab_text));
                commentTimetxt.setTextColor(SkinCompatResources.getColor(DouyinActivityJz.this,R.color.colorPrimary));
                commentDirectionImg.setColorFilter(SkinCompatResources.getColor(DouyinActivityJz.this,R.color.colorPrimary));
                if (commentHand.equals("hand")) {
                    commentHand = "";
                } else {
                    if (commentTimeOrder.equals("new")) {
                        commentTimeOrder = "old";
                        commentTimetxt.setText("كونا ئىنكاس");
                        commentDirectionImg.setImageResource(R.mipmap.direction_down);
                    } else {
                        commentTimeOrder = "new";
                        commentTimetxt.setText("يېڭى ئىنكاس");
                        commentDirectionImg.setImageResource(R.mipmap.direction_up);
                    }
                }
                commentDefultOrder = commentTimeOrder;
                refreshComment();
            }
        });
    }

    /**
     * startRefresh runs the onRefresh handler again, so the list reloads from page 1 with the
     * newly chosen "ord".
     */
    void refreshComment() {
        refreshLayout.startRefresh();
    }

    void openCommentDialog() {
        // A guest is sent to login and a user without a bound phone to BindPhoneActivity; neither
        // reaches the dialog.
        if (NurApplication.token.equals("")) {
            Toasty.normal(this, "تېخى تېزىملىتىپ كىرمەپسىز").show();
            startLogin();
            return;
        } else if (NurApplication.phone_bind == false) {
            Toasty.normal(this, "تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ").show();
            Intent i = new Intent(DouyinActivityJz.this, BindPhoneActivity.class);
            startActivity(i);
            return;
        }
        // The dialog opens with the saved draft and with the reply hint, which is empty for a
        // top-level comment.
        commentDialog = new CommentDialog();
        commentDialog.setContent(CommentContent);
        commentDialog.setHintContent(CommentUserName);
        commentDialog.setPostClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) ((ViewGroup) v.getParent()).findViewById(R.id.comment_Content);
                // The draft is saved before posting so that it survives a failed post and the
                // dialog can be reopened with it.
                CommentContent = commentDialog.getContent();
                Loger.e("----", "" + CommentContent);
                postComment();
            }
        });
        commentDialog.show(getSupportFragmentManager());
        // Each opening of the dialog also resets the comment sort to "hand".
        initCommentOrderButton();
    }

    void postComment() {
        try {
            // Any failure building or showing the loading dialog is ignored.
            loadingDialog = (LoadingDialog) new LoadingDialog.Builder(this).create();
            loadingDialog.show();
        } catch (Exception e) {

        }
        // Posts the comment for the current video. An empty comment_id makes it top-level;
        // otherwise it is a reply.
        OkHttpUtils.post().url(Constants.getUrl() + "&a=video_comment_post")
                .addParams("access_token", NurApplication.token)
                .addParams("id", video.getId())
                .addParams("content", "" + CommentContent)
                .addParams("comment_id", CommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        Loger.i("--commentpost--", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            // Only a "normal" status closes the dialog and clears the draft; any
                            // other status shows the server's message and keeps the draft.
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(DouyinActivityJz.this, serverMessage.getTitle()).show();
                                commentDialog.close();
                                CommentContent = "";
                            } else {
                                Toasty.normal(DouyinActivityJz.this, serverMessage.getTitle()).show();
                            }
                        }
                    }
                });
    }

    /**
     * Shares the current video to WeChat once its 100×100 thumbnail has loaded. type 1 sends to a
     * chat, 2 to favorites, and any other value to the timeline. The loading dialog opened in
     * onLoadingStarted is closed on completion, cancel or failure.
     */
    private void shareUrlCircle(final int type) {
        ImageSize imageSize = new ImageSize(100, 100);
        imageLoader.loadImage(video.getShareImg(), imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = video.getShareUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = video.getTitle();
                msg.description = video.getTitle();
                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id of each share
                // request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (type == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (type == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try {
                    // The dialog is stored in the loadingDialog field that postComment also uses,
                    // and every load callback cancels it.
                    loadingDialog = (LoadingDialog) new LoadingDialog.Builder(DouyinActivityJz.this).create();
                    loadingDialog.show();
                } catch (Exception e) {

                }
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

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current player and releases any JZ players; exceptions are swallowed.
        MobclickAgent.onPause(this);
        isPuase = true;

        Loger.e("onPause", "onPause-----------------------");
        try {
            JZVideoPlayer.releaseAllVideos();
            if(douyinView!=null) douyinView.pause();

        } catch (Exception i) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isPuase = false;
        Loger.e("onResume", "onResume-----------------------");
        try {
            // A paused player is not in the playing state, so playVideo runs the full source
            // selection, and playVideoInfo_baidu sets isUrl and loads the path again. On the first
            // resume no page is attached yet; the resulting exception is swallowed, and
            // onInitComplete starts playback later.
            playVideo(positionNow);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(TAG, "onRestart");

        if (douyinView != null) {
            // Tells the current player that the activity is visible again; it pairs with
            // enterBackground in onStop.
            douyinView.enterForeground();
        }
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "onStop");

        if (douyinView != null) {
            // Called before super.onStop so that the player is told first.
            douyinView.enterBackground();
        }
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (douyinView != null) {
            // Stops the last player, drops the event subscription and stops the local m3u8 server
            // started in onCreate.
            douyinView.stopPlayback();
        }

        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception ew){

        }
        M3u8Server.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open comment panel with the same slide-and-fade as the mask tap, and
        // consumes the key so that the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && commentLayout.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            commentLayout.startAnimation(translateAnimation);
            commentLayout.setVisibility(View.GONE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            mask.setAnimation(alphaAnimation);
            mask.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        CommentId = event.commentId;
        CommentUserName = event.userName + " : ئىنكاس";
        openCommentDialog();
    }

    /**
     * Starts a background thread that reads the player's position every 500 ms and writes it to
     * videoSeekbar while the player is playing. The thread ends as soon as the player stops, for
     * example when paused. Each call starts another thread.
     */
    private void getSeekbarProgress(final BDCloudVideoView douyinView){

        new Thread() {
            public void run() {
                try {

                    while (douyinView.isPlaying()) { // 播放中
                        sleep(500); // 睡眠0.5秒

                        int currentPosition = douyinView.getCurrentPosition();

                        videoSeekbar.setProgress(currentPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            };
        }.start();

    }

    /**
     * Binds each Video item to a full-screen page and wires its buttons. list is the activity's
     * videoList, so updates there reach the adapter.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        ArrayList<Object> list;
        public List<BDCloudVideoView> bdVideoList = new ArrayList<>();

        public MyAdapter(ArrayList<Object> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_pager_douyin_jz, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Items that are not Video are left as inflated.
            if (list.get(position) instanceof Video) {
                final Video video = (Video) list.get(position);

                holder.img_thumb.setImageURI(video.getTitleImage());


                // Same tall-video rule as playVideo. Tall videos on screens above 1.85 also show
                // ButtomView; other cases hide it.
                float videoScale = (float) video.getHeight()/video.getWidth();
                boolean videoIsTall = false;
                if(videoScale>1.7&&videoScale<1.83){
                    videoIsTall = true;
                }
                Loger.e("ScreenScale", "-- " + NurApplication.ScreenScale);
                if (NurApplication.ScreenScale > 1.85f&& videoIsTall==true) {
                    holder.ButtomView.setVisibility(View.VISIBLE);
                    holder.img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    holder.bdVideoView.setVideoScalingMode(3);
                } else {
                    holder.bdVideoView.setVideoScalingMode(1);
                    holder.ButtomView.setVisibility(View.GONE);
                    holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                }

                bdVideoList.add(holder.bdVideoView);
                holder.avatar.setImageURI(video.getUser().getAvatar());
                holder.text.setText(video.getTitle());
                holder.name.setText(video.getUser().getName());
                // The counters are hidden for zero and shown otherwise.
                if (video.getLikeCount().equals("0")) {
                    holder.hand_count.setVisibility(View.GONE);
                } else {
                    holder.hand_count.setVisibility(View.VISIBLE);
                }
                if (video.getCommentCount() == 0) {
                    holder.comment_count.setVisibility(View.GONE);
                } else {
                    holder.comment_count.setVisibility(View.VISIBLE);
                }
                holder.hand_count.setText("" + video.getLikeCount());
                holder.comment_count.setText("" + video.getCommentCount());
                // A non-zero like status shows the filled heart.
                if (video.getLikeStatus() != 0) {
                    holder.hand.setImageResource(R.mipmap.heart_douyin_on_new);
                } else {
                    holder.hand.setImageResource(R.mipmap.heart_douyin_new);
                }
                holder.hand.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping like requires login. It plays the heart animation over
                        // centerView and shows the filled icon at once, then lets the server's "m"
                        // state decide: "0" sets the status to 0 and the empty icon, anything else
                        // sets 1.
                        statusVisible = true;
                        if (NurApplication.token.equals("")) {
                            Toasty.normal(view.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز").show();
                            startLogin();
                            return;
                        }
                        GoodView goodView = new GoodView(view.getContext());
                        goodView.setImage(R.mipmap.heart_douyin_on_new_big);
                        goodView.show(holder.centerView);

                        holder.hand.setImageResource(R.mipmap.heart_douyin_on_new);
                        OkHttpUtils.get().url(Constants.getUrl() + "&a=video_hand")
                                .addParams("id", video.getId())
                                .build()
                                .execute(new StringCallback() {

                                    @Override
                                    public void onResponse(String response, int id) {
                                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                        if (serverMessage != null) {
                                            if (serverMessage.getStatus().equals("normal")) {
                                                // The stored status is what a double tap reads.
                                                video.setLikeStatus(serverMessage.getmState().contentEquals("0") ? 0 : 1);
                                                if (serverMessage.getmState().contentEquals("0")) {
                                                    holder.hand.setImageResource(R.mipmap.heart_douyin_new);
                                                } else {
                                                    holder.hand.setImageResource(R.mipmap.heart_douyin_on_new);
                                                }
                                            } else {
                                                Toasty.normal(DouyinActivityJz.this, serverMessage.getTitle()).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }
                                });
                    }
                });
                // Following requires login. The button fades out at once; on a "normal" reply with
                // a follow status other than "0", the item is marked followed and its vInfo
                // recorded, so that playVideo keeps the button hidden when the page comes back.
                holder.addUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (NurApplication.token.equals("")) {
                                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز").show();
                                startLogin();
                                return;
                            }
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(300);
                            alphaAnimation.setInterpolator(new DecelerateInterpolator());
                            holder.addUser.setAnimation(alphaAnimation);
                            holder.addUser.setVisibility(View.INVISIBLE);
                            OkHttpUtils.post().url(Constants.getUrl() + "&a=follow_add")
                                    .addParams("userid", video.getUser().getId())
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onResponse(String response, int id) {
                                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                            if (serverMessage != null) {
                                                if (serverMessage.getStatus().equals("normal")) {
                                                    Toasty.normal(v.getContext(), serverMessage.getTitle()).show();
                                                    if (!"0".equals(JsonUtils.getFollowStatus(response))) {
                                                        video.setFollowStatus(1);
                                                        followList.add(video.getvInfo());
                                                    }
                                                } else {
                                                    Toasty.normal(v.getContext(), serverMessage.getTitle()).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }
                                    });
                        } catch (Exception e) {

                        }
                    }
                });
                // Opens the uploader's page, for logged-in users only.
                holder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        statusVisible = true;
                        if (NurApplication.token.equals("")) {
                            Toasty.normal(view.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز").show();
                            startLogin();
                            return;
                        }
                        Intent i = new Intent(view.getContext(), UserPageActivityNewBlur.class);
                        i.putExtra("userID", video.getUser().getId());
                        view.getContext().startActivity(i);
                    }
                });


                // Every touch on clickView goes to the gesture detector, and returning true
                // consumes the whole gesture so that single and double taps can be told apart.
                holder.clickView.setOnTouchListener(new View.OnTouchListener() {

                    final GestureDetector detector = new GestureDetector(getApplicationContext(),
                            new GestureDetector.SimpleOnGestureListener() {

                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    Loger.e("onDoubleTap------", "--------");
                                    // A double tap only likes and never unlikes. It uses the
                                    // item's stored like status, which each like reply updates.
                                    if (video.getLikeStatus() == 0) {
                                        holder.hand.callOnClick();
                                    }
                                    return super.onDoubleTap(e);
                                }

                                @Override
                                public boolean onSingleTapConfirmed(MotionEvent e) {
                                    Loger.e("onSingle----", "--------");
                                    // A single tap pauses a playing video, including one in the
                                    // size-changed state, and fades in the start button. A paused
                                    // video resumes and restarts seek polling. Any other state is
                                    // ignored.
                                    if (holder.bdVideoView.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYING
                                            ||holder.bdVideoView.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_VIDEOSIZE_CHANGED) {
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                                        alphaAnimation.setDuration(200);
                                        alphaAnimation.setInterpolator(new DecelerateInterpolator());
                                        holder.startButton.setAnimation(alphaAnimation);
                                        holder.startButton.setVisibility(View.VISIBLE);
                                        holder.bdVideoView.pause();
                                    } else {
                                        if(holder.bdVideoView.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PAUSED) {
                                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                            alphaAnimation.setDuration(200);
                                            alphaAnimation.setInterpolator(new DecelerateInterpolator());
                                            holder.startButton.setAnimation(alphaAnimation);
                                            holder.startButton.setVisibility(View.GONE);
                                            holder.bdVideoView.start();
                                            getSeekbarProgress(holder.bdVideoView);
                                        }
                                    }


                                    return super.onSingleTapConfirmed(e);
                                }
                            });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        detector.onTouchEvent(event);
                        return true;
                    }
                });

                // With no comments, the input dialog opens directly. Otherwise a hidden panel
                // slides up from below its own height (Y from 1.0 to 0) over 300 ms, the mask
                // fades in, and the list loads for the current video.
                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusVisible = true;
                        CommentId = "";
                        CommentUserName = "";
                        if (video.getCommentCount() == 0) {
                            openCommentDialog();
                        } else if (commentLayout.getVisibility() != View.VISIBLE) {
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                            translateAnimation.setDuration(300);
                            translateAnimation.setInterpolator(new DecelerateInterpolator());
                            commentLayout.startAnimation(translateAnimation);
                            commentLayout.setVisibility(View.VISIBLE);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                            alphaAnimation.setDuration(300);
                            alphaAnimation.setInterpolator(new DecelerateInterpolator());
                            mask.setAnimation(alphaAnimation);
                            mask.setVisibility(View.VISIBLE);
                            initCommentListDate();
                        }

                    }
                });

                // Builds the share dialog for this item: friend shares use type 1, the circle
                // button passes 0, which shareUrlCircle sends to the timeline. The copy button
                // opens the share URL in a viewer, and system share sends the title immediately
                // followed by the URL as plain text.
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusVisible = true;
                        ShareDialog shareDialog = new ShareDialog();
                        shareDialog.setWechatListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /**
                                 * 微信好友
                                 * */
                                shareUrlCircle(1);
                            }
                        });
                        shareDialog.setCircleListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /**
                                 * 朋友圈
                                 * */
                                shareUrlCircle(0);
                            }
                        });

                        shareDialog.setCopyListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    Uri uri = Uri.parse(video.getShareUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }catch (Exception ex){

                                }
                            }
                        });

                        shareDialog.setSystemListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent share_intent=new Intent();
                                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                                share_intent.setType("text/plain");//设置分享内容的类型
                                share_intent.putExtra(Intent.EXTRA_TEXT, video.getTitle()+video.getShareUrl());//添加分享内容
                                startActivity(Intent.createChooser(share_intent,"ھەمبەھىرلەش"));
                            }
                        });

                        shareDialog.show(getSupportFragmentManager());
                    }
                });
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the activity and stops the last player at once instead of
                        // waiting for onDestroy.
                        DouyinActivityJz.this.finish();
                        if (douyinView != null) {
                            douyinView.stopPlayback();
                        }
                    }
                });

                // Opens the input dialog for a top-level comment.
                holder.toComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusVisible = true;
                        CommentId = "";
                        CommentUserName = "";
                        openCommentDialog();
                    }
                });

                // The bottom bar is looked up in this page's own item view.
                if (video.getAdDouyin() == null) {
                    // Without an ad, the normal bottom bar is shown and the ad bar hidden.
                    holder.elanLayout.setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                } else {
                    // With an ad, the bottom bar becomes INVISIBLE, so it keeps its space, and the
                    // ad bar appears. The contact button is hidden when the trimmed phone number
                    // is empty. The first button opens the ad's details page when there is no
                    // download URL, and the download URL otherwise.
                    holder.itemView.findViewById(R.id.bottom).setVisibility(View.INVISIBLE);
                    holder.elanLayout.setVisibility(View.VISIBLE);
                    if ("".equals(video.getAdDouyin().getTel().trim())) {
                        holder.elanButton2.setVisibility(View.GONE);
                    } else {
                        holder.elanButton2.setText("ئالاقىلىشىش");
                        holder.elanButton2.setOnClickListener(new TelClickListener(video.getAdDouyin().getTel()));
                    }
                    if ("".equals(video.getAdDouyin().getDownUrl().trim())) {
                        holder.elanButton1.setText("تەپسىلاتى");
                        AdSimple adSimple = new AdSimple();
                        adSimple.setTitle(video.getTitle());
                        adSimple.setPic(video.getShareImg());
                        adSimple.setUrl(video.getAdDouyin().getUrl());
                        holder.elanButton1.setOnClickListener(new UrlClickListener(video.getAdDouyin().getUrl(), adSimple));
                    } else {
                        holder.elanButton1.setText("چۈشۈرۈش");
                        holder.elanButton1.setOnClickListener(new DownClickListener(video.getAdDouyin().getDownUrl()));
                    }
                }


            }
        }

        /**
         * Opens the dialer with "tel:" plus the stored number. ACTION_DIAL only fills in the
         * number, and failures such as a missing dialer are swallowed.
         */
        class TelClickListener implements View.OnClickListener {
            private String value;

            public TelClickListener(String arg) {
                value = arg;
            }

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+value));
                    startActivity(intent);
                } catch (Exception f) {

                }
            }
        }

        /**
         * Opens the stored download URL with ACTION_VIEW; failures are swallowed.
         */
        class DownClickListener implements View.OnClickListener {
            private String value;

            public DownClickListener(String arg) {
                value = arg;
            }

            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(value);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception f) {

                }
            }
        }

        /**
         * Links that LinkUtils recognises are opened with the ad's author; any other link is
         * opened through openTilUrl with the whole AdSimple. Failures are swallowed.
         */
        class UrlClickListener implements View.OnClickListener {
            private String value;
            private AdSimple adSimple;

            public UrlClickListener(String arg, AdSimple adSimple) {

                value = arg;
                this.adSimple = adSimple;
            }

            @Override
            public void onClick(View v) {
                try {
                    if (LinkUtils.isNurLinks(value)) {
                        LinkUtils.openUrl(DouyinActivityJz.this, value, adSimple.getAuthor());
                    } else {
                        LinkUtils.openTilUrl(DouyinActivityJz.this, adSimple);
                    }
                } catch (Exception f) {

                }
            }
        }

        @Override
        public int getItemCount() {
            // One page per list entry, including entries that are not Video.
            return list.size();
        }

        /**
         * Caches the views of one page. It also assigns the activity fields buttomLayout and
         * testRul, so those always point at the most recently created holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView img_thumb;
            View clickView;
            RelativeLayout rootView;
            BDCloudVideoView bdVideoView;
            View contentCenter;
            ProgressBar progressBar;

            SimpleDraweeView avatar;
            TextView text, name, hand_count, comment_count;
            ImageView hand, comment, close, share, addUser;
            ImageView saveImage;
            View toComment;
            View centerView;
            View ButtomView;
            ImageView startButton;

            View elanLayout;
            TextView elanButton1, elanButton2;

            public ViewHolder(View itemView) {
                super(itemView);
                img_thumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
                clickView = itemView.findViewById(R.id.clickView);
                rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
                bdVideoView = (BDCloudVideoView) itemView.findViewById(R.id.bd_video_view);
                contentCenter = itemView.findViewById(R.id.contentCenter);
                progressBar = (ProgressBar) itemView.findViewById(R.id.loading);


                avatar = (SimpleDraweeView) itemView.findViewById(R.id.userAvatar);
                text = (TextView) itemView.findViewById(R.id.text);
                name = (TextView) itemView.findViewById(R.id.userName);
                hand_count = (TextView) itemView.findViewById(R.id.hand_count);
                comment_count = (TextView) itemView.findViewById(R.id.comment_count);
                hand = (ImageView) itemView.findViewById(R.id.hand);
                comment = (ImageView) itemView.findViewById(R.id.comment);
                close = (ImageView) itemView.findViewById(R.id.close);
                share = (ImageView) itemView.findViewById(R.id.share);
                toComment = itemView.findViewById(R.id.toComment);
                centerView = itemView.findViewById(R.id.centerView);
                ButtomView = itemView.findViewById(R.id.ButtomView);
                startButton = (ImageView)itemView.findViewById(R.id.startButton);

                elanLayout = itemView.findViewById(R.id.elan);
                elanButton1 = (TextView) itemView.findViewById(R.id.elanButton1);
                elanButton2 = (TextView) itemView.findViewById(R.id.elanButton2);
                buttomLayout = itemView.findViewById(R.id.bottom);

                addUser = (ImageView) itemView.findViewById(R.id.add_user);
                saveImage = (ImageView) itemView.findViewById(R.id.saveImage);
                testRul = (TextView) itemView.findViewById(R.id.testUrl);
            }
        }
    }
}
