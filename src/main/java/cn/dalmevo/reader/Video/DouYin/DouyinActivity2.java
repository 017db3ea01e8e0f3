/*
 * Full-screen, horizontally paged video player that opens on one video (intent extra "id") and
 * plays it together with its related videos, one per page. initDate fetches the first related page
 * and only then attaches the paging listener (initListener), so playback starts once data exists.
 * Paging events drive playVideo and releaseVideo on the attached child views, and selecting the
 * last page fetches the next related page into the shared videoList. Each page's buttons open a
 * slide-up comment sheet (initCommentListDate), a comment dialog (openCommentDialog, then
 * postComment), a like request, or a share dialog (shareUrlCircle). A first-run tutorial overlay
 * and a repeating auto-scroll hint run until the user reaches the second video.
 */
package cn.dalmevo.reader.Video.DouYin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import cn.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.RefreshView.VideoRefreshView;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.LoginActivityNew;
import cn.dalmevo.reader.User.UserPageActivityNew;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Video.Model.Video;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.wx.goodview.GoodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The activity owns all playback state; MyAdapter only binds views and calls back into the
 * activity's methods and fields (video, commentLayout, openCommentDialog), so both read the same
 * current-page data.
 */
public class DouyinActivity2  extends AppCompatActivity
{
    private static final String TAG = "DouyinActivity2--";
    /**
     * Pages snap horizontally and report onInitComplete, onPageSelected and onPageRelease to the
     * listener set in initListener.
     */
    private ViewPagerLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Video of the page currently selected; onPageSelected and onInitComplete keep it current, and
     * the comment sheet, comment post and sharing all read it.
     */
    Video video;
    /**
     * Set in onPause and cleared in onResume; the media info listener in playVideo reads it so a
     * player that finishes buffering while the activity is paused stays paused.
     */
    boolean isPuase = false;
    /**
     * Id of the opening video, sent with every related-list request for both the first and later
     * pages.
     */
    String ID = "0";
    String topImage = "";
    /**
     * Related-list page counter: reset to 1 in initDate, incremented when the last page is
     * selected and rolled back (never below 1) if that request fails.
     */
    int page =1;
    ListAdapter adapterComment;
    /**
     * Backing list shared by reference with mAdapter, so adding to it and calling
     * notifyDataSetChanged is enough to show new pages; index 0 holds the opening video when the
     * server returns it.
     */
    ArrayList<Object> videoList;
    /**
     * Adapter position of the selected page; playVideo compares against it to drop stale URL
     * responses, and onResume replays it.
     */
    int positionNow = 0;
    String urlNow = "0";
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    BallPulseView buttom_progress;
    RelativeLayout commentLayout;
    View hideMask;
    View mask;
    CommentDialog commentDialog;
    /**
     * Set when the share dialog opens and cleared on the next page release.
     */
    boolean statusVisible=false;
    /**
     * Draft comment text kept between dialog openings; it is cleared only after a successful post.
     */
    String CommentContent = "";
    /**
     * Comment page counter: reset to 1 on refresh and on every page change, incremented by
     * load-more and rolled back on failure.
     */
    int commentPage = 1;
    ArrayList<Object> commentList;
    Context context;
    TextView commentTitleCount;
    ImageLoader imageLoader;
    String action = "";
    LoadingDialog loadingDialog;
    private IWXAPI api;
    /**
     * First-run flag persisted in preferences under "isDouyinFrist"; while true the help overlay
     * shows and autoScrollTech keeps nudging the list.
     */
    public boolean isDouyinFrist = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why the window flags
        // are applied first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //进入界面屏幕不熄灭
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activty_douyin2);
        // Height-to-width ratio of the screen, e.g. 2340/1080 ≈ 2.17; MyAdapter compares it with
        // 1.85 to decide whether tall videos are center-cropped.
        NurApplication.ScreenScale =(float) ScreenUtils.getScreenHeight(this)/ScreenUtils.getScreenWidth(this);
        ID= this.getIntent().getStringExtra("id");
        // A missing "image" extra becomes an empty string so later string use does not meet null.
        topImage = this.getIntent().getStringExtra("image");
        if(topImage == null)
        {
            topImage = "";
        }
        regToWeixin();
        imageLoader = ImageLoader.getInstance();
        context = this;
        // initView must run before initDate because the response handler in initDate uses
        // mRecyclerView and mAdapter created there.
        initView();
        initDate();
        isDouyinFrist = PreferencesUtils.getBoolean(DouyinActivity2.this, "isDouyinFrist", true);
        if (isDouyinFrist) {
            findViewById(R.id.help1).setVisibility(View.VISIBLE);
        }
        // Two-step help: tapping the first overlay swaps it for the second, and tapping the second
        // hides both and persists the flag as false so neither shows again.
        findViewById(R.id.help1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.help1).setVisibility(View.GONE);
                findViewById(R.id.help2).setVisibility(View.VISIBLE);

            }
        });
         findViewById(R.id.help2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.help1).setVisibility(View.GONE);
                findViewById(R.id.help2).setVisibility(View.GONE);
                isDouyinFrist=false;
                PreferencesUtils.putBoolean(DouyinActivity2.this, "isDouyinFrist", isDouyinFrist);
            }
        });
    }
    /**
     * Handler and runnable of the auto-scroll hint; kept as fields so onPageSelected and onDestroy
     * can remove the pending callback.
     */
    Handler handler;
    Runnable runnable;

    /**
     * Runs only on first use: every 4000 ms it posts three horizontal nudges of 30dp at 0, 500 and
     * 1000 ms (90dp in total toward the next page) and then reposts itself. The loop stops when
     * the isDouyinFrist field turns false (help dismissed or the second page reached) or when the
     * callback is removed.
     */
    void autoScrollTech(){
        isDouyinFrist = PreferencesUtils.getBoolean(DouyinActivity2.this, "isDouyinFrist", true);
        if (isDouyinFrist) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The flag is re-read on every tick, so clearing it anywhere ends the loop at
                    // the next 4000 ms tick without removing the callback.
                    if (isDouyinFrist) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivity2.this, 30), 0);
                            }
                        }, 0);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivity2.this, 30), 0);
                            }
                        }, 500);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivity2.this, 30), 0);
                            }
                        }, 1000);
                        // Reposts this same runnable, which makes the hint repeat every 4000 ms
                        // instead of firing once.
                        handler.postDelayed(this, 4000);
                    }
                }
            };
            handler = new Handler();
            handler.postDelayed(runnable, 4000);
        }
    }

    /**
     * Creates the WeChat API object and registers the app id with it; shareUrlCircle later sends
     * its requests through api.
     */
    void regToWeixin(){
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Builds the pager list, the comment sheet and its refresh list; the pager stays hidden until
     * the first related-list response makes it visible.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        mRecyclerView.setVisibility(View.GONE);
        videoList = new ArrayList<>();
        // The adapter receives the same ArrayList instance as videoList, so later addAll and clear
        // calls on videoList change what it shows.
        mAdapter = new MyAdapter(videoList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        hideMask = findViewById(R.id.hideMask);
        mask = findViewById(R.id.mask);
        // Tapping the dimmed mask closes the comment sheet: the sheet slides down by its own
        // height over 300 ms while the mask fades from opaque to transparent.
        hideMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏
                if(commentLayout.getVisibility() == View.VISIBLE)
                {
                    // Y moves from 0 to 1.0 of the view's own height, so the sheet slides fully
                    // off its bottom edge; visibility is set to GONE right after starting, and the
                    // animation still plays.
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(300);//设置动画持续时间
                    animation.setInterpolator(new DecelerateInterpolator());
                    commentLayout.startAnimation(animation);
                    commentLayout.setVisibility(View.GONE);

                    AlphaAnimation animationMask = new AlphaAnimation(1.0f, 0.0f);
                    animationMask.setDuration(300);//设置动画持续时间
                    animationMask.setInterpolator(new DecelerateInterpolator());
                    mask.setAnimation(animationMask);
                    mask.setVisibility(View.GONE);
                }
            }
        });


        refreshLayout = findViewById(R.id.refresh_layout);
        // The header view is set here and set again in the posted runnable below.
        refreshLayout.setHeaderView(new VideoRefreshView(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);

        // Footer shown while more comments load, colored with the app's primary color.
        buttom_progress = new BallPulseView(context);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        // Posted to the layout's message queue so the header and footer are set after the refresh
        // layout has been attached and laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new VideoRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });

        commentTitleCount = (TextView) findViewById(R.id.commentTitleCount);
        // The write-comment bar inside the sheet first closes the sheet (same animation as the
        // mask tap) and then opens the comment dialog.
        findViewById(R.id.toComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏
                if(commentLayout.getVisibility() == View.VISIBLE)
                {
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(300);//设置动画持续时间
                    animation.setInterpolator(new DecelerateInterpolator());
                    commentLayout.startAnimation(animation);
                    commentLayout.setVisibility(View.GONE);

                    AlphaAnimation animationMask = new AlphaAnimation(1.0f, 0.0f);
                    animationMask.setDuration(300);//设置动画持续时间
                    animationMask.setInterpolator(new DecelerateInterpolator());
                    mask.setAnimation(animationMask);
                    mask.setVisibility(View.GONE);
                }
                // Runs whether or not the sheet was open; openCommentDialog itself may redirect to
                // login or phone binding instead of showing the dialog.
                openCommentDialog();
            }
        });
    }

    /**
     * Connects paging events to playback. It is called from the first related-list response, so
     * videoList already holds data when onInitComplete fires.
     */
    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Loger.e(TAG,"onInitComplete"+positionNow);
                 // The first completion plays index 0; later completions replay the selected page
                 // only when it is past the first, so position 0 is not restarted there.
                 if(isInitComplete==false) {
                    video = (Video) videoList.get(0);
                    playVideo(0);
                    isInitComplete = true;
                }else{
                    if(positionNow>0) {
                        video = (Video) videoList.get(positionNow);
                        playVideo(positionNow);
                    }
                }
            }
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Loger.e(TAG,"原位置："+positionNow+" 释放位置:"+position +" 下一页:"+isNext);
                int index = 0;
                if (isNext){
                    index = 0;
                }else {
                    index = 1;
                }
                releaseVideo(index);

                try {
                    if (statusVisible == true) {
                        statusVisible=false;
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Loger.e(TAG,"选中位置:"+position +"  是否是滑动到底部:"+isBottom);
                // Comments are per video, so the comment page counter restarts for each newly
                // selected video.
                commentPage = 1;
                video = (Video) videoList.get(position);
                positionNow = position;
                //如果是移动到第二个项目也就是position=1的时候，我们停止自动移动
                if(position == 1){
                    // Reaching position 1 removes the pending hint callback and persists the flag
                    // as false, so neither the hint nor the help overlay returns.
                    try{
                        if(handler!=null){
                            handler.removeCallbacks(runnable);
                        }
                        isDouyinFrist=false;
                        PreferencesUtils.putBoolean(DouyinActivity2.this, "isDouyinFrist", isDouyinFrist);

                    }catch (Exception e){

                    }
                }
                // The last page is not played here; selecting it starts loading the next related
                // page instead.
                if(position!=videoList.size()-1) {
                    playVideo(position);
                }

                // With 10 items, selecting index 9 moves page from 1 to 2 and requests page 2; the
                // new items are appended after index 9.
                if(position==videoList.size()-1){
                    Loger.e(TAG,"刷新:"+position);
                    page=page+1;
                    OkHttpUtils
                            .get()
                            .url((Constants.getUrl()))
                            .addParams("a", "video_related_list")
                            .addParams("id", ""+ID)
                            .addParams("page", ""+page)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Undo the increment so the same page is requested next time;
                                    // the floor of 1 keeps page valid.
                                    page=page-1;
                                    if(page<1){
                                        page=1;
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Loger.e("related_list","page"+page);
                                    // New items are appended rather than replacing the list, so
                                    // positions already shown keep their indexes.
                                    videoList.addAll(JsonUtils.getNewsList(response,"related_list"));
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        });
    }
    /**
     * Lets onInitComplete tell the first layout completion from later ones.
     */
    boolean isInitComplete = false;
    // play current video
    final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
    /**
     * Plays the video of the page at adapter position `position` inside attached child 0, which
     * the code takes to be the visible page. A video already loaded (duration above 0) resumes;
     * otherwise its URL is requested and the response is applied only if that page is still
     * selected. The player obtained here is also stored in mediaPlayer[0] so onDestroy can release
     * it.
     */
    private void playVideo(final int position) {
        final View itemView = mRecyclerView.getChildAt(0);
        final TextureVideoView videoView = (TextureVideoView) itemView.findViewById(R.id.video_view);
        final SimpleDraweeView imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
        RelativeLayout contentMain = (RelativeLayout) itemView.findViewById(R.id.root_view);

        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        // A GONE spinner becomes VISIBLE; a VISIBLE one stays visible; an INVISIBLE one stays
        // INVISIBLE.
        if(progressBar.getVisibility()==View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }else if(progressBar.getVisibility()!=View.VISIBLE){
            progressBar.setVisibility(View.INVISIBLE);
        }

        mediaPlayer[0] = videoView.getmMediaPlayer();
        // The listener is replaced on each call, so it always refers to this call's thumbnail,
        // spinner and video view.
        mediaPlayer[0].setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info event fades the cover image out over 200 ms to reveal the video under
                // it.
                imgThumb.animate().alpha(0).setDuration(200).start();
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                }
                // Buffering start shows the spinner; every other info event hides it and applies
                // the current pause state, which keeps a paused activity from being restarted by a
                // late event.
                if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
                    progressBar.setVisibility(View.VISIBLE);
                }else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if(isPuase) {
                        videoView.pause();
                    }else{
                        videoView.play();
                    }
                }
                // Returning false reports the info event as unhandled.
                return false;
            }
        });

        //已加载过的视频直接继续播放，否则先获取播放地址
        boolean isReset = false;
        // A duration above 0 means a data source was already loaded into this view, so it can
        // resume without a new URL request; a failure here leaves isReset false and triggers a
        // fetch.
        try {
            int current = videoView.getDuration();

            if (current > 0) {
                isReset = true;
            }
            Loger.e(TAG, "--位置:" + position + "--CurrentPosition:" + current);
        }catch (Exception e){
            Loger.e(TAG, "--e--:" + e);
        }
        if(isReset){
            videoView.play();
        }else {
            // Asks the server for the video's play URL using the id of the item at `position`.
            OkHttpUtils
                    .get()
                    .url((Constants.getUrl()))
                    .addParams("a", "video_get_url")
                    .addParams("id", ""+((Video) videoList.get(position)).getId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // Drops the response if the user has moved to another page or the view
                            // has been rebound to another item, so a late URL is never played in
                            // the wrong page.
                            if (position != positionNow || mRecyclerView.getChildAdapterPosition(itemView) != position) {
                                return;
                            }
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (serverMessage != null) {
                                // Only a status of "normal" carries a usable URL; other statuses
                                // and the error callback leave the page showing its cover.
                                if (serverMessage.getStatus().equals("normal")) {
                                    urlNow=JsonUtils.getVideoUrl(response);
                                    videoView.setDataSource(DouyinActivity2.this, Uri.parse(urlNow));
                                    videoView.play();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
        }
    }

    /**
     * Stops the player in attached child `index` and restores the cover image to full opacity, so
     * a page shows its thumbnail again until rendering restarts; if that child or its views are
     * missing, the exception is swallowed.
     */
    private void releaseVideo(int index) {
        Loger.e("releaseVideo","----"+index);
        try {
            View itemView = mRecyclerView.getChildAt(index);
            final TextureVideoView videoView = (TextureVideoView) itemView.findViewById(R.id.video_view);
            final SimpleDraweeView imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
            videoView.stopPlayback();
            // Alpha 1 undoes the fade-out applied by the info listener in playVideo.
            imgThumb.animate().alpha(1).start();
        }catch (Exception e){

        }
    }
    /**
     * Loads the first related page for the opening video and then sets up paging; nothing plays
     * before this response arrives, and a failed request leaves the pager hidden.
     */
    void initDate() {
        //获取相关视频
        page=1;
        OkHttpUtils
                .get()
                .url((Constants.getUrl()))
                .addParams("a", "video_related_list")
                .addParams("id", ""+ID)
                .addParams("page", ""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The listener is attached only after data arrives, so onInitComplete
                        // never reads an empty videoList from this path.
                        initListener();
                        // Clearing before filling makes the list hold exactly this response plus
                        // the opening video.
                        videoList.clear();
                        videoList.addAll(JsonUtils.getNewsList(response,"related_list"));
                        // The opening video comes from the same response and goes to index 0,
                        // ahead of the related items; if it can't be parsed, the list starts with
                        // the first related item.
                        Video videotemp = JsonUtils.getSimpleVideo(response);
                        if(videotemp != null){
                            videoList.add(0, videotemp);
                        }
                        // The hint starts after notifyDataSetChanged, when the pages have been
                        // added.
                        mAdapter.notifyDataSetChanged();
                        //初始化智能滚动动画,在调整完控件位置后操作
                        autoScrollTech();
                    }
                });
    }
    //评论列表
    void initCommentListDate() {
        // Header shows the comment count of the current-page video held in the activity field.
        commentTitleCount.setText("بارلىق ئىنكاس("+video.getCommentCount()+")");
        // A new list and adapter are built each time the sheet opens, so comments of a previously
        // opened video are not shown.
        commentList = new ArrayList<>();
        adapterComment = new ListAdapter(this, commentList);
        recyclerView.setAdapter(adapterComment);

        // Refresh replaces the list with comment page 1; load-more appends the next page. Both
        // send the id of the activity's current video.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                commentPage = 1;
                OkHttpUtils
                        .get()
                        .url((Constants.getUrl()))
                        .addParams("a", "video_comment_list")
                        .addParams("id",video.getId())
                        .addParams("page", ""+commentPage)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Replace rather than append, since a refresh always starts over
                                // from page 1.
                                commentList.clear();
                                commentList.addAll(JsonUtils.getNewsList(response, "comment_list"));
                                adapterComment.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                int itemCount = commentList.size();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                commentPage = commentPage + 1;
                OkHttpUtils
                        .get()
                        .url((Constants.getUrl()))
                        .addParams("a", "video_comment_list")
                        .addParams("id",video.getId())
                        .addParams("page", ""+commentPage)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                // Undo the increment on failure so the same page is retried; the
                                // value never goes below 1.
                                commentPage = commentPage - 1;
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
        // Triggers onRefresh above, which performs the first comment load.
        refreshLayout.startRefresh();
    }

    /**
     * Shows the comment dialog only to a logged-in user (non-empty token) with a bound phone;
     * otherwise it shows a toast and opens the login or phone-binding screen and returns.
     */
    void openCommentDialog(){
        if( NurApplication.token.equals("")){
            Toasty.normal(this,"تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            return;
        }
        if( NurApplication.phone_bind == false){
            Toasty.normal(this,"تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, BindPhoneActivity.class));
            return;
        }
        commentDialog = new CommentDialog();
        // Seeds the dialog with the unsent draft, so text typed before a failed post or a closed
        // dialog reappears.
        commentDialog.setContent(CommentContent);
        commentDialog.setPostClick(new View.OnClickListener() {
            @Override
            public void onClick(View postView) {
                ViewGroup contentView = (ViewGroup) postView.getParent();
                EditText commentContent = (EditText)contentView.findViewById(R.id.comment_Content);
                // The text is read through the dialog's getContent, and postComment sends whatever
                // is in CommentContent at that moment.
                CommentContent = commentDialog.getContent();
                Loger.e("----",CommentContent);
                postComment();
            }
        });
        commentDialog.show(getSupportFragmentManager());
    }

    //发表评论content
    void postComment(){
        try {
            loadingDialog = new LoadingDialog.Builder(this).create();
            loadingDialog.show();
        }catch (Exception e){
        }
        // The action name is appended to the URL, while the token, video id and text go in the
        // POST body.
        OkHttpUtils
                .post()
                .url(Constants.getUrl()+ "&a=video_comment_post")
                .addParams("access_token", NurApplication.token)
                .addParams("id", video.getId())
                .addParams("content",""+CommentContent)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        Loger.i("--commentpost--",response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(DouyinActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                commentDialog.close();
                                // Clearing the draft here means the next dialog opens empty only
                                // after a successful post.
                                CommentContent="";
                            } else {
                                Toasty.normal(DouyinActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    //分享到微信 0为朋友圈 1为好友 2为收藏
    private void shareUrlCircle(final int index) {
        ImageSize targetSize = new ImageSize(100,100); // result Bitmap will be fit to this size
        imageLoader.loadImage(video.getShareImg(), targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = video.getShareUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = video.getTitle();
                msg.description = video.getTitle();
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id of this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // The timeline scene is the default and is replaced only when index is 1 or 2.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if(index ==1)
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                if(index ==2)
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                api.sendReq(req);
                // The loading dialog is shown in onLoadingStarted and closed on complete,
                // cancel or failure.
                loadingDialog.cancel();
            }
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try {
                    loadingDialog = new LoadingDialog.Builder(DouyinActivity2.this).create();
                    loadingDialog.show();
                }catch (Exception e){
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
        isPuase=true;
        Loger.e("onPause","onPause-----------------------");
        try {
            View itemView = mRecyclerView.getChildAt(0);
            final SimpleDraweeView imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
            final TextureVideoView videoView = (TextureVideoView) itemView.findViewById(R.id.video_view);
            videoView.pause();
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the pause mark and replays the selected page. Before the first data arrives there
        // is no attached child, and the resulting exception is swallowed.
        isPuase=false;
        Loger.e("onResume","onResume-----------------------");
        try {
            playVideo(positionNow);
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-scroll loop and releases the last player handed out by playVideo.
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        if(mediaPlayer[0] != null){
            mediaPlayer[0].release();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){ //表示按返回键
            //隐藏
            if(commentLayout.getVisibility() == View.VISIBLE)
            {
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(300);//设置动画持续时间
                animation.setInterpolator(new DecelerateInterpolator());
                commentLayout.startAnimation(animation);
                commentLayout.setVisibility(View.GONE);

                AlphaAnimation animationMask = new AlphaAnimation(1.0f, 0.0f);
                animationMask.setDuration(300);//设置动画持续时间
                animationMask.setInterpolator(new DecelerateInterpolator());
                mask.setAnimation(animationMask);
                mask.setVisibility(View.GONE);
                return true;//若不想执行下一步操作，就直接return true；
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds one full-screen page per item. Items that aren't Video objects are left unbound.
     * Buttons call into the activity, so each page acts on shared activity state.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private String[] newImg = {"http://cdn.media.example/videofile/2018/0817/2018081714130884838.jpg",
                "http://cdn.media.example/videofile/2018/0816/2018081617192511013.jpg",
        };
        private String[] newUrl = {"http://vtls.media.example/videofile/2018/0816/15585687765420803270652.mp4","http://vtls.media.example/videofile/2018/0816/15384178348212259145428.mp4",
        };
        /**
         * Same list object as the activity's videoList.
         */
        ArrayList<Object> list;

        long exitTime = 0;

        public MyAdapter(ArrayList<Object> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_pager_douyin2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            //尽量只做基础数据操作  切忌在此方法中做初始化操作  否则会影响使用
            if (list.get(position) instanceof Video) {
                // Local copy of the bound item, so the listeners below act on this page's video
                // rather than the activity's current video.
                final Video video = (Video) list.get(position);
                holder.img_thumb.setImageURI(video.getTitleImage());

                //视频显示适配
                double scaleSize = (float)video.getHeight() /video.getWidth();
                // Height/width of the video, e.g. 1920x1080 gives 1.78, which falls inside the
                // 1.7–1.83 band. A zero width yields an infinite or NaN ratio, which fails the
                // band, so the video is fit-centered.
                boolean isFullLong = scaleSize>1.7&&scaleSize<1.83;

                Loger.e("ScreenScale","-- "+NurApplication.ScreenScale);
                // Only a tall screen (ratio above 1.85) showing a band video is center-cropped
                // with the bottom view visible; all other cases fit the video and cover inside the
                // page.
                if (NurApplication.ScreenScale>1.85f && isFullLong) {
                    holder.ButtomView.setVisibility(View.VISIBLE);
                    holder.videoView.isCenterCrop = true;
                    holder.img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }else{
                    holder.ButtomView.setVisibility(View.GONE);
                    holder.videoView.isCenterCrop = false;
                    holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                }



                // Double tap likes the video only when not yet liked, by clicking the heart so the
                // same login check and request run.
                holder.videoView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
                    @Override
                    public void onDoubleClick() {

                        if (video.getLikeStatus()==0) {
                            holder.hand.callOnClick();
                        }
                    }
                }));

                holder.avatar.setImageURI(video.getUser().getAvatar());
                holder.text.setText(video.getTitle());
                holder.name.setText(video.getUser().getName());
                holder.hand_count.setText(""+video.getLikeCount());
                holder.comment_count.setText(""+video.getCommentCount());
                // A liked video shows the filled heart with the button disabled, so a like is sent
                // at most once from a freshly bound page.
                if(video.getLikeStatus()!=0){
                    //已赞
                    holder.hand.setImageResource(R.mipmap.heart_douyin_on_new);
                    holder.hand.setEnabled(false);
                }else{
                    //未赞
                    holder.hand.setImageResource(R.mipmap.heart_douyin_new);
                    holder.hand.setEnabled(true);
                }
                // Without a token the user is sent to login; otherwise the author's page opens
                // with the user id under "userID".
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //未登录则先登录 否则进入作者的个人界面
                        if( NurApplication.token.equals("")){
                            Toasty.normal(v.getContext(),"تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                            Intent myIntent = new Intent(v.getContext(), LoginActivityNew.class);
                            v.getContext().startActivity(myIntent);
                            return;
                        }
                        Intent myIntent = new Intent(v.getContext(), UserPageActivityNew.class);
                        myIntent.putExtra("userID", video.getUser().getId());
                        v.getContext().startActivity(myIntent);
                    }
                });
                // After the login check, the heart animates, turns filled and is disabled before
                // the request is sent. Only a "normal" response updates the model to liked and
                // adds 1 to the count; other statuses toast the server title.
                holder.hand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( NurApplication.token.equals("")){
                            Toasty.normal(v.getContext(),"تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                            Intent myIntent = new Intent(v.getContext(), LoginActivityNew.class);
                            v.getContext().startActivity(myIntent);
                            return;
                        }
                        final GoodView goodView = new GoodView(v.getContext());
                        goodView.setImage(R.mipmap.heart_douyin_on_new_big);
                        goodView.show(holder.centerView);

                        holder.hand.setEnabled(false);
                        holder.hand.setImageResource(R.mipmap.heart_douyin_on_new);
                        OkHttpUtils
                                .get()
                                .url((Constants.getUrl()+ "&a=video_hand"))
                                .addParams("id",video.getId())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                        if (serverMessage != null) {
                                            if (serverMessage.getStatus().equals("normal")) {
                                                video.setLikeStatus(1);
                                                // The count is stored as a string, so it is parsed,
                                                // incremented and written back, e.g. "12" becomes
                                                // "13".
                                                video.setLikeCount(""+(Integer.parseInt(video.getLikeCount())+1));
                                                holder.hand_count.setText(video.getLikeCount());
                                            } else {
                                                Toasty.normal(DouyinActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                });
                    }
                });
                // With zero comments, the write dialog opens directly; otherwise the sheet slides
                // up (if hidden), the mask fades in and the comment list loads.
                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(video.getCommentCount() ==0)
                        {
                            //没有人发表评论  则Show出发表评论
                            openCommentDialog();
                        }
                        else{
                            //显示
                            if(commentLayout.getVisibility() != View.VISIBLE)
                            {
                                // Mirror of the hide animation: Y runs from the sheet's own height
                                // to 0, so it slides up into place over 300 ms.
                                TranslateAnimation animation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                animation.setDuration(300);//设置动画持续时间
                                animation.setInterpolator(new DecelerateInterpolator());
                                commentLayout.startAnimation(animation);
                                commentLayout.setVisibility(View.VISIBLE);

                                AlphaAnimation animationMask = new AlphaAnimation(0.0f, 1.0f);
                                animationMask.setDuration(300);//设置动画持续时间
                                animationMask.setInterpolator(new DecelerateInterpolator());
                                mask.setAnimation(animationMask);
                                mask.setVisibility(View.VISIBLE);
                                // The comment list loads for the activity's current video, not
                                // this page's local one; onPageSelected keeps the two equal for
                                // the visible page.
                                initCommentListDate();
                            }
                        }
                    }
                });
                // Opens the share dialog with four actions: WeChat chat, WeChat timeline, opening
                // the share URL in a viewer app, and the system share sheet.
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusVisible=true;
                        ShareDialog shareFragmentDialog=new ShareDialog();
                        shareFragmentDialog.setWechatListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareUrlCircle(1);
                            }
                        });
                        shareFragmentDialog.setCircleListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareUrlCircle(0);
                            }
                        });
                        shareFragmentDialog.setCopyListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_VIEW on the share URL; an exception, such as no app to
                                // handle it, is swallowed.
                                try {
                                    Uri uri = Uri.parse(video.getShareUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }catch (Exception e){

                                }
                            }
                        });
                        shareFragmentDialog.setSystemListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain"); // 纯文本
                                // Title and URL are joined with no separator between them.
                                intent.putExtra(Intent.EXTRA_TEXT, video.getTitle()+video.getShareUrl());
                                startActivity(Intent.createChooser(intent, "ھەمبەھىرلەش"));

                            }
                        });
                        shareFragmentDialog.show(getSupportFragmentManager());
                    }
                });

                // The close button finishes the whole activity, not just this page.
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


                holder.toComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentDialog();
                    }
                });

            }
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
        /**
         * Caches the page's child views once, when the holder is created, so binding doesn't look
         * them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextureVideoView videoView;
            SimpleDraweeView img_thumb;
            RelativeLayout rootView;
            ProgressBar progressBar;
            SimpleDraweeView avatar;
            TextView text,name,hand_count,comment_count;
            ImageView hand,comment,close,share;
            View toComment,centerView,contentCenter,ButtomView;
            public ViewHolder(View itemView) {
                super(itemView);
                img_thumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
                videoView = (TextureVideoView) itemView.findViewById(R.id.video_view);
                rootView=  itemView.findViewById(R.id.root_view);
                contentCenter=  itemView.findViewById(R.id.contentCenter);
                progressBar = (ProgressBar) itemView.findViewById(R.id.loading);

                avatar = (SimpleDraweeView) itemView.findViewById(R.id.userAvatar);
                text= (TextView) itemView.findViewById(R.id.text);
                name= (TextView) itemView.findViewById(R.id.userName);
                hand_count= (TextView) itemView.findViewById(R.id.hand_count);
                comment_count= (TextView) itemView.findViewById(R.id.comment_count);
                hand =itemView.findViewById(R.id.hand);
                comment =itemView.findViewById(R.id.comment);
                close =itemView.findViewById(R.id.close);
                share=itemView.findViewById(R.id.share);
                toComment =itemView.findViewById(R.id.toComment);
                centerView =itemView.findViewById(R.id.centerView);
                ButtomView=itemView.findViewById(R.id.ButtomView);


            }
        }
    }
}
