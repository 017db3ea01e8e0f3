/*
 * Full-screen player for one track from the shared AudioPlayer, with lyrics, a seek bar, like,
 * share and a slide-up comment list. The track arrives as the "music" intent extra, and initData
 * starts it only when its id differs from the static currentId. onChangeImpl then fills every
 * view, and the player calls onChange again on each track switch. Seek and lyric positions move
 * between the player's onPublish callbacks, the seek bar listener and the LrcView's onPlayClick.
 * The track length is cached in AudioPlayer.prMaxDuration so a reopened screen can show it without
 * waiting for a new prepare. Comments are fetched ten per page and posted through CommentDialog
 * after login and phone-binding checks.
 */
package cn.dalmevo.reader.MusicPagerList.Music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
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
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.music.AudioPlayer;
import cn.dalmevo.reader.music.OnPlayerEventListener;
import cn.dalmevo.reader.music.bean.Music;
import cn.dalmevo.reader.music.utils.FileUtils;
import cn.dalmevo.reader.music.utils.LrcView;
import cn.dalmevo.reader.music.utils.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Registers itself as the player event listener and the LrcView play-click listener, and handles
 * clicks and seek bar drags for the screen's controls.
 */
public class MusicActivity extends BaseSupportActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnPlayerEventListener, LrcView.OnPlayClickListener {
    /**
     * Static, so it outlives each instance: it holds the id of the track last shown, which lets
     * initData skip restarting the same track when the screen is reopened.
     */
    public static int currentId = 0;
    private ImageView playIv;
    private LrcView lrcView;
    private TextView musicTitle, currentTimeTv, lastTimeTv;
    private SeekBar musicSeekBar;
    /**
     * True while the user holds the seek bar thumb; onPublish skips its updates then so player
     * ticks don't pull the thumb back under the finger.
     */
    private boolean isDraggingProgress;
    private SimpleDraweeView normalImage;
    private ImageView playBgIv;
    private ImageView handIv;
    private Music music;
    private TextView commentTv;
    private RelativeLayout commentLayout;
    private CommentDialog commentDialog;
    /**
     * Progress value last written to currentTimeTv; the label is rewritten only when progress has
     * moved a second or more from it.
     */
    private int mLastProgress = 0;
    private String data;
    private SimpleUser user;
    /**
     * Text taken from CommentDialog just before postComment sends it; cleared only after a
     * successful response.
     */
    String CommentContent = "";
    String Comment_user_name = "";
    TextView commentTitleCount;
    private CommonAdapter<CommentBean.ListBean> commentAdapter;
    private ArrayList<CommentBean.ListBean> commentList;
    /**
     * One-based page of the comment list; onRefresh resets it to 1, onLoadMore increments it, and
     * a failed load-more steps it back.
     */
    int commentPage = 1;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    BallPulseView buttom_progress;
    /**
     * Shared by the WeChat share flow and postComment; whichever ran last owns the instance that
     * later cancel calls close.
     */
    LoadingDialog loadingDialog;

    // Music
    private AudioPlayer audioPlayer = null;
    /**
     * Static track length in milliseconds, as MediaPlayer.getDuration reports it; it is also the
     * seek bar's max, so progress values are milliseconds too.
     */
    private static int mDuration;

