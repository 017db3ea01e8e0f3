/*
 * Shows a horizontally paged, full-screen feed of short videos related to the video id passed in
 * the intent, and plays the page that is selected. initDate fetches page 1 and puts the opened
 * video first. It then attaches the pager listener, which calls playVideo and releaseVideo and
 * fetches further pages when the last page is selected. playVideo gets each video's stream URL
 * through its own request before starting playback. Fields such as video, positionNow and
 * commentPage hold the selected page's state, which the comment panel, comment posting and WeChat
 * sharing read. A first-run hint overlay and a timed scroll nudge teach the swipe, and a stored
 * preference ends them.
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
import android.widget.VideoView;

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
import cn.dalmevo.reader.Video.Model.Video;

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

public class DouyinActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private ViewPagerLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private IWXAPI api;
    /**
     * The same list instance is handed to MyAdapter, so rows added here appear after a notify
     * call. It holds Objects, and the adapter binds only the Video entries.
     */
    ArrayList<Object> videoList;
    /**
     * Sent as the id parameter of every related-list request. If the intent has no "id" extra this
     * becomes null, and the string concatenations in the requests then send the text "null".
     */
    String ID="0";
    String topImage="";
    /**
     * The related-list page that was requested last. onPageSelected raises it before each request,
     * and a failed request rolls it back, never below 1.
     */
    int page = 1;
    /**
     * Adapter position of the selected page. onResume replays it, and playVideo compares against
     * it to drop replies for a page that is no longer selected.
     */
    int positionNow = 0;
    String urlNow = "0";
    boolean statusVisible =false;
    RelativeLayout commentLayout;
    View hideMask,mask;
    String CommentContent = "";
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ArrayList<Object> commentList;
    private static final String TAG = "DouyinActivity--";
    ListAdapter adapterComment;
    LoadingDialog loadingDialog;
    ImageLoader imageLoader;
    Video video;
    Context context;
    CommentDialog commentDialog;
    BallPulseView buttom_progress;
    /**
     * Page of the comment list that was loaded last. It is reset to 1 on every page selection and
     * every pull-to-refresh.
     */
    int commentPage =1;
    String action = "";
    TextView commentTitleCount;
    /**
     * In-memory copy of the stored first-run flag. It stays true until the user reaches page 1 or
     * dismisses the second help image, and while it is true the auto-scroll loop keeps reposting
     * itself.
     */
    public  boolean isDouyinFrist =true;
    /**
     * Handler and runnable of the auto-scroll loop. They are kept in fields so that onPageSelected
     * and onDestroy can cancel the pending repost with removeCallbacks.
     */
    Handler handler;
    Runnable runnable;
    final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
    /**
     * Separates the first onInitComplete call, which plays position 0, from later calls, which
     * replay positionNow only when it is above 0.
     */
    boolean isInitComplete =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; calling it after the content is set
        // makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activty_douyin);
        // These extras are read before initView and initDate run, because initDate sends ID in its
        // first request.
        ID=getIntent().getStringExtra("id");
        topImage=getIntent().getStringExtra("image");
        // Normalised to an empty string so that setTitleImage on the opened video never receives
        // null.
        if (topImage==null) {
            topImage="";
        }
        // The WeChat client must be registered before any share button can call shareUrlCircle.
        regToWeixin();
        imageLoader = ImageLoader.getInstance();
        context = this;
        // initView must run before initDate, because the response handler in initDate uses the
        // RecyclerView and adapter that initView creates.
        initView();
        initDate();
        // The default is true, so on a first install help1 is shown. Tapping it swaps to help2,
        // and tapping help2 hides both and stores false, which also stops the auto-scroll loop at
        // its next tick.
        isDouyinFrist = PreferencesUtils.getBoolean(DouyinActivity.this,"isDouyinFrist",true);
        if (isDouyinFrist) {
            findViewById(R.id.help1).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.help1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.help1).setVisibility(View.GONE);
                findViewById(R.id.help2).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.help2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.help1).setVisibility(View.GONE);
                findViewById(R.id.help2).setVisibility(View.GONE);

                isDouyinFrist = false;
                PreferencesUtils.putBoolean(DouyinActivity.this,"isDouyinFrist",isDouyinFrist);
            }
        });
    }
    /**
     * Runs once, after the first related list arrives. If the first-run flag is set, the loop
     * fires every 4000 ms and makes three 30 dp horizontal smoothScrollBy nudges, at 0, 500 and
     * 1000 ms after the tick, to suggest swiping. The loop stops once the flag is cleared or its
     * callbacks are removed.
     */
    void autoScrollTech(){
        isDouyinFrist = PreferencesUtils.getBoolean(DouyinActivity.this,"isDouyinFrist",true);
        if(isDouyinFrist){
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Work to be done on each loop
                    if (isDouyinFrist){
                        // Each nudge is posted on its own one-shot Handler. dp2px turns 30 dp into
                        // pixels for the screen density; at a density of 3 that is 90 px per
                        // nudge, or 270 px per tick. removeCallbacks on the field handler does not
                        // cancel nudges that are already queued on these handlers.
                        Handler handler= new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivity.this,30),0);
                            }
                        }, 0);
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivity.this,30),0);
                            }
                        }, 500);
                        Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.smoothScrollBy(DensityUtil.dp2px(DouyinActivity.this,30),0);
                            }
                        }, 1000);
                       // The loop reposts itself through the field handler, not a local one, so
                       // that removeCallbacks(runnable) in onPageSelected and onDestroy can find
                       // and cancel the pending tick.
                       DouyinActivity.this.handler.postDelayed(this, 4000);
                    }

                }
            };
            // A Handler built with no arguments binds to the looper of the thread that calls
            // autoScrollTech. The first tick comes 4000 ms after the data is shown.
            handler = new Handler();
            // Start the initial runnable task by posting through the handler
            handler.postDelayed(runnable, 4000);

        }

    }
    void regToWeixin() {
        // The api object created here is used only by shareUrlCircle to send share requests.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    /**
     * Sets up the video pager and the comment panel. The pager stays hidden until initDate's
     * response shows it. The comment panel (commentLayout with a dimming mask) holds the
     * pull-to-refresh comment list. The close-panel animation is repeated for hideMask taps, the
     * toComment button and the back key.
     */
    private void initView() {


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The ViewPagerLayoutManager shows one full page at a time, and the pager callbacks wired
        // in initListener come from it.
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        // Hidden until the first related-list response arrives; that response also attaches the
        // pager listener.
        mRecyclerView.setVisibility(View.GONE);
        videoList = new ArrayList<>();
        mAdapter = new MyAdapter(videoList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        hideMask = findViewById(R.id.hideMask);
        mask = findViewById(R.id.mask);
        hideMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    // The Y delta goes from 0 to 1 of the panel's own height, so over 300 ms the
                    // panel slides down by its full height while the mask fades from 1 to 0.
                    TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
                    trans.setDuration(300);
                    trans.setInterpolator(new DecelerateInterpolator());
                    commentLayout.startAnimation(trans);
                    commentLayout.setVisibility(View.GONE);


                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(300);
                    alphaAnimation.setInterpolator(new DecelerateInterpolator());
                    mask.setAnimation(alphaAnimation);
                    mask.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(new VideoRefreshView(context));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        // With auto load-more, reaching the bottom of the comment list calls onLoadMore, which
        // initCommentListDate sets up.
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        buttom_progress = new BallPulseView(context);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        // The post delays setting the footer and a second header until the work already queued on
        // the main thread has run.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new VideoRefreshView(context));
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        commentTitleCount = (TextView) findViewById(R.id.commentTitleCount);
        // Closes the comment panel first if it is open, then opens the input dialog, so the two
        // never show together.
        findViewById(R.id.toComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
                    trans.setDuration(300);
                    trans.setInterpolator(new DecelerateInterpolator());
                    commentLayout.startAnimation(trans);
                    commentLayout.setVisibility(View.GONE);


                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(300);
                    alphaAnimation.setInterpolator(new DecelerateInterpolator());
                    mask.setAnimation(alphaAnimation);
                    mask.setVisibility(View.GONE);
                }
                openCommentDialog();
            }
        });
    }


    /**
     * Called once, from initDate's response, before the list is filled. It connects the pager's
     * callbacks to playback, releasing a page, page selection and fetching more pages.
     */
    private void initListener() {


        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放第一个视频
                Loger.e(TAG, "onInitComplete"+positionNow);
                // On later init callbacks, position 0 is not replayed; a positive positionNow is
                // started again.
                if (isInitComplete) {
                    if (positionNow > 0) {
                        video = (Video) videoList.get(positionNow);
                        playVideo(positionNow);
                    }
                } else {
                    // If the related list and the opened video are both empty, get(0) throws
                    // IndexOutOfBoundsException.
                    video = (Video) videoList.get(0);
                    playVideo(0);
                    isInitComplete = true;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Loger.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                // Moving forward, the page being released is taken to be the first attached child
                // (index 0); moving back, it is taken to be the second (index 1).
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                    releaseVideo(index);
               try {
                   // Clears the share flag that the share button set, so it does not carry over to
                   // the next page.
                   if(statusVisible){
                       statusVisible =false;
                   }

               }catch (Exception e){

               }


            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                Loger.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + bottom);
                commentPage = 1;
                video = (Video) videoList.get(position);
                positionNow = position;
                // Reaching position 1 means the user has swiped at least once. The pending
                // auto-scroll tick is cancelled and false is stored so the hints do not come back.
                if(position==1){
                    try {
                        if (handler!=null){
                            handler.removeCallbacks(runnable);
                        }
                        isDouyinFrist = false;
                        PreferencesUtils.putBoolean(DouyinActivity.this,"isDouyinFrist",isDouyinFrist);
                    }catch (Exception e){

                    }

                }
                // The last page is not started here. Its playback depends on a later playVideo
                // call, such as from onInitComplete with positionNow above 0, or from onResume.
                if (!(position==(videoList.size()-1))) {
                    playVideo(position);
                }
                // For example, with 10 items, selecting position 9 raises page from 1 to 2 and
                // requests page 2, whose rows are appended after position 9.
                if (position == videoList.size() - 1) {
                    Loger.e(TAG, "刷新:" + position);
                    // page is raised before the request is sent. Selecting the last page again
                    // while a request is still running sends a request for the page after that.
                    page = page + 1;

                    OkHttpUtils.get().url(Constants.getUrl())
                            .addParams("a","video_related_list")
                            .addParams("id","" + ID)
                            .addParams("page","" + page)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    page = page -1;
                                    if (page < 1) {
                                        page = 1;
                                    }
                                }

                                @Override
                                public void onResponse(String response,int id) {
                                    Loger.e("related_list","page" +page);
                                    // Rows are appended with no check for duplicates, and the
                                    // whole adapter is notified.
                                    videoList.addAll(JsonUtils.getNewsList(response,"related_list"));
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        });
    }
    /**
     * Starts playback in the first attached child. It shows the spinner and installs an info
     * listener that controls looping, the thumbnail fade and the spinner. It then either resumes a
     * VideoView that has already played, or asks the server for the stream URL and starts it when
     * the reply arrives.
     */
    private void playVideo(final int position) {

        // The pager shows one full-screen page at a time, so child 0 of the RecyclerView is taken
        // to be the page being played. The position argument looks up the video id and, with child
        // 0, lets a late reply for another page be dropped.
        final View itemView = mRecyclerView.getChildAt(0);// 自动播放一个视频
        final VideoView videoView = (VideoView) itemView.findViewById(R.id.video_view);
        final SimpleDraweeView imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
        final RelativeLayout rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        // Only a spinner in the GONE state is made visible here; a spinner in any other state
        // keeps it.
        if(progressBar.getVisibility() == View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        } else if(progressBar.getVisibility() != View.VISIBLE){
            progressBar.setVisibility(View.INVISIBLE);
        }

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
                // Set on every info event, so the clip restarts when it reaches its end instead of
                // stopping.
                mediaPlayer.setLooping(true);
                // Every info event fades the cover image out over 200 ms, revealing the video
                // behind it; releaseVideo fades it back in.
                imgThumb.animate()
                        .alpha(0)
                        .setDuration(200)
                        .start();

                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    //开始播放了，加载进度progressBar视情况显隐
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                }
                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                    // MediaPlayer暂时不播放，以缓冲更多的数据
                    //卡顿开始，加载进度progressBar显示
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Returning false reports the info event as not handled.
                return false;

            }

        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
        Loger.e(TAG, "--位置:" + position + "--CurrentPosition:" + videoView.getCurrentPosition());
        // A position above 0 means this VideoView already has a source and has played past its
        // start, as when the activity comes back from onPause. It is resumed without a new URL
        // request.
        if (videoView.getCurrentPosition() > 0) {
            videoView.start();
        } else {

            OkHttpUtils.get().url(Constants.getUrl())
                    .addParams("a","video_get_url")
                    .addParams("id","" + ((Video) videoList.get(position)).getId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {


                        }

                        @Override
                        public void onResponse(String response,int id) {
                            // For example, if the user swipes from position 3 to 4 before the URL
                            // for 3 arrives, positionNow is 4 and the reply is ignored.
                            if (position != positionNow || mRecyclerView.getChildAt(0) != itemView) {
                                return;
                            }
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (serverMessage != null) {
                                // Playback starts only for the status "normal". Other statuses, an
                                // unparsable reply and network errors all leave the spinner
                                // showing and the video unstarted.
                                if (serverMessage.getStatus().equals("normal")) {
                                    urlNow = JsonUtils.getVideoUrl(response);
                                    videoView.setVideoURI(Uri.parse(urlNow));
                                    videoView.start();

                                }
                            }
                        }
                    });
        }

    }

    /**
     * Stops the VideoView in the child at the given index and brings its cover image back to full
     * opacity. Any exception, such as a null child when no view exists at that index, is
     * swallowed, so releasing a page that is not attached does nothing.
     */
    private void releaseVideo(int index) {
        Loger.e("releaseVideo","----"+index);
        try {
            View itemView = mRecyclerView.getChildAt(index);
            VideoView videoView = (VideoView) itemView.findViewById(R.id.video_view);
            SimpleDraweeView imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
            videoView.stopPlayback();
            imgThumb.animate()
                    .alpha(1)
                    .start();

        }catch (Exception e){

        }

    }
    void initDate() {
        // Resets paging so that the next fetch in onPageSelected asks for page 2.
        page = 1;
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a","video_related_list")
                .addParams("id","" +ID)
                .addParams("page","" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response,int id) {
                        // On a failed request nothing here runs, so the pager stays hidden and no
                        // listener is attached.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The listener is attached just before the list is filled and notified, so
                        // the first onInitComplete sees the new data.
                        initListener();
                            // The list is cleared before filling, so a repeated response replaces
                            // the list instead of adding to it.
                            videoList.clear();
                            videoList.addAll(JsonUtils.getNewsList(response,"related_list"));

                            Video video = JsonUtils.getSimpleVideo(response);
                            if(video!=null){
                                video.setTitleImage(topImage);
                                // The opened video goes in at index 0, with the cover image from
                                // the intent. For example, 5 related videos give a list of 6 with
                                // the opened one first.
                                videoList.add(0,video);
                            }

                        mAdapter.notifyDataSetChanged();
                        // Called after the notify call, so the auto-scroll loop's first tick, 4000
                        // ms later, acts on a filled pager.
                        autoScrollTech();
                    }
                });
    }

    /**
     * Each call makes a new comment list and adapter and replaces the refresh listener.
     * startRefresh then runs onRefresh, which loads page 1. Both requests read the field video
     * when they are built, so they follow whichever page is selected at that moment.
     */
    void initCommentListDate() {
        // The title shows the comment count of the selected video as it was stored on the client,
        // not a value fetched again.
        commentTitleCount.setText("بارلىق ئىنكاس("+video.getCommentCount()+")");
        commentList = new ArrayList<>();
        adapterComment = new ListAdapter(DouyinActivity.this, commentList);
        recyclerView.setAdapter(adapterComment);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                commentPage = 1;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a","video_comment_list")
                        .addParams("id",video.getId())
                        .addParams("page",commentPage+"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response,int id) {

                                // A refresh replaces the list with page 1. A failed refresh only
                                // stops the spinner and leaves the old rows.
                                commentList.clear();
                                commentList.addAll(JsonUtils.getNewsList(response,"comment_list"));
                                adapterComment.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                int size = commentList.size();

                            }
                        });

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // commentPage is raised before the request. On failure it is rolled back, never
                // below 1; for example, a failed load of page 3 sets it back to 2.
                commentPage = commentPage+1;
                OkHttpUtils.get().url(Constants.getUrl())
                        .addParams("a","video_comment_list")
                        .addParams("id",video.getId())
                        .addParams("page",commentPage+"")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                refreshLayout.finishLoadmore();
                                commentPage = commentPage +-1;
                                if (commentPage < 1) {
                                    commentPage = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response,int id) {

                                // An empty reply appends nothing, but commentPage stays raised, so
                                // the next load-more asks for the page after it.
                                commentList.addAll(JsonUtils.getNewsList(response,"comment_list"));
                                adapterComment.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        refreshLayout.startRefresh();
    }

    /**
     * Gates commenting. With an empty token it sends the user to login, and with no phone bound it
     * sends them to binding. Otherwise it opens the comment dialog filled with CommentContent, a
     * draft that lasts until a post succeeds.
     */
    void openCommentDialog() {
        if (NurApplication.token.equals("")) {
            Toasty.normal(DouyinActivity.this, "تىخى تىزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DouyinActivity.this, LoginActivityNew.class));
        } else {
            if (!NurApplication.phone_bind) {
                Toasty.normal(DouyinActivity.this, "تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(DouyinActivity.this, BindPhoneActivity.class));
            } else {
                commentDialog = new CommentDialog();
                commentDialog.setContent(CommentContent);
                commentDialog.setPostClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText view1 = (EditText) ((ViewGroup) view.getParent()).findViewById(R.id.comment_Content);
                        // The dialog's text is copied into the field before postComment, which
                        // reads CommentContent, not the dialog.
                        CommentContent = commentDialog.getContent();
                        Loger.e("----",CommentContent);
                        postComment();
                    }
                });
                commentDialog.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * Posts CommentContent for the selected video under a loading dialog. The dialog is cancelled
     * on both success and failure.
     */
    void postComment() {
        try {
            loadingDialog = new LoadingDialog.Builder(DouyinActivity.this)
                    .create();
            loadingDialog.show();
        }catch (Exception e){

        }



        // The action is added to the query string, and addParams sends token, id and content as
        // form fields of the POST body.
        OkHttpUtils.post().url(Constants.getUrl() + "&a=video_comment_post")
                .addParams("access_token", NurApplication.token)
                .addParams("id", video.getId())
                .addParams("content", "" + CommentContent)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                           loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        loadingDialog.cancel();
                        Loger.i("--commentpost--", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            // On "normal" the input dialog closes and the draft is cleared. Any
                            // other status shows the server's title and keeps both the dialog and
                            // the draft, so the user can try again.
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(DouyinActivity.this, serverMessage.getTitle(),
                                        Toast.LENGTH_SHORT).show();
                                commentDialog.close();
                                CommentContent = "";
                            } else {
                                Toasty.normal(DouyinActivity.this, serverMessage.getTitle(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Shares the selected video to WeChat as a web page with a thumbnail. id 1 sends it to a chat,
     * 2 to favourites, and any other value to the timeline; for example, the circle button passes
     * 0, which keeps WXSceneTimeline. Nothing is sent if the image fails to load.
     */
    private void shareUrlCircle(final int id) {
        ImageSize targetSize = new ImageSize(100, 100); // result Bitmap will be fit to this size
        imageLoader.loadImage(video.getShareImg(), targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                WXWebpageObject webpage = new WXWebpageObject();
                // Both title and description are the video's title, and the link is its share URL.
                webpage.webpageUrl = video.getShareUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = video.getTitle();
                msg.description = video.getTitle();

                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction string,
                // which identifies the request in WeChat's reply.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (id == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (id == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                // The loading dialog is created here, when the image load starts. The complete, failed
                // and cancelled callbacks cancel it.
                try {
                    loadingDialog = new LoadingDialog.Builder(DouyinActivity.this)
                            .create();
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

    /**
     * Binds each Video in the shared list to a full-screen page with cover, player, author, like,
     * comment, share and close controls. Every handler it sets reads the Video captured for that
     * position.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private String newImg[]={"http://cdn.videosite.example/videofile/2018/0817/2018081714130884838.jpg","http://cdn.videosite.example/videofile/2018/0816/2018081617192511013.jpg"};
        private String newUrl[]={"http://media.videosite.example/videofile/2018/0816/15585687765420803270652.mp4","http://media.videosite.example/videofile/2018/0816/15384178348212259145428.mp4"};

        ArrayList<Object> list;
        public MyAdapter(ArrayList<Object> videoList) {
            this.list = videoList;
        }
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_pager_douyin, parent, false);
            return new ViewHolder(view);
        }

        long exitTime = 0;
        @Override
        public void onBindViewHolder(final MyAdapter.ViewHolder holder, final int position) {

            // Only Video entries are bound; any other object leaves the recycled view as it was.
            if (list.get(position) instanceof Video){
                final Video video = (Video) list.get(position);
                holder.img_thumb.setImageURI(video.getTitleImage());
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog; the page just keeps its cover image.
                holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
                // A double tap on the video presses the like button when the item is not yet
                // liked, so it reuses that button's login check and request.
                holder.videoView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
                    @Override
                    public void onDoubleClick() {
                        if (video.getLikeStatus()==0){
                            holder.hand.callOnClick();
                        }

                    }
                }));

                holder.avatar.setImageURI(video.getUser().getAvatar());
                holder.text.setText(video.getTitle());
                holder.name.setText(video.getUser().getName());
                holder.hand_count.setText(""+video.getLikeCount());
                holder.comment_count.setText(""+video.getCommentCount());
                // A non-zero like status shows the filled heart and disables the button, so one
                // bound item can be liked once.
                if (video.getLikeStatus() !=0) {
                    holder.hand.setImageResource(R.mipmap.heart_douyin_on_new);
                    holder.hand.setEnabled(false);
                } else {
                    holder.hand.setImageResource(R.mipmap.heart_douyin_new);
                    holder.hand.setEnabled(true);
                }

                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(NurApplication.token.equals("")){
                            Toasty.normal(view.getContext(), "تىخى تىزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(view.getContext(), LoginActivityNew.class);
                            view.getContext().startActivity(intent);
                        }else {
                            Intent intent = new Intent(view.getContext(), UserPageActivityNew.class);
                            intent.putExtra("userID",video.getUser().getId());
                            view.getContext().startActivity(intent);
                        }

                    }
                });
                // Without a token, the user goes to login. Otherwise the heart animation plays and
                // the button is disabled and filled before the request is sent. Only a "normal"
                // reply updates the stored status and count.
                holder.hand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(NurApplication.token.equals("")){
                            Toasty.normal(view.getContext(), "تىخى تىزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(view.getContext(), LoginActivityNew.class);
                            view.getContext().startActivity(intent);
                        }else {

                            GoodView goodView = new GoodView(view.getContext());
                            goodView.setImage(R.mipmap.heart_douyin_on_new_big);
                            goodView.show(holder.centerView);
                            holder.hand.setEnabled(false);
                            holder.hand.setImageResource(R.mipmap.heart_douyin_on_new);

                            OkHttpUtils.get().url(Constants.getUrl()+"&a=video_hand")
                                    .addParams("id",video.getId())
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onResponse(String response,int id) {
                                          ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                          if (serverMessage!=null){
                                              if(serverMessage.getStatus().equals("normal")){
                                                  video.setLikeStatus(1);
                                                  // The count is kept as a string. For example, "12"
                                                  // becomes "13", while a non-numeric count makes
                                                  // parseInt throw NumberFormatException.
                                                  int count = Integer.parseInt(video.getLikeCount())+1;
                                                  video.setLikeCount(""+count);
                                                  holder.hand_count.setText(video.getLikeCount());

                                              }else{
                                                  Toasty.normal(DouyinActivity.this,serverMessage.getTitle(),Toast.LENGTH_SHORT).show();
                                              }
                                          }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }
                                    });
                        }
                    }
                });
                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no comments, the input dialog opens straight away. Otherwise the
                        // panel slides up from one own-height below (Y delta 1 to 0), the mask
                        // fades in, and the list loads; nothing happens if the panel is already
                        // open.
                        if (video.getCommentCount()==0){
                            openCommentDialog();
                        }else {
                            if (commentLayout.getVisibility()!=View.VISIBLE) {
                                TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                                        0.0f);
                                trans.setDuration(300);
                                trans.setInterpolator(new DecelerateInterpolator());
                                commentLayout.startAnimation(trans);
                                commentLayout.setVisibility(View.VISIBLE);

                                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                                alphaAnimation.setDuration(300);
                                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                                mask.setAnimation(alphaAnimation);
                                mask.setVisibility(View.VISIBLE);
                                // initCommentListDate reads the activity's video field, which
                                // onPageSelected sets, not this item's captured video; the two
                                // match when the tapped page is the selected one.
                                initCommentListDate();

                            }
                        }
                    }
                });
                 holder.share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Set while a share dialog is opened; onPageRelease clears it.
                                statusVisible = true;

                                ShareDialog shareDialog = new ShareDialog();
                                shareDialog.setWechatListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // 1 selects a WeChat chat session in shareUrlCircle.
                                        shareUrlCircle(1);
                                    }
                                });
                                shareDialog.setCircleListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 0 leaves the timeline scene in shareUrlCircle.
                                        shareUrlCircle(0);
                                    }
                                });
                                shareDialog.setCopyListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Opens the share URL with ACTION_VIEW. Any exception,
                                            // such as no activity that can handle the URI, is
                                            // ignored.
                                            Uri uri = Uri.parse(video.getShareUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                            startActivity(intent);
                                        } catch (Exception e){

                                        }
                                    }
                                });
                                shareDialog.setSystemListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent share_intent = new Intent();
                                        share_intent.setAction(Intent.ACTION_SEND);    //设置分享行为
                                        share_intent.setType("text/plain");            //设置分享内容的类型
                                        // The shared text is the title followed directly by the
                                        // URL, with no separator.
                                        share_intent.putExtra(Intent.EXTRA_TEXT, video.getTitle()+video.getShareUrl());    //添加分享内容
                                        share_intent = Intent.createChooser(share_intent, "ھەمبەھىرلەش");//创建分享的Dialog
                                        startActivity(share_intent);
                                    }
                                });
                                shareDialog.show(getSupportFragmentManager());
                            }
                        });
                     holder.close.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            finish();
                                                        }
                                                    });
                     holder.toComment.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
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
         * Caches the page's child views once per inflated page. centerView is where the like
         * animation is shown.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView img_thumb;
            VideoView videoView;
            RelativeLayout rootView;
            View contentCenter;
            ProgressBar progressBar;

            View toComment;
            SimpleDraweeView avatar;
            TextView text,name,hand_count,comment_count;
            ImageView hand,comment,close,share;
            View centerView;
            public ViewHolder(View itemView) {
                super(itemView);
                img_thumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
                videoView = (VideoView) itemView.findViewById(R.id.video_view);
                rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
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

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Loger.e("onPause","onPause-----------------------");
        // Fades the cover image of the first attached child back over the video in 200 ms. If
        // there is no child, as before data arrives, the exception is swallowed.
        try {
            View itemView = mRecyclerView.getChildAt(0);
            SimpleDraweeView imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.image);
            imgThumb.animate()
                    .alpha(100)
                    .setDuration(200)
                    .start();
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Loger.e("onResume","onResume-----------------------");
        // Also runs on the first resume, before any data has loaded. getChildAt(0) is then null,
        // and the exception is swallowed. Later, it resumes or re-fetches the selected page's
        // video through playVideo.
        try {
            playVideo(positionNow);
        }catch (Exception e){

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending auto-scroll tick so the loop does not outlive the activity.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open comment panel and consumes the key. Only when the panel is
        // hidden does the default handling, which finishes the activity, run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentLayout.getVisibility() == View.VISIBLE) {
                TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
                trans.setDuration(300);
                trans.setInterpolator(new DecelerateInterpolator());
                commentLayout.startAnimation(trans);
                commentLayout.setVisibility(View.GONE);


                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(300);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                mask.setAnimation(alphaAnimation);
                mask.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }
}
