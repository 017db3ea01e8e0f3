/*
 * Shows a single video page with its player, title, author, related videos, a favourite toggle and
 * a share sheet. onCreate picks the day or night layout and then calls initView, which binds
 * views, reads the "id" extra and wires listeners. It then calls initData, which fetches the video
 * by that id and fills everything in. The favourite state is read from and written to the
 * application-wide NurApplication.saveVideoList, so it stays in step with other screens. Playback
 * is released in onPause, and back presses go to the player first.
 */
package cn.dalmevo.reader.Video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.UserPageActivity;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Video.Model.VideoPlay;
import cn.dalmevo.reader.View.MyJZVideoPlayer;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

public class VideoShowActivity2 extends BaseSupportActivity {
    /**
     * id is the video id from the intent extra and is sent with every request; action holds the
     * favourite request type so the response callback knows whether to remove or add.
     */
    String id = "", action = "";
    ArrayList<Object> newsList;
    ListAdapter adapter;
    RecyclerView recyclerView;
    VideoPlay video;
    View lComment;
    View mask, loading;
    View shareLayout;
    TextView commentCount;
    ImageView fav;
    TranslateAnimation animationUp, animationDown;
    AlphaAnimation animation0, animation1;
    private IWXAPI api;
    TextView toComment, title, source, userName, time;
    SimpleDraweeView avatar;
    /**
     * Stays empty until initData succeeds, so a tap on the author before then opens
     * UserPageActivity with an empty id.
     */
    String userID = "";
    MyJZVideoPlayer myJZVideoPlayer;
    ImageLoader imageLoader;
    Activity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The night flag is read once here, so the layout does not change if night mode is toggled
        // while this screen is open.
        if (NurApplication.NightMode) {
            setContentView(R.layout.activity_video_show2_night);
        } else {
            setContentView(R.layout.activity_video_show2);
        }
        // Any failure while setting up the transparent status bar is swallowed, and the page still
        // loads without it.
        try {
            ImmersionBar.with(this).statusBarAlpha(0).navigationBarEnable(false).init();
        } catch (Exception ex) {
        }
        myJZVideoPlayer = (MyJZVideoPlayer) findViewById(R.id.videoplayer);
        // The player is prepared before initView and initData, because initData calls setUp on it
        // once the response arrives.
        myJZVideoPlayer.reSetRetryLayout();
        initView();
        initData();
    }

    void initView() {
        // Must run before initData, which sends this id to the server.
        id = getIntent().getStringExtra("id");
        title = (TextView) findViewById(R.id.titleText);
        source = (TextView) findViewById(R.id.source);
        time = (TextView) findViewById(R.id.time);
        userName = (TextView) findViewById(R.id.user_name);
        toComment = (TextView) findViewById(R.id.toComment);
        avatar = (SimpleDraweeView) findViewById(R.id.user_avatar);

        title.setTypeface(NurApplication.UIFont);
        source.setTypeface(NurApplication.UIFont);
        time.setTypeface(NurApplication.UIFont);
        userName.setTypeface(NurApplication.UIFont);
        toComment.setTypeface(NurApplication.UIFont);
        lComment = findViewById(R.id.comment);
        commentCount = (TextView) findViewById(R.id.comment_count);
        mask = findViewById(R.id.mask);
        shareLayout = findViewById(R.id.shareLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        newsList = new ArrayList<>();
        adapter = new ListAdapter(VideoShowActivity2.this, newsList, activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means the user is not logged in, so a warning toast is shown
                // instead of opening the author's page.
                if (NurApplication.token.equals("")) {
                    Toasty.warning(VideoShowActivity2.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT, true).show();
                } else {
                    Intent intent = new Intent(VideoShowActivity2.this, UserPageActivity.class);
                    intent.putExtra("userID", userID);
                    startActivity(intent);
                }
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the name click, an avatar tap without a token also calls startLogin.
                if (NurApplication.token.equals("")) {
                    Toasty.warning(VideoShowActivity2.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT, true).show();
                    startLogin();
                } else {
                    Intent intent = new Intent(VideoShowActivity2.this, UserPageActivity.class);
                    intent.putExtra("userID", userID);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the related list before finishing the activity.
                recyclerView.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the share sheet by fading the mask out and sliding the sheet down, the
                // reverse of the share button's animations.
                mask.startAnimation(animation0);
                mask.setVisibility(View.GONE);
                shareLayout.startAnimation(animationDown);
                shareLayout.setVisibility(View.GONE);
            }
        });

        // Starts one screen height below its resting place and moves to 0 over 300 ms, so the
        // share sheet slides up from off screen; animationDown does the opposite.
        animationUp = new TranslateAnimation(0f, 0f, ScreenUtils.getScreenHeight(this), 0f);
        animationUp.setDuration(300);
        animationDown = new TranslateAnimation(0f, 0f, 0f, ScreenUtils.getScreenHeight(this));
        animationDown.setDuration(300);
        animation0 = new AlphaAnimation(1f, 0f);
        animation1 = new AlphaAnimation(0f, 1f);
        animation0.setDuration(300);
        animation1.setDuration(300);

        loading = findViewById(R.id.loading_layout);

        //视频是否收藏
        fav = (ImageView) findViewById(R.id.fav);
        // If saveVideoList is not ready the exception is ignored and the icon keeps its layout
        // default.
        try {
            if (NurApplication.saveVideoList.indexOf(id) != -1) {
                fav.setImageResource(R.mipmap.fav_icon_on);
            }
        } catch (Exception ex) {
        }
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.warning(VideoShowActivity2.this, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT, true).show();
                    startLogin();
                } else {
                    // The request type is chosen from the cached list, so a video already in the
                    // list gets a remove request and any other video gets an add request.
                    if (NurApplication.saveVideoList.indexOf(id) != -1) {
                        action = "collection_video_dell";
                    } else {
                        action = "collection_video_add";
                    }
                    //收藏或取消收藏
                    OkHttpUtils.get().
                            url(Constants.getUrl())
                            .addParams("a", action)
                            .addParams("id", id + "")
                            .build()
                            .execute(new StringCallback() {
                                // Network failures are ignored here, so the icon and the list keep
                                // their old state.
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int requestId) {
                                    // Inside this callback the parameter is named requestId, so id
                                    // still refers to the video id field.
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    if (serverMessage != null) {
                                        // The local list and the icon change only when the server
                                        // reports "normal"; any other status shows the server's
                                        // title as an error toast.
                                        if (serverMessage.getStatus().equals("normal")) {
                                            Toasty.success(VideoShowActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                                            if ("collection_video_dell".equals(action)) {
                                                NurApplication.saveVideoList.remove(id);
                                                fav.setImageResource(R.mipmap.fav_icon);
                                            } else {
                                                NurApplication.saveVideoList.add(id);
                                                fav.setImageResource(R.mipmap.fav_icon_on);
                                            }
                                        } else {
                                            Toasty.error(VideoShowActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }


    /**
     * Fetches the video with the "video_play" action. A successful response fills the player, the
     * header, the related list and the share button, all from the same response string.
     */
    void initData() {
        OkHttpUtils.
                get().
                url(Constants.getUrl())
                .addParams("a", "video_play")
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // String.valueOf keeps the toast from failing when the exception has no
                        // message.
                        Toasty.error(VideoShowActivity2.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Here id is the callback's request id parameter, not the video id field.
                        Loger.e("--" + id + "--", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        // A null message or a status other than "normal" skips all view updates,
                        // so the loading layout stays visible.
                        if (serverMessage != null && "normal".equals(serverMessage.getStatus())) {
                            video = JsonUtils.getVideoPlay(response);
                            if (video != null) {
                                // Spaces in the URL are encoded before playback starts, for
                                // example "my clip.mp4" becomes "my%20clip.mp4".
                                myJZVideoPlayer.setUp(video.getUrl().replaceAll(" ","%20"), 1, "");
                                myJZVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Glide.with(myJZVideoPlayer.getContext())
                                        .load(video.getTitleImage())
                                        .into(myJZVideoPlayer.thumbImageView);
                                // Playback starts automatically only on Wi-Fi; on other networks
                                // the thumbnail stays up until the user presses play.
                                if (JZUtils.isWifiConnected(VideoShowActivity2.this)) {
                                    myJZVideoPlayer.startVideo();
                                }
                                title.setText(video.getTitle());
                                time.setText(video.getTime());
                                userName.setText(video.getUser().getName());
                                avatar.setImageURI(video.getUser().getAvatar());
                                loading.setVisibility(View.GONE);
                                // The list is cleared before the related videos are added, so a
                                // repeated load replaces the entries instead of adding to them.
                                newsList.clear();
                                newsList.addAll(JsonUtils.getRelatedVideo(response));
                                adapter.notifyDataSetChanged();
                                userID = video.getUser().getId();
                                // The share listener is attached only after a successful load, so
                                // the share button does nothing before then.
                                findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mask.startAnimation(animation1);
                                        mask.setVisibility(View.VISIBLE);
                                        shareLayout.startAnimation(animationUp);
                                        shareLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else {
                            if (serverMessage != null) {
                                Toasty.error(VideoShowActivity2.this, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every JZ player when the page leaves the foreground, so audio does
        // not keep playing in the background.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressedSupport() {
        // The player handles the press first, for example to leave full screen, and the activity
        // finishes only if the player did not use it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressedSupport();
        finish();
    }
}