    /**
     * The order matters: the track must be read from the intent before initData uses it, and
     * initView must bind the views before onChangeImpl writes to them. Listeners are attached only
     * after the first fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).keyboardEnable(true).init();
        setContentView(R.layout.activity_music_player);
        // The flag is set false here and set true in onPause; onResume does not reset it, so it
        // stays true after the screen returns from a pause.
        Constants.isMusicActivity = false;

        // A missing extra leaves music null, and initData reads its id before onChangeImpl's null
        // check.
        music = (Music) getIntent().getSerializableExtra("music");
        audioPlayer = AudioPlayer.get();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        playIv = findViewById(R.id.playIv);
        handIv = findViewById(R.id.handIv);
        musicSeekBar = findViewById(R.id.musicSeekBar);
        musicTitle = findViewById(R.id.musicTitle);
        currentTimeTv = findViewById(R.id.currentTimeTv);
        normalImage = findViewById(R.id.normalImage);
        lastTimeTv = findViewById(R.id.lastTimeTv);
        playBgIv = findViewById(R.id.iv_play_page_bg);
        playBgIv.setOnClickListener(this);
        lrcView = findViewById(R.id.lrcView);
        lrcView.setOnPlayClickListener(this);
        findViewById(R.id.commentIv).setOnClickListener(this);
        findViewById(R.id.toComment).setOnClickListener(this);
        commentTv = findViewById(R.id.commentTv);
        commentLayout = findViewById(R.id.commentLayout);
        commentTitleCount = findViewById(R.id.commentTitleCount);
        refreshLayout = findViewById(R.id.refresh_layout);
        // The refresh header is set again inside the posted runnable below, together with the
        // footer, once the layout has run its first pass.
        refreshLayout.setHeaderView(new VideoRefreshView(mActivity));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        refreshLayout.setEnableOverScroll(true);
        refreshLayout.setAutoLoadMore(true);
        buttom_progress = new BallPulseView(mActivity);
        buttom_progress.setAnimatingColor(getResources().getColor(R.color.colorPrimary));
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(new VideoRefreshView(mActivity));
                refreshLayout.setBottomView(buttom_progress);
            }
        });
        View statusBarView = findViewById(R.id.statusBarView);
        // Pads the top of the screen by the status bar height kept on the application, since
        // ImmersionBar draws content under the status bar.
        statusBarView.getLayoutParams().height = NurApplication.statusBarHeight_px;
        lrcView.setCurrentColor(getResources().getColor(R.color.white));
        lrcView.setNormalColor(getResources().getColor(R.color.colorb0a));
        lrcView.setTimelineTextColor(getResources().getColor(R.color.colorb0a));
        lrcView.setTimelineColor(getResources().getColor(R.color.colorb0a));
        lrcView.setTimeTextColor(getResources().getColor(R.color.colorb0a));
        lrcView.setTimeTextColor(getResources().getColor(R.color.colorb0a));
        lrcView.setTypeface(NurApplication.UIFont);
        shareBtn();
    }

    /**
     * Builds a fresh ShareDialog on every tap of the share icon; each option reads the current
     * music field, so it shares whatever track is showing at that moment.
     */
    private void shareBtn() {
        findViewById(R.id.shareIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setWechatListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Scene 1 maps to a WeChat chat session in shareUrlCircle, while the
                        // circle option passes 0 for the timeline.
                        shareUrlCircle(music, 1);
                    }
                });
                shareDialog.setCircleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUrlCircle(music, 0);
                    }
                });
                shareDialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the share URL with ACTION_VIEW; a bad URL or no handling app
                        // throws, and the exception is swallowed so the dialog does nothing.
                        try {
                            Uri uri = Uri.parse(music.getShare_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
                shareDialog.setSystemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, music.getTitle() + music.getShare_url());
                        mActivity.startActivity(Intent.createChooser(intent, "\u06be\u06d5\u0645\u0628\u06d5\u06be\u0649\u0631\u0644\u06d5\u0634"));
                    }
                });
                shareDialog.show(getSupportFragmentManager());
            }
        });
    }

    /**
     * Starting playback only for a different id keeps a track that is already playing from
     * restarting when its screen is opened again; the views are filled either way.
     */
    private void initData() {
        if (currentId != music.getId()) {
            AudioPlayer.get().addAndPlay(music);
        }
        onChangeImpl(music);
    }

    /**
     * Saves the lyric file under FileUtils.getLrcDir() with the given name. On success the file
     * goes to loadLrc; errors are ignored, so the lyrics stay cleared.
     */
    public void downloadLrc(String url, String lrcName) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(FileUtils.getLrcDir(), lrcName) {
            @Override
            public void inProgress(float progress, long total, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(File response, int id) {
                loadLrc(response);
            }

            @Override
            public void onAfter(int id) {
            }
        });
    }

    /**
     * Registers this activity with the player. onDestroy undoes both registrations, so the two
     * methods must stay paired.
     */
    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lestIv).setOnClickListener(this);
        findViewById(R.id.nextIv).setOnClickListener(this);
        handIv.setOnClickListener(this);
        playIv.setOnClickListener(this);
        musicSeekBar.setOnSeekBarChangeListener(this);
        AudioPlayer.get().addOnPlayEventListener(this);
        AudioPlayer.get().setOnPrepared(new AudioPlayer.Prepared() {
            @Override
            public void onPrepared(MediaPlayer mPlayer) {
                // Runs on each new prepare: it stores the length both in the seek bar max and in
                // prMaxDuration, which onChangeImpl reads when the screen is built later.
                mDuration = mPlayer.getDuration();
                musicSeekBar.setMax(mDuration);
                lastTimeTv.setText(formatTime(mDuration));
                AudioPlayer.get().prMaxDuration = mDuration;
            }


        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back first closes an open comment layer; only a second tap, with the layer
                // hidden, finishes the activity.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    closeCommentLyt();
                    return;
                }
                finish();
                break;
            case R.id.commentIv:
                commentIvInit();
                break;
            case R.id.handIv:
                // Liking needs a login token; without one a toast is shown and login starts
                // instead of the request.
                if (NurApplication.token.isEmpty()) {
                    //如果没有登录
                    Toasty.normal(mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    startLogin();
                    return;
                }
                musicViewsInfo();
                break;
            case R.id.playIv:
                play();
                break;
            case R.id.iv_play_page_bg:
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    closeCommentLyt();
                }
                break;
            case R.id.lestIv:
                prev();
                break;
            case R.id.nextIv:
                next();
                break;
            case R.id.toComment:
                openCommentDialog();
                break;
        }
    }

    /**
     * Called by the player on every track switch. The track is tagged with the "id" extra; when
     * that extra is absent the concatenation stores the text "null".
     */
    @Override
    public void onChange(Music currMusic) {
        String page = getIntent().getStringExtra("page");
        currMusic.setCatId("" + getIntent().getStringExtra("id"));
        onChangeImpl(currMusic);//音乐切换的方法
        // True when the current position is one of the last two in the queue, e.g. a size of 10
        // with position 8 gives 8 <= 8. A page extra that isn't a number throws in
        // Integer.valueOf.
        if (AudioPlayer.get().getMusicList().size() - 2 <= AudioPlayer.get().getPlayPosition()) {
            if (page == null) {
                page = "1";
            }
            Integer.valueOf(page);
        }
    }

    /**
     * The player's start and pause events keep the play button icon in step with its real state,
     * including changes made outside this screen.
     */
    @Override
    public void onPlayerStart() {
        playIv.setImageResource(R.mipmap.music_play);//开始播放
    }

    @Override
    public void onPlayerPause() {
        playIv.setImageResource(R.mipmap.post_play);//暂停播放
    }

    @Override
    public void onPublish(int progress) {
        // While dragging, both the seek bar and the lyric line wait; onStopTrackingTouch applies
        // the final position.
        if (!isDraggingProgress) {
            musicSeekBar.setProgress(progress);
            if (lrcView.hasLrc()) {
                lrcView.updateTime(progress);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == musicSeekBar) {
            // Throttles the time label to steps of at least 1000 ms, e.g. with the last value at
            // 5000, progress 5600 leaves the label alone and 6000 rewrites it.
            if (Math.abs(progress - mLastProgress) >= 1000) {
                currentTimeTv.setText(formatTime(progress));
                mLastProgress = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == musicSeekBar) {
            // 进度条监听
            isDraggingProgress = true;
        }
    }

    /**
     * Ends a drag: the player seeks only when it is playing or paused. Otherwise, e.g. while
     * preparing or idle, the thumb snaps back to 0 because there is nothing to seek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == musicSeekBar) {
            // 进度条监听
            isDraggingProgress = false;
            if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                int progress = seekBar.getProgress();
                AudioPlayer.get().seekTo(progress);
                if (lrcView.hasLrc()) {
                    lrcView.updateTime(progress);
                }
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Toggles the like on the server for this device token and track id. The reply's "status"
     * decides the icon: "1" gives the blue hand with the primary tint, any other value gives the
     * white hand.
     */
    private void musicViewsInfo() {
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "nurmusic_likes_switch")
                .addParams("jid", NurApplication.umengDeviceToken)
                .addParams("id", "" + music.getId())
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Only a "normal" state changes the icon and shows the server's title; any
                    // other state, or a parse error, leaves the icon as it was.
                    if (jsonObject.optString("state").equals("normal")) {
                        if (jsonObject.getString("status").contentEquals("1")) {
                            handIv.setImageResource(R.mipmap.hand_blue);
                            handIv.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        } else {
                            handIv.setImageResource(R.mipmap.hand);
                            handIv.setColorFilter(getResources().getColor(R.color.white));
                        }
                        Toasty.normal(mActivity, jsonObject.getString("title"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A failed parse or load is only logged, so bad lyric files leave the view without lyrics and
     * never crash the screen.
     */
    private void loadLrc(File file) {
        try {
            lrcView.loadLrc(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints the screen for a track, from onCreate through initData and from onChange on each
     * switch. It also records the track as current in both the field and the static id.
     */
    private void onChangeImpl(Music music) {
        if (music == null) {
            return;
        }
        Constants.isNextAndPlay = true;
        this.music = music;// 成员music变量
        currentId = music.getId();
        // The lyric file name comes from the URL's hashCode, so the same URL always maps to the
        // same name, e.g. "abc" hashes to 96354 and gives the name "96354".
        String lrcMD5 = String.valueOf(music.getLrc_url().hashCode());
        String lrcName = FileUtils.getLrcFileName(lrcMD5, lrcMD5);
        // Only an empty or null URL skips the download; the lyrics appear once the file callback
        // hands the saved file to loadLrc. Until then (or without lyrics) none are shown.
        loadLrc(null);
        if (!TextUtils.isEmpty(music.getLrc_url())) {
            downloadLrc(music.getLrc_url(), lrcName);
        }
        String artist = music.getArtist();
        // A track whose artist equals the fixed string compared here shows only its title;
        // otherwise the title gets " - " and the artist, e.g. "Song - Singer".
        if (artist.equals("\u064a\u06d0\u0632\u0649\u0644\u0645\u0649\u063a\u0627\u0646")) {
            artist = "";
        } else {
            artist = " - " + artist;
        }
        musicTitle.setText(music.getTitle() + artist);

        // Starts the thumb at the player's current position, so reopening mid-track keeps its
        // place. The time label still restarts at 00:00 until the next full-second change.
        musicSeekBar.setProgress((int) AudioPlayer.get().getAudioPosition());
        musicSeekBar.setSecondaryProgress(0);
        mLastProgress = 0;
        currentTimeTv.setText("00:00");
        commentTv.setText(music.getComment_count());
        // Uses the length cached by the last prepare; for a newly started track this can still be
        // the previous length until onPrepared overwrites it.
        mDuration = AudioPlayer.get().prMaxDuration;
        musicSeekBar.setMax(mDuration);
        lastTimeTv.setText(formatTime(mDuration));
        // A null like status or any value but "1" shows the white hand. The "1" branch sets only
        // the blue image and keeps the view's existing color filter.
        if (music.getLike_status() == null) {
            //为空或者无值
            handIv.setImageResource(R.mipmap.hand);
            handIv.setColorFilter(getResources().getColor(R.color.white));
        } else {
            if (music.getLike_status().equals("1")) {
                //有值
                handIv.setImageResource(R.mipmap.hand_blue);
            } else {
                handIv.setImageResource(R.mipmap.hand);
                handIv.setColorFilter(getResources().getColor(R.color.white));
            }
        }
        // Preparing counts as playing, so the pause icon shows while a new track loads.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()) {
            playIv.setImageResource(R.mipmap.music_play);
        } else {
            playIv.setImageResource(R.mipmap.post_play);
        }
        normalImage.setImageURI(music.getAlbum());
        // Night skin dims the cover to 30% opacity.
        if (NurApplication.isSkinNightforNew) {
            normalImage.setAlpha(0.3f);
        } else {
            normalImage.setAlpha(1f);
        }
    }

    /**
     * These three methods only forward to the player; the resulting state change comes back
     * through onPlayerStart, onPlayerPause and onChange.
     */
    private void play() {
        AudioPlayer.get().playPause();//点击播放或暂停的方法
    }

    private void next() {
        AudioPlayer.get().next();
    }

    private void prev() {
        AudioPlayer.get().prev();
    }

    /**
     * Formats the milliseconds from the player and the seek bar with the "mm:ss" pattern.
     */
    private String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }

    /**
     * Handles a tap on a lyric line's time: it seeks there and resumes a paused track. It returns
     * true only when the player was playing or paused; false tells the LrcView that nothing
     * happened.
     */
    @Override
    public boolean onPlayClick(long time) {
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            AudioPlayer.get().seekTo((int) time);
            if (AudioPlayer.get().isPausing()) {
                AudioPlayer.get().playPause();
            }
            return true;
        }
        return false;
    }

    /**
     * Buffering progress is not shown; the secondary progress is only reset to 0 in onChangeImpl.
     */
    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Shares the track as a WeChat web page. position_scene 0 is the timeline, 1 a chat session
     * and 2 favorites, and any other value falls back to the timeline.
     */
    private void shareUrlCircle(Music video, int position_scene) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        final IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        int maxWidth = 100;
        int maxHeight = 100;
        // The thumbnail is requested at about 100 by 100 pixels; the message is sent only after
        // the image finishes loading.
        ImageSize targetSize = new ImageSize(maxWidth, maxHeight); // result Bitmap will be fit to this size
        imageLoader.loadImage(video.getShare_thumb(), targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try {
                    // The dialog is stored in the shared field so the completion, failure and
                    // cancel callbacks can close it; errors while showing it are ignored.
                    loadingDialog = new LoadingDialog.Builder(mActivity)
                            .create();
                    loadingDialog.show();
                } catch (Exception e) {
                }
            }

            @Override

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = video.getShare_url();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = video.getTitle();
                // Both the title and the description use the track title.
                msg.description = video.getTitle();


                msg.setThumbImage(loadedImage);//将Bitmap添加到msg
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds marks each request.
                req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用与唯一标示一个请求
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//默认分享到朋友圈，1 为好友会话，2 为收藏
                if (position_scene == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (position_scene == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                // The loading dialog was created in onLoadingStarted; it is closed once the
                // request is sent or the load fails or is cancelled.
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // Failure and cancellation both close the dialog without sending anything.
                loadingDialog.cancel();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                loadingDialog.cancel();
            }
        });
    }

    //点击评论事件 并且去获取评论数据在界面上展示
    private void commentIvInit() {
        // parseInt throws on a count that isn't a number. A count of zero skips the empty list and
        // goes straight to the write dialog.
        if (Integer.parseInt(music.getComment_count()) == 0) {
            openCommentDialog();
        } else {
            // The slide-in and the list load run only when the layer is hidden, so a repeated tap
            // does not reload the comments.
            if (commentLayout.getVisibility() != View.VISIBLE) {
                //滑动动画：从底部滑入
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                // The layer starts one full height of its own below its place and slides up over
                // 300 ms.
                animation.setDuration(300); //动画的持续时间
                animation.setInterpolator(new DecelerateInterpolator()); // 差速器
                commentLayout.startAnimation(animation);
                commentLayout.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                //打开评论小窗口
                initCommentListDate();
            }
        }
    }

    /**
     * Posting needs a login token and then a bound phone number; each failed check shows a toast
     * and goes to that screen instead of opening the dialog.
     */
    void openCommentDialog() {
        if (NurApplication.token.isEmpty()) {
            //如果没有登录
            Toasty.normal(mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            startLogin();
            return;
        }
        if (!NurApplication.phone_bind) {
            //如果没有绑定手机号 就进行跳过去绑定手机号
            Toasty.normal(mActivity, "\u062a\u06d0\u0644\u0649\u0641\u06c7\u0646\u063a\u0627 \u0628\u0627\u063a\u0644\u0627\u067e \u0645\u06d5\u0634\u063a\u06c7\u0644\u0627\u062a \u0642\u0649\u0644\u0649\u06ad", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(mActivity, BindPhoneActivity.class));
            return;
        }
        // The author name comes from the user JSON stored in preferences. When it can't be parsed,
        // Comment_user_name keeps its previous value, which starts as an empty string.
        data = PreferencesUtils.getString(mActivity, "user", "");
        user = JsonUtils.getLoginUser(data);
        if (user != null) {
            Comment_user_name = user.getName();
        }
        // A new dialog is made on each call; its post button copies the text into CommentContent
        // before postComment reads it.
        commentDialog = new CommentDialog();
        commentDialog.setPostClick(view -> {
            CommentContent = commentDialog.getContent();
            postComment();
        });
        commentDialog.show(getSupportFragmentManager());
    }

    //提交评论内容
    void postComment() {
        // The loading dialog is made only once and then reused, including one left over from a
        // share.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(mActivity).create();
        }
        loadingDialog.show();
        OkHttpUtils.post().url(Constants.getUrl() + "&a=nurmusic_comment_send")
                .addParams("jid", NurApplication.umengDeviceToken)
                .addParams("id", "" + music.getId())
                .addParams("user_name", Comment_user_name)
                .addParams("content", "" + CommentContent)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.cancel();
                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                if (serverMessage != null) {
                    Toasty.normal(mActivity, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                    // Only a reply that parses into a server message closes the dialog and clears
                    // the text; on a network error the dialog stays open with the text kept.
                    commentDialog.close();
                    commentDialog.dismiss();
                    CommentContent = "";
                }
            }
        });
    }


    /**
     * Runs each time the comment layer opens: it writes the count into the header and builds a
     * fresh list and adapter. startRefresh then triggers the first page through onRefresh.
     */
    void initCommentListDate() {
        commentTitleCount.setText("\u0628\u0627\u0631\u0644\u0649\u0642 \u0626\u0649\u0646\u0643\u0627\u0633(" + music.getComment_count() + ")");
        commentList = new ArrayList<>();
        // Binds avatar, name, date and text for each comment.
        commentAdapter = new CommonAdapter<CommentBean.ListBean>(mActivity, R.layout.music_comment_list_item, commentList) {
            @Override
            protected void convert(
                    ViewHolder holder,
                    CommentBean.ListBean videoComment,
                    int position) {
                SimpleDraweeView simpleDraweeView = holder.getView(R.id.circle_userAvatar);
                View view = holder.getView(R.id.bottomLine);
                TextView textView1 = holder.getView(R.id.circle_userName);
                TextView textView2 = holder.getView(R.id.circle_time);
                TextView textView3 = holder.getView(R.id.circle_text);
                simpleDraweeView.setImageURI(videoComment.getFace());
                textView1.setText(videoComment.getUser_name());
                textView2.setText(videoComment.getCreated_Date());
                textView3.setText(videoComment.getContent());
                // Hides the divider under the last row only, e.g. with 10 comments only position 9
                // loses it.
                if (position == commentList.size() - 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(commentAdapter);

        // The network reply does not stop the refresh or load-more spinner; myRun does that 1 s
        // after each request starts, whether or not data has arrived.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh empties the list before asking for page 1, so the pages are never
                // appended twice.
                commentList.clear();
                commentAdapter.notifyDataSetChanged();
                commentPage = 1;
                commentListRequest();
                mHandle.postDelayed(myRun, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                commentPage++;
                commentListRequest();
                mHandle.postDelayed(myRun, 1000);
            }
        });
        refreshLayout.startRefresh();
    }

    /**
     * Opens a user's page with the stored userID; without a login token it shows only a toast and
     * does not start login.
     */
    private class AvaterClickListener implements View.OnClickListener {
        private String userID = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(v.getContext(), UserPageActivityNewBlur.class);
            intent.putExtra("userID", userID);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * While the comment layer is open, the back key closes it and the key is consumed; otherwise
     * the default handling finishes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 按下返回键在评论层显示的情况下，返回可以退出评论栏
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentLayout.getVisibility() == View.VISIBLE) {
                closeCommentLyt();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //关闭评论
    private void closeCommentLyt() {
        // Mirrors the opening slide: the layer moves down one full height of its own over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        commentLayout.startAnimation(animation);
        // The layer is hidden at once, and the animation still plays as it leaves.
        commentLayout.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Requests one page of ten comments for the current track and the current commentPage.
     */
    private void commentListRequest() {
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "nurmusic_comment_list")
                .addParams("jid", NurApplication.umengDeviceToken)
                .addParams("id", music.getId() + "")
                .addParams("page", commentPage + "")
                .addParams("limit", "" + 10)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed load-more steps the page back, e.g. a failure on page 3 returns to
                // 2 so the next pull asks for 3 again. A failed refresh relies on myRun to stop
                // its spinner.
                if (commentPage > 1) {
                    commentPage--;
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Results are appended, so the page order depends on the requests finishing in
                // order.
                CommentBean commentBean = JSON.parseObject(response, CommentBean.class);
                if (commentBean != null) {
                    if (commentBean.getState().contentEquals("normal")) {
                        // An empty page adds nothing; the footer is closed later by myRun.
                        if (commentBean.getList() == null || commentBean.getList().isEmpty()) {
                            return;
                        } else {
                            commentList.addAll(commentBean.getList());
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Paired with the false set in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Constants.isMusicActivity = true;
    }

    /**
     * 结束刷新或加载更多的动画
     */
    private Runnable myRun = new Runnable() {
        @Override
        public void run() {
            // The value of commentPage when the runnable runs decides which spinner to stop: page
            // 1 means a refresh, anything higher means a load-more.
            if (commentPage == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    };

    /**
     * Created on the activity's main thread, so myRun touches the views on that thread.
     */
    private Handler mHandle = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending myRun so it doesn't reach the refresh layout after the screen is gone.
        mHandle.removeCallbacks(myRun);
        // The player outlives this screen: it stops calling it, and keeps only the track length.
        AudioPlayer.get().removeOnPlayEventListener(this);
        AudioPlayer.get().setOnPrepared(new AudioPlayer.Prepared() {
            @Override
            public void onPrepared(MediaPlayer mPlayer) {
                AudioPlayer.get().prMaxDuration = mPlayer.getDuration();
            }
        });
    }
}
