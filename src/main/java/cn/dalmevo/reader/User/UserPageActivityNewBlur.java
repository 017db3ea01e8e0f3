/*
 * Shows a user's profile page: a blurred avatar header that collapses into a compact title bar,
 * counters with a follow button, and two tabbed ProfileFragment lists. onCreate wires the views
 * and tab indicator, then sends a GET for the profile JSON; the response is kept in data and
 * passed to initView. initView fills the header, sets the follow button from follow_status, and
 * only then attaches MyAdapter, so the tab titles already carry their counts. FollowClickListener
 * posts follow or unfollow requests and switches its own action after each successful reply, so
 * repeated taps alternate between the two requests.
 */
package cn.dalmevo.reader.User;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FollowStatusEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.FontManager;
import cn.dalmevo.reader.Utils.ImageViewManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;
import com.wingjay.blurimageviewlib.BlurImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class UserPageActivityNewBlur extends BaseSupportActivity {
    ImmersionBar immersionBar;
    /**
     * Starts empty and also falls back to empty when the intent has no "userID" extra, so the
     * request and fragments always receive a non-null id.
     */
    String userID = "";

    IndicatorViewPager indicatorViewPager;
    /**
     * Sent as the "a" parameter of the initial profile request; it equals action[1], the tab that
     * initView selects by default.
     */
    String defultAction = "home_all_list02";
    public int page = 1;
    String data = "";

    RelativeLayout top;
    BlurImageView avatarBack;
    SimpleDraweeView avatar;

    View back, back1;

    AlphaAnimation animation1, animation0;
    TextView yurak, follow, fan, userName, userName_top;
    /**
     * Set by initView from the response; initView compares it against "0" through "3".
     */
    static String followStatus = "";

    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page_new_blur);
        try {
            ImmersionBar.with(UserPageActivityNewBlur.this)
                    .statusBarAlpha(0)
                    .navigationBarEnable(false)
                    .init();
        } catch (Exception e) {
        }


        inflate = LayoutInflater.from(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.indicator);

        FontManager.changeFonts(indicator);

        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(this, R.color.colorPrimary), SkinCompatResources.getColor(this, R.color.tab_unselect_color)).setSize(14, 14));
        indicator.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));
        // Indicator underline drawn from a skin drawable, sized by the overrides below to 2dp high
        // and 10dp wide whatever the tab width.
        indicator.setScrollBar(new DrawableBar(this, SkinCompatResources.getDrawableCompat(this, R.drawable.tab_bar_selector), ScrollBar.Gravity.BOTTOM) {
            @Override
            public int getHeight(int tabWidth) {
                return dipToPix(2);
            }

            @Override
            public int getWidth(int tabWidth) {
                return dipToPix(10);
            }
        });

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);


        top = (RelativeLayout) findViewById(R.id.top);

        yurak = (TextView) findViewById(R.id.yurak);
        follow = (TextView) findViewById(R.id.follow);
        fan = (TextView) findViewById(R.id.fan);


        statusButton = (ImageView) findViewById(R.id.statusButton);
        userFollowLyt = (LinearLayout) findViewById(R.id.userFollowLyt);


        // Kept invisible until initView runs, so the follow controls only appear once the profile
        // response has arrived.
        statusButton.setVisibility(View.INVISIBLE);
        userFollowLyt.setVisibility(View.INVISIBLE);

        userID = getIntent().getStringExtra("userID");
        if (userID == null) userID = "";

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        page = 1;
        // Asynchronous; initView touches avatar, userName, userName_top and avatarBack, which are
        // assigned further down in onCreate, so it relies on the response being delivered after
        // onCreate has returned. onError does nothing, so on failure the page keeps its empty
        // header and hidden controls.
        OkHttpUtils
                .get()
                .url(Constants.getUrl())
                .addParams("a", defultAction)
                .addParams("userid", userID)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Loger.i("--userPageActivity--", "--" + userID + "--");
                        Loger.i("--userPageActivity--", response);
                        data = response;

                        initView();

                    }
                });


        userName_top = (TextView) findViewById(R.id.user_name_top);
        userName = (TextView) findViewById(R.id.user_name);
        back = findViewById(R.id.back);


        // Shared fade-out (animation0) and fade-in (animation1) instances, each 500 ms, reused by
        // every view in the collapse handler below.
        animation0 = new AlphaAnimation(1, 0);
        animation1 = new AlphaAnimation(0, 1);

        animation0.setDuration(500);//设置动画持续时间
        animation1.setDuration(500);//设置动画持续时间

        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        avatar.getHierarchy().setRoundingParams(roundingParams);


        avatarBack = (BlurImageView) findViewById(R.id.avatarBack);
        // The avatar image is also loaded into this view by initView, which gives the header its
        // blurred backdrop.
        avatarBack.setBlurFactor(90);
        ImageViewManager.changeScaleType(avatarBack);


        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appbar_layout);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                Loger.e("vvvvv", DensityUtil.px2dp(UserPageActivityNewBlur.this, verticalOffset) + "");

                // Collapsed once the bar has scrolled at least 96dp up; on a density-3 screen that
                // is 288px, so an offset of -300 collapses and -200 expands.
                if (verticalOffset <= -DensityUtil.dp2px(UserPageActivityNewBlur.this, 96)) {

                    // The visibility check makes each switch run only once per threshold crossing,
                    // although this listener fires on every scroll step; without it the fades
                    // would restart on each offset.
                    if (userName_top.getVisibility() != View.VISIBLE) {
                        userName_top.startAnimation(animation1);
                        userName_top.setVisibility(View.VISIBLE);
                        userName.startAnimation(animation0);
                        userName.setVisibility(View.INVISIBLE);
                        avatar.startAnimation(animation0);
                        avatar.setVisibility(View.INVISIBLE);
                        back.startAnimation(animation0);
                        back.setVisibility(View.INVISIBLE);

                        top.setBackgroundColor(SkinCompatResources.getColor(UserPageActivityNewBlur.this, R.color.white));
                        try {
                            ImmersionBar.with(UserPageActivityNewBlur.this)
                                    .statusBarAlpha(0.0f)
                                    .navigationBarEnable(false)
                                    .statusBarDarkFont(true)
                                    .init();
                        } catch (Exception e) {
                        }
                    }

                } else {
                    // Mirror of the collapsed branch: restores the large name, avatar and back
                    // view, makes the top bar transparent and switches the status bar back to
                    // light icons.
                    if (userName_top.getVisibility() != View.INVISIBLE) {
                        userName_top.startAnimation(animation0);
                        userName_top.setVisibility(View.INVISIBLE);
                        userName.startAnimation(animation1);
                        userName.setVisibility(View.VISIBLE);
                        avatar.startAnimation(animation1);
                        avatar.setVisibility(View.VISIBLE);
                        back.startAnimation(animation1);
                        back.setVisibility(View.VISIBLE);

                        top.setBackgroundColor(getResources().getColor(R.color.alpha0));
                        try {
                            ImmersionBar.with(UserPageActivityNewBlur.this)
                                    .statusBarAlpha(0.0f)
                                    .navigationBarEnable(false)
                                    .statusBarDarkFont(false)
                                    .init();
                        } catch (Exception e) {
                        }
                    }

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    ImageView statusButton;
    private LayoutInflater inflate;
    /**
     * Tab titles; initView replaces them with the alternate set when followStatus is not "2".
     * Index i lines up with count[i] and action[i].
     */
    private String[] names = {"ياقتۇرغانلىرىم", "يوللانمىلىرىم",};
    private String[] count = {"", ""};
    /**
     * The "a" value each tab's ProfileFragment receives; position 0 is the first entry, position 1
     * the second.
     */
    private String[] action = {"home_hand_all_list", "home_all_list02",};
    /**
     * Taken from the initial names array, so the tab count stays 2 even after initView swaps in
     * new titles.
     */
    private int size = names.length;
    boolean isAdmin = false;

    private LinearLayout userFollowLyt;

    /**
     * Parses data twice: as a raw JSONObject for counts and follow_status, and through JsonUtils
     * for the user model. Any missing key throws JSONException, which is caught at the end, so the
     * rest of this method is skipped, including the adapter setup.
     */
    void initView() {

        try {

            statusButton.setVisibility(View.VISIBLE);
            userFollowLyt.setVisibility(View.VISIBLE);


            JSONObject objectData = new JSONObject(data);
            final SimpleUser user = JsonUtils.getUserPageUser(data);
            avatar.setImageURI(user.getAvatar());
            avatarBack.setBlurImageByUrl(user.getAvatar());
            userName.setText(user.getName());
            userName_top.setText(user.getName());


            // The four codes choose the button state: "2" hides the follow controls and marks
            // isAdmin, "0" sets up a follow_add tap, and "1" and "3" set up follow_dell with
            // different icons. Any other value leaves statusButton visible with no listener.
            followStatus = objectData.getString("follow_status");

            // Besides hiding the controls, this branch copies the name into
            // NurApplication.userName and keeps the default label strings, because isAdmin blocks
            // the swap below.
            if ("2".equals(followStatus)) {
                NurApplication.userName = user.getName();
                isAdmin = true;
                statusButton.setVisibility(View.GONE);
                userFollowLyt.setVisibility(View.GONE);
            }


            if ("0".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.new_flow_icon);
                FollowClickListener followClickListener = new FollowClickListener();
                followClickListener.action = "follow_add";
                followClickListener.userId = user.getId();
                statusButton.setOnClickListener(followClickListener);
            }

            if ("1".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.follow_on_new);
                FollowClickListener followClickListener = new FollowClickListener();
                followClickListener.action = "follow_dell";
                followClickListener.userId = user.getId();
                statusButton.setOnClickListener(followClickListener);
            }

            if ("3".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.friend_new);
                FollowClickListener followClickListener = new FollowClickListener();
                followClickListener.action = "follow_dell";
                followClickListener.userId = user.getId();
                statusButton.setOnClickListener(followClickListener);
            }


            // Replaces the tab titles and counter labels with the alternate wording. This must run
            // before the counter texts are built below and before MyAdapter reads names.
            if (!isAdmin) {
                names = new String[]{"ياقتۇرغانلىرى", "يوللانمىلىرى",};
                sYurak = "يۈرەكلىرى";
                sFollow = "ئەگەشكەنلىرى";
                sFan = "ئەگەشكۈچىلىرى";
            }

            // Each counter shows its number from the response and its label on a second line, e.g.
            // "12\n" followed by sYurak.
            yurak.setText(objectData.getString("hand_count") + "\n" + sYurak);
            follow.setText(objectData.getString("follow_count") + "\n" + sFollow);
            fan.setText(objectData.getString("fan_count") + "\n" + sFan);


            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserAvatarListActivity.class);
                    intent.putExtra("action", "home_follow_list");
                    intent.putExtra("title", sFollow);
                    intent.putExtra("userid", user.getId());
                    startActivity(intent);
                }
            });

            fan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserAvatarListActivity.class);
                    intent.putExtra("action", "home_fan_list");
                    intent.putExtra("title", sFan);
                    intent.putExtra("userid", user.getId());
                    startActivity(intent);
                }
            });


            // Filled before the adapter is created, because getViewForTab reads count to build
            // titles such as name + " (5) ".
            count[0] = "" + objectData.getString("myhand_count");
            count[1] = "" + objectData.getString("all_count");


            adapter = new MyAdapter(getSupportFragmentManager());
            indicatorViewPager.setAdapter(adapter);
            // With two tabs this selects position 1, the action[1] list, which matches the list
            // requested first through defultAction.
            if (adapter.getCount() > 0) {
                indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts dp to pixels with the display density and truncates; e.g. 2dp at density 2.75 gives
     * 5.5, stored as 5.
     */
    private int dipToPix(float dip) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, this.getResources().getDisplayMetrics());
        return size;
    }

    /**
     * Only logs a marker line when a FollowStatusEvent is posted. It is delivered on the main
     * thread and only between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent event) {
        try {
            Loger.i("刷新", "+++++++");
        } catch (Exception e) {
        }
    }

    /**
     * Registration here and unregistration in onStop keep the subscription tied to the visible
     * lifetime, so events are not delivered while the activity is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * MobclickAgent.onResume here and onPause below are kept as a pair so the analytics session
     * brackets the time the page is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


    /**
     * Builds one tab view and one ProfileFragment per position from the parallel names, count and
     * action arrays, all indexed modulo getCount().
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return size;
        }

        /**
         * Reuses convertView when given; otherwise inflates fragment_top_tab, whose root must be a
         * TextView for the cast below.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(names[position % getCount()] + " (" + count[position % getCount()] + ") ");
            textView.setTypeface(NurApplication.UIFont);
            // Tab width is the measured text width plus 24dp of padding. The text and typeface are
            // set first, because getTextWidth measures with the view's current paint.
            textView.setWidth((int) (getTextWidth(textView) * 1f) + dipToPix(24));
            return convertView;
        }

        /**
         * Creates a new fragment per position, passing the tab's action and the profile userID as
         * arguments.
         */
        @Override
        public Fragment getFragmentForPage(int position) {

            ProfileFragment homeFragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("action", action[position % getCount()]);
            bundle.putString("id", userID);
            homeFragment.setArguments(bundle);
            return homeFragment;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // bounds.left + bounds.width() equals bounds.right, so any left bearing of the first
            // glyph is included; e.g. left 2 and width 100 give 102.
            int width = bounds.left + bounds.width();
            return width;
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed, so pages are rebuilt
         * whenever the adapter is notified of a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Default counter labels, used as-is when followStatus is "2" and replaced by initView
     * otherwise. sFollow and sFan are also sent as the title extra of the list screens.
     */
    String sYurak = "يۈرەكلىرىم";
    String sFollow = "ئەگەشكەنلىرىم";
    String sFan = "ئەگەشكۈچىلىرىم";


    /**
     * One instance is created per initView call and bound to statusButton. Its action field is its
     * state: initView sets it, and each successful reply switches it.
     */
    private class FollowClickListener implements View.OnClickListener {
        Context ctx;
        ImageView v;
        String userId = "";
        String action = "";

        /**
         * ctx and v are captured from the clicked view so the asynchronous callback can show
         * toasts and change this same button's icon.
         */
        @Override
        public void onClick(View view) {
            ctx = view.getContext();
            v = (ImageView) view;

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
                            // Replies whose message JsonUtils cannot produce are ignored. Any
                            // status other than "normal" only shows the server's title in a toast
                            // and leaves action and the icon unchanged.
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (serverMessage != null) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    // The returned code is cached in MainActivity.followMap under
                                    // userId + "follow", e.g. "42follow" -> "1". A null code is
                                    // not stored and leaves the button as it was.
                                    String code = JsonUtils.getFollowStatus(response);
                                    if (code != null) {
                                        MainActivity.followMap.put(userId + "follow", code);
                                    }
                                    // Switches to the request that undoes the new state: code "1"
                                    // or "3" makes the next tap send follow_dell, and code "0"
                                    // makes it send follow_add, each with its matching icon.
                                    if ("1".equals(code)) {
                                        action = "follow_dell";
                                        v.setImageResource(R.mipmap.follow_on_new);
                                    } else if ("0".equals(code)) {
                                        action = "follow_add";
                                        v.setImageResource(R.mipmap.new_flow_icon);
                                    }else if("3".equals(code)){
                                        action = "follow_dell";
                                        v.setImageResource(R.mipmap.friend_new);
                                    }
                                } else {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });


        }
    }


}
