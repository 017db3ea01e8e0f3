/*
 * Shows a scrollable list of videos related to one id passed in the launching intent, pulled page
 * by page from the server with pull-to-refresh and auto load-more. Refresh replaces the shared
 * newsList, putting the main video first and a "title" marker after it, while load-more appends
 * further related entries. Rows are drawn by the adapter delegates, and video or ad playback is
 * stopped when a row scrolls off screen or the activity pauses. A ShareVideoEvent posted on the
 * EventBus opens a share dialog that reads the static shareVideo* fields and can send the link to
 * WeChat through the registered api. That api must be created in onCreate before any share
 * happens.
 */
package cn.dalmevo.reader.Video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.dalmevo.reader.Adapter.AdapterNighList.H50TitleItem;
import cn.dalmevo.reader.Adapter.AdapterNighList.VideoItemNewNight;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Event.ShareVideoEvent;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Video.Model.Video;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class VideoListActivity extends BaseSupportActivity {
    ProgressLayout progress;
    BallPulseView buttom_progress;
    TwinklingRefreshLayout refreshLayout;
    Context context;
    LinearLayoutManager mLinearLayoutManager;
    ImageLoader imageLoader;
    MultiItemTypeAdapter<Object> multiItemTypeAdapter;
    ArrayList<Object> newsList;
    /**
     * Next page to request. Refresh resets it to 1, load-more raises it before the request and
     * lowers it again if the request fails.
     */
    int page = 1;
    /**
     * Id sent as the "id" query parameter. It is replaced by the intent extra in onCreate, so it
     * is null when the extra is missing and is then sent as "null".
     */
    String ID = "0";
    /**
     * Adapter position last tapped in MyVideoAdapter. onScrolled reads it to finish a scroll that
     * moveToPosition started.
     */
    int moveIndex = 0;
    /**
     * Set by moveToPosition when the target row lies below the visible range. The next onScrolled
     * call clears it and does a second scroll that lines the row's top up with the list top.
     */
    public static boolean move;
    public static boolean autoplay = true;
    private IWXAPI api;

    RecyclerView recyclerView;

    TextView turNameTv;

    /**
     * These statics outlive any one activity instance, which is why onCreate resets them on each
     * start.
     */
    public static int playIndex = 0;
    /**
     * The share dialog reads these three values when it is built and when its buttons are clicked;
     * the ShareVideoEvent object itself is never read.
     */
    public static String shareVideoTitle = "";
    public static String shareVideoUrl = "";
    public static String shareVideoImg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        playIndex = 0;
        autoplay = true;

        // Draws the status bar in the night colour with light icons and leaves the navigation bar
        // untouched.
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.statusBarView))
                .statusBarColor(R.color.new_night_color)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .init();
        if (context == null) {
            context = this;
        }
        // getStringExtra returns null when the intent has no "id" extra.
        ID = getIntent().getStringExtra("id");
        turNameTv = (TextView)findViewById(R.id.turName);
        turNameTv.setTypeface(NurApplication.UIFont);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases every player before finishing so playback does not go on after the
                // screen closes.
                JZVideoPlayer.releaseAllVideos();
                finish();
            }
        });
        // Must run before any share, because shareUrlCircle calls api.sendReq with no null check.
        regToWeixin();
        imageLoader = ImageLoader.getInstance();
        // Registered here and unregistered in onDestroy, so onShareVideoEvent only fires while the
        // activity exists.
        EventBus.getDefault().register(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        // A temporary header; the posted Runnable below swaps in the skinned ProgressLayout.
        refreshLayout.setHeaderView(new ProgressLayout(context));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshLayout.setEnableOverScroll(true);
        // With auto load-more on, onLoadMore fires when the list reaches its end, without the user
        // pulling up.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Kept so that a failed refresh puts page back. For example, after two load-mores
                // page is 3, and a failed refresh restores 3 rather than leaving it at 1.
                final int previousPage = page;
                page = 1;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "video_related_list")
                        .addParams("id", "" + ID)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                page = previousPage;
                                refreshLayout.finishRefreshing();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Replacing the list's contents in place keeps the adapter bound
                                // to the same ArrayList instance it was built with in onCreate.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getNewsList(response, "related_list"));
                                Video video = JsonUtils.getSimpleVideo(response);
                                if (video != null){
                                    newsList.add(0, video);
                                }
                                // The "title" string goes at index 1 only when there are at least
                                // two entries. For example, a video plus three related items gives
                                // [video, "title", r1, r2, r3], while a lone video gets no title
                                // entry.
                                if (newsList.size() > 1) {
                                    newsList.add(1, "title");
                                }
                                multiItemTypeAdapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request so the server is asked for the next page; onError
                // undoes this.
                page += 1;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "video_related_list")
                        .addParams("id", "" + ID)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                // Lowering and then clamping keeps page at 1 or above. For
                                // example, page 2 that fails drops back to 1, and a page already
                                // at 1 stays at 1.
                                page--;
                                if (page < 1) {
                                    page = 1;
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Appends without clearing, so rows already shown keep their
                                // positions.
                                newsList.addAll(JsonUtils.getNewsList(response, "related_list"));
                                multiItemTypeAdapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });
        // The list and adapter are created after the refresh listener is set but before
        // startRefresh, because the callbacks dereference both.
        newsList = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(this, newsList);
        VideoItemNewNight videoItemNewNight = new VideoItemNewNight();
        // The video delegate gets a reference to the list's RecyclerView.
        videoItemNewNight.recyclerView = recyclerView;
        multiItemTypeAdapter.addItemViewDelegate(videoItemNewNight);
        multiItemTypeAdapter.addItemViewDelegate(new H50TitleItem());
        recyclerView.setAdapter(multiItemTypeAdapter);

        // Fires each time a row leaves the window. It stops that row's ad video and inline player
        // so nothing plays off screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Each block has its own try, so a failure while stopping the ad still lets the
                // player release run.
                try {
                    View videoAdLayout = view.findViewById(R.id.playerAdLayout);
                    if (videoAdLayout != null){
                        Loger.e("stopVideo", "-------------------");
                        videoAdLayout.setVisibility(View.GONE);
                        VideoView videoView = (VideoView)videoAdLayout.findViewById(R.id.ad_video_view);
                        if (videoView !=  null){
                            videoView.stopPlayback();
                        }
                    }
                }catch (Exception ex){
                    Loger.e("recyclerView++News", "onChildViewDetachedFromWindow");
                }
                //释放视频
                try {
                    JZVideoPlayer videoPlayer = (JZVideoPlayer) view.findViewById(R.id.my_jzplayer_list);
                    // Release only if this row's player holds the data source that is playing now,
                    // so detaching some other row does not stop the active video.
                    if (videoPlayer!=null && JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        Loger.e("stopVideo", "-------------------");
                        // A player in fullscreen keeps playing even when its row scrolls out of
                        // the list.
                        if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos();
                        }
                    }
                } catch (Exception ex){
                    Loger.e("recyclerView++", "onChildViewDetachedFromWindow");
                }
            }
        });

        progress = new ProgressLayout(context);
        buttom_progress = new BallPulseView(context);
        progress.setProgressBackgroundColorSchemeColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        progress.setColorSchemeColors(SkinCompatResources.getColor(context, R.color.white));
        buttom_progress.setAnimatingColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // Posted to the view's message queue, so the themed header and footer are set after
        // onCreate returns rather than at once.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(progress);
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        // Starts the first load through onRefresh. This needs newsList and the adapter, which were
        // created above.
        refreshLayout.startRefresh();
        mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Finishes the two-step scroll begun in the last branch of moveToPosition.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    // Turns the adapter position into a child index among the attached views. For
                    // example, moveIndex 10 with first visible 6 gives child 4; smoothScrollBy(0,
                    // top) then brings that child's top to the top of the list. Out-of-range
                    // indexes are skipped.
                    int n = moveIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
    }

    /**
     * Creates the WeChat API handle and registers the app id with it; every share send goes
     * through api.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    private void moveToPosition(int n) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible row is scrolled to directly, and then sits at the
        // top.
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // A target already on screen is found by its child index. For example, first visible 3
            // and n = 5 give child 2, and scrolling by its top moves it to the top.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
            move = true;
        }
    }

    /**
     * flag picks the destination: 1 sends to a chat session, 2 to favourites, and any other value
     * such as 0 to the timeline. imgUrl "icon" means use the launcher icon as the thumbnail.
     */
    private void shareUrlCircle(final int flag, final String url, final String title, String imgUrl) {
        // The icon path decodes a local resource and sends at once. Any other imgUrl is fetched
        // asynchronously and only sent once it has loaded.
        if (imgUrl.equals("icon")) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = title;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.setThumbImage(bmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            if (flag == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            if (flag == 2) {
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
            }
            api.sendReq(req);
            return;
        }
        // Asks the loader for a bitmap sized about 100x100 for the thumbnail.
        ImageSize imageSize = new ImageSize(100, 100);
        imageLoader.loadImage(imgUrl, imageSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            // The request is built and sent only here. If the load fails or is cancelled, no share
            // is sent.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //设置网页
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.description = msg.title = title;
                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (flag == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (flag == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /**
     * Delivered on the main thread, so the dialog is shown from the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareVideoEvent(ShareVideoEvent shareVideoEvent) {
        Loger.e("ShareVideoEvent", "---true---");
        Loger.e("url", shareVideoUrl + "");
        Loger.e("url", shareVideoTitle + "");
        Loger.e("url", shareVideoImg + "");
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setWechatListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wechat button sends to a chat session (flag 1); the circle button below sends to
                // the timeline (flag 0).
                shareUrlCircle(1, shareVideoUrl, shareVideoTitle, shareVideoImg);
            }
        });
        shareDialog.setCircleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrlCircle(0, shareVideoUrl, shareVideoTitle, shareVideoImg);
            }
        });
        shareDialog.setCopyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens the share URL in whatever app handles ACTION_VIEW. The exception, for
                    // example when no app handles it, is caught and ignored.
                    Uri uri = Uri.parse(shareVideoUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex){
                }
            }
        });
        shareDialog.setSystemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text system share with the title followed directly by the URL, with no
                // separator between them.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareVideoTitle + shareVideoUrl);
                // The chooser is titled with this fixed string.
                startActivity(Intent.createChooser(shareIntent, "ھەمبەھىرلەش"));
            }
        });
        shareDialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try so an unregister failure does not crash the teardown.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressedSupport() {
        // backPress returns true when the player used the press itself, so the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressedSupport();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all inline players first, then stops any ad video among the first rows.
        JZVideoPlayer.releaseAllVideos();
        try{
            // Only the first five attached children are checked. The loop ends at the first ad
            // VideoView it stops.
            for (int i = 0; i < 5; i++){
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout) != null){
                    View videoAdLayout = recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout);
                    if (videoAdLayout != null){
                        VideoView videoView = (VideoView)videoAdLayout.findViewById(R.id.ad_video_view);
                        if (videoView != null){
                            View imageView = videoAdLayout.findViewById(R.id.ad_image);
                            if (imageView != null){
                                // Fades the ad's cover image back to full opacity so it shows over
                                // the stopped video.
                                imageView.animate().alpha(1).start();
                            }
                            videoView.stopPlayback();
                            break;
                        }
                    }
                }
            }
        }catch (Exception ex){}
    }

    /**
     * Maps each list entry to a row layout by its runtime type. Tapping a video row scrolls that
     * row to the top through moveToPosition.
     */
    class MyVideoAdapter extends RecyclerView.Adapter {
        ArrayList<Object> list = new ArrayList<>();
        Context context;
        final int TYPE_VIDEO = 0;
        final int TYPE_40H = 1;
        final int TYPE_50HTITLE = 2;

        public MyVideoAdapter(ArrayList<Object> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == TYPE_VIDEO) {
                View view = View.inflate(parent.getContext(), R.layout.video_item_new_black, null);
                return new VideoViewHolder(view);
            } else if (viewType == TYPE_40H) {
                View view = View.inflate(parent.getContext(), R.layout.item_40h, null);
                return new H40ViewHolder(view);
            } else if (viewType == TYPE_50HTITLE) {
                View view = View.inflate(parent.getContext(), R.layout.item_50h_title, null);
                return new H40ViewHolder(view);
            } else {
                // Entries of any other type get the item_0h layout; like the type-1 and type-2
                // rows, they use the plain H40ViewHolder.
                View view = View.inflate(parent.getContext(), R.layout.item_0h, null);
                return new H40ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).videoItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Loger.e("position", position + "**");
                        // Stored before scrolling because onScrolled may need it for the second
                        // step.
                        moveIndex = position;
                        moveToPosition(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Video gives 0, Integer gives 1 and String gives 2. Anything else, or an exception while
         * reading the list, gives -1, which onCreateViewHolder sends to its default layout.
         */
        @Override
        public int getItemViewType(int position) {
            try {
                if (list.get(position) instanceof Video) {
                    return TYPE_VIDEO;
                }
                if (list.get(position) instanceof Integer) {
                    return TYPE_40H;
                }
                if (list.get(position) instanceof String) {
                    return TYPE_50HTITLE;
                }
            } catch (Exception ex){

            }
            return -1;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            View videoItem;

            public VideoViewHolder(View itemView) {
                super(itemView);
                videoItem = itemView.findViewById(R.id.video_item);
            }
        }

        class H40ViewHolder extends RecyclerView.ViewHolder {
            public H40ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
