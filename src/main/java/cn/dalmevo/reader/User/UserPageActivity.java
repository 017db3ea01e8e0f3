/*
 * Shows one user's page: a header with avatar, name, five counts and a status button, above a
 * paged list the server returns for whichever of five tabs is selected. Each refresh fetches page
 * 1 for the current action and user id, replaces the list, keeps the raw response in data and
 * calls initView, which rebinds the header, the status button and the tab listeners. A tab click
 * changes action, moves the highlight through goneLine and starts another refresh. loadGeneration
 * lets load-more drop pages that arrive after a refresh has begun. Follow events from EventBus
 * redraw the list only while the screen is between onStart and onStop.
 */
package cn.dalmevo.reader.User;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.FontManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPageActivity extends BaseSupportActivity {

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    View circleButton;
    View fanButton;
    View follwButton;
    View newsButton;
    View videoButton;

    /**
     * Static, so every instance of this screen shares it. Each successful refresh overwrites it
     * with the follow_status of the latest response.
     */
    static String followStatus = "";

    /**
     * Read from the "userID" extra and never null after onCreate. It is sent as the userid
     * parameter of every list request.
     */
    String userID = "";

    /**
     * Chooses which server list fills the recycler. It starts on the circle list, which matches
     * the goneLine(1) highlight set in onCreate, and tab clicks replace it.
     */
    String action = "home_circle_list";

    /**
     * The 1-based page of the last list request. A refresh resets it to 1, and load-more raises it
     * before sending and lowers it again on error.
     */
    public int page = 1;

    /**
     * Raised by each refresh; load-more remembers the value it started with. For example, a page-3
     * load starts at generation 4, then a tab tap refreshes and raises it to 5. When the page-3
     * rows arrive, 4 differs from 5, so they are not appended to the new tab's list.
     */
    int loadGeneration = 0;

    /**
     * The same instance is handed to the adapter and only changed in place, so
     * notifyDataSetChanged sees every change. It is created before startRefresh at the end of
     * onCreate, so no response can find it null.
     */
    ArrayList<Object> list;
    ListAdapter adapter;

    /**
     * Fade-out and fade-in, used to hide and show the name in the collapsed app bar.
     */
    AlphaAnimation animation0;
    AlphaAnimation animation1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NurApplication.NightMode) {
            setContentView(R.layout.activity_user_page_night);
            ImmersionBar.with(this)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(false)
                    .init();
        } else {
            setContentView(R.layout.activity_user_page);
            ImmersionBar.with(this)
                    .statusBarColor(R.color.colorPrimary)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(false)
                    .init();
        }

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        FontManager.changeFonts(refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);

        circleButton = findViewById(R.id.circlell);
        fanButton = findViewById(R.id.fanll);
        follwButton = findViewById(R.id.followll);
        newsButton = findViewById(R.id.newsll);
        videoButton = findViewById(R.id.videoll);

        // Kept hidden until initView has a response to pick its icon and click action from.
        statusButton = (ImageView) findViewById(R.id.statusButton);
        statusButton.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        userID = intent.getStringExtra("userID");
        if (userID == null) userID = "";

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Highlights the first tab so the header agrees with the default action.
        goneLine(1);

        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Saved so a failed refresh puts back the page count that matches the rows still
                // on screen.
                final int previousPage = page;
                page = 1;
                loadGeneration++;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("userid", userID)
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
                                Loger.i("--userPageActivity--", "--" + userID + "--");
                                Loger.i("--userPageActivity--", response);
                                // The list is replaced only when a response arrives. On error the
                                // old rows stay, so the page is put back and the spinner stops.
                                list.clear();
                                list.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefreshing();
                                // initView runs after every successful refresh, not only the
                                // first, so the header and all listeners are rebuilt each time.
                                data = response;
                                initView();
                            }
                        });
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request so it asks for the next page; after the first load,
                // page goes from 1 to 2.
                page++;
                final int generation = loadGeneration;
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", action)
                        .addParams("userid", userID)
                        .addParams("page", "" + page)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                refreshLayout.finishLoadmore();
                                page--;
                                // Stops the counter from dropping below the first page if a
                                // refresh reset it while this request was in flight.
                                if (page < 1) page = 1;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Loger.i("--userPageActivity--", "--" + userID + "--");
                                Loger.i("--userPageActivity--", response);
                                // A refresh began after this request was sent, so these rows
                                // belong to a list that has since been replaced. Only the spinner
                                // is stopped.
                                if (generation != loadGeneration) {
                                    refreshLayout.finishLoadmore();
                                    return;
                                }
                                list.addAll(JsonUtils.getNewsList(response));
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadmore();
                            }
                        });
            }
        });

        userName_top = (TextView) findViewById(R.id.user_name_top);
        userName = (TextView) findViewById(R.id.user_name);

        list = new ArrayList<>();
        adapter = new ListAdapter(this, list);
        recyclerView.setAdapter(adapter);

        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setHeaderView(new ProgressLayout(UserPageActivity.this));
            }
        });

        animation0 = new AlphaAnimation(1, 0);
        animation1 = new AlphaAnimation(0, 1);
        animation0.setDuration(500);
        animation1.setDuration(500);

        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        // setRoundAsCircle makes the avatar draw as a circle.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        avatar.getHierarchy().setRoundingParams(roundingParams);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative once it
                // scrolls up. Pull-to-refresh is allowed only in the expanded state.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableOverScroll(false);
                } else {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableOverScroll(false);
                }
                // Past 60 dp of collapse the top name fades in, otherwise it fades out. The
                // visibility checks keep the fade from restarting on every offset callback.
                if (verticalOffset < -DensityUtil.dp2px(UserPageActivity.this, 60)) {
                    if (userName_top.getVisibility() != View.VISIBLE) {
                        userName_top.startAnimation(animation1);
                        userName_top.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (userName_top.getVisibility() != View.INVISIBLE) {
                        userName_top.startAnimation(animation0);
                        userName_top.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Starts the first load through onRefresh, which also calls initView to fill the header.
        refreshLayout.startRefresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its request or result code, reloads page 1 of the current
        // tab.
        refreshLayout.startRefresh();
    }

    /**
     * Hides all five underline views and dims every tab label and count to translucent white
     * (alpha 0x90). It then makes only tab n's texts opaque white, with n numbered 1 to 5 in the
     * order circle, fan, follow, news, video. Any other n leaves all five tabs dimmed, and no
     * underline is shown again here.
     */
    void goneLine(int n) {
        findViewById(R.id.circleLine).setVisibility(View.GONE);
        findViewById(R.id.fanLine).setVisibility(View.GONE);
        findViewById(R.id.followLine).setVisibility(View.GONE);
        findViewById(R.id.newsLine).setVisibility(View.GONE);
        findViewById(R.id.videoLine).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.circleTxt)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.circleCount)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.fanTxt)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.fanCount)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.followTxt)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.followCount)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.newsTxt)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.newsCount)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.videoTxt)).setTextColor(0x90FFFFFF);
        ((TextView) findViewById(R.id.videoCount)).setTextColor(0x90FFFFFF);
        switch (n) {
            case 1:
                ((TextView) findViewById(R.id.circleTxt)).setTextColor(0xFFFFFFFF);
                ((TextView) findViewById(R.id.circleCount)).setTextColor(0xFFFFFFFF);
                break;
            case 2:
                ((TextView) findViewById(R.id.fanTxt)).setTextColor(0xFFFFFFFF);
                ((TextView) findViewById(R.id.fanCount)).setTextColor(0xFFFFFFFF);
                break;
            case 3:
                ((TextView) findViewById(R.id.followTxt)).setTextColor(0xFFFFFFFF);
                ((TextView) findViewById(R.id.followCount)).setTextColor(0xFFFFFFFF);
                break;
            case 4:
                ((TextView) findViewById(R.id.newsTxt)).setTextColor(0xFFFFFFFF);
                ((TextView) findViewById(R.id.newsCount)).setTextColor(0xFFFFFFFF);
                break;
            case 5:
                ((TextView) findViewById(R.id.videoTxt)).setTextColor(0xFFFFFFFF);
                ((TextView) findViewById(R.id.videoCount)).setTextColor(0xFFFFFFFF);
                break;
        }

    }

    SimpleDraweeView avatar;
    TextView userName_top;
    TextView userName;
    ImageView statusButton;
    String data = "";
    /**
     * Parses the stored response into the header. A missing key throws JSONException and skips the
     * rest of the try block: fields already set keep their new values, and the rest keep their old
     * ones. The tab listeners below are attached whether or not parsing succeeded.
     */
    void initView() {

        try {
            // Shown before parsing, so it stays visible even if the response has missing keys.
            statusButton.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject(data);

            ((TextView) findViewById(R.id.circleCount)).setText(object.getString("circle_count"));
            ((TextView) findViewById(R.id.fanCount)).setText(object.getString("fan_count"));
            ((TextView) findViewById(R.id.followCount)).setText(object.getString("follow_count"));
            ((TextView) findViewById(R.id.newsCount)).setText(object.getString("news_count"));
            ((TextView) findViewById(R.id.videoCount)).setText(object.getString("video_count"));
            SimpleUser user = JsonUtils.getUserPageUser(data);
            avatar.setImageURI(user.getAvatar());
            userName.setText(user.getName());
            userName_top.setText(user.getName());

            // Each of "0" to "3" picks an icon and a click action. Any other value leaves the
            // button's image and listener as they already were.
            followStatus = object.getString("follow_status");
            if ("2".equals(followStatus)) {
                // Only for status "2" is the name copied into the app-wide
                // NurApplication.userName, and the button then opens UserEditActivity.
                NurApplication.userName = user.getName();
                statusButton.setImageResource(R.mipmap.edit_white);
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserPageActivity.this, UserEditActivity.class);
                        startActivity(intent);
                    }
                });
            }
            if ("0".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.follow_white);
                // Status "0" posts follow_add, while "1" and "3" post follow_dell. They differ
                // only in the icon shown.
                FollowClickListener listener = new FollowClickListener();
                listener.action = "follow_add";
                listener.userId = user.getId();
                statusButton.setOnClickListener(listener);
            }
            if ("1".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.fan_white);
                FollowClickListener listener = new FollowClickListener();
                listener.action = "follow_dell";
                listener.userId = user.getId();
                statusButton.setOnClickListener(listener);
            }
            if ("3".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.friend_white);
                FollowClickListener listener = new FollowClickListener();
                listener.action = "follow_dell";
                listener.userId = user.getId();
                statusButton.setOnClickListener(listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These listeners exist only after the first refresh succeeds, so tab taps do nothing
        // before then. Each tap sets the action, moves the highlight and refreshes, and that
        // refresh resets page and raises loadGeneration.
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "home_circle_list";
                goneLine(1);
                refreshLayout.startRefresh();
            }
        });

        fanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "home_fan_list";
                goneLine(2);
                refreshLayout.startRefresh();
            }
        });

        follwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "home_follow_list";
                goneLine(3);
                refreshLayout.startRefresh();
            }
        });

        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "home_news_list";
                goneLine(4);
                refreshLayout.startRefresh();
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "home_video_list";
                goneLine(5);
                refreshLayout.startRefresh();
            }
        });
    }

    /**
     * Runs on the main thread and only redraws the current rows; any exception from it is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent event) {
        try {
            adapter.notifyDataSetChanged();
            Loger.i("刷新", "+++++++");
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so follow events reach this screen only while it
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session hooks, kept in resume/pause pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Holds one user id and the next action to send. Each tap posts that action, and a successful
     * reply swaps the action and icon so the following tap does the opposite. ctx and view are
     * captured at click time for use in the callback.
     */
    private class FollowClickListener implements View.OnClickListener {
        Context ctx;
        ImageView view;
        String userId = "";
        String action = "";
        @Override
        public void onClick(View v) {
            ctx = v.getContext();
            view = (ImageView) v;
            OkHttpUtils
                    .post()
                    .url(Constants.getUrl() + "&a=" + action)
                    .addParams("userid", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ServerMessage message = JsonUtils.getServerMessage(response);
                            if (message != null) {
                                // A "normal" status shows a success toast with the server's title,
                                // and any other status shows an error toast. A null message shows
                                // nothing and changes nothing.
                                if (message.getStatus().equals("normal")) {
                                    Toasty.success(ctx, message.getTitle(), Toast.LENGTH_SHORT, true).show();
                                    String followStatus = JsonUtils.getFollowStatus(response);
                                    if (followStatus != null) {
                                        // Keyed by user id plus "follow"; for user "42" the key is
                                        // "42follow". This writes the app-wide map in
                                        // MainActivity, which other screens can read.
                                        MainActivity.followMap.put(userId + "follow", followStatus);
                                    }
                                    // The new status sets only this listener's action and icon,
                                    // not the activity's static followStatus. A null or unknown
                                    // status leaves both unchanged, so the next tap repeats the
                                    // same action.
                                    if ("1".equals(followStatus)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.fan_white);
                                    } else if ("0".equals(followStatus)) {
                                        action = "follow_add";
                                        view.setImageResource(R.mipmap.follow_white);
                                    } else if ("3".equals(followStatus)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.friend_white);
                                    }
                                } else {
                                    Toasty.error(ctx, message.getTitle(), Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }
                    });
        }
    }
}
