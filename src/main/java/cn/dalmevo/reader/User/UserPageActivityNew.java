/*
 * Shows one user's profile page. On creation it sends a request with the "home_all_list" action;
 * when the response arrives, initView parses it to fill in the avatar, the name, the three tab
 * counts and the follow button. A fragment pager adapter builds one ProfileFragment per tab and
 * gives each an action string and the user id. An app-bar offset listener swaps the large name and
 * avatar for a small top title once the header has collapsed by 96dp. The follow button's listener
 * posts follow or unfollow requests, then takes its next action and icon from the status the
 * server returns.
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

public class UserPageActivityNew extends BaseSupportActivity {

    /**
     * Sent as the request's page parameter; it is set back to 1 just before the first request.
     */
    public int page = 1;
    IndicatorViewPager indicatorViewPager;
    String userID = "";
    /**
     * Action used for the initial profile request; it is the same action the third tab gives its
     * fragment.
     */
    String defultAction = "home_all_list";
    /**
     * Raw response body, kept so that initView can parse it both as a JSONObject and through
     * JsonUtils.
     */
    String data = "";
    MyAdapter adapter;
    TextView userName, userName_top;
    ImageView statusButton;
    SimpleDraweeView avatar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page_new);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .navigationBarEnable(false)
                .statusBarDarkFont(true)
                .init();
        // Must be set before any tab view is built, because getViewForTab inflates with it; the
        // adapter is only created later, in initView.
        inflate = LayoutInflater.from(this);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ScrollIndicatorView indicator = findViewById(R.id.indicator);
        FontManager.changeFonts(indicator);
        // Selected tabs use the skin's primary colour and unselected tabs the unselect colour,
        // both at text size 12.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(SkinCompatResources.getColor(this, R.color.colorPrimary), SkinCompatResources.getColor(this, R.color.tab_unselect_color)).setSize(12, 12));
        // The bar under the selected tab is always 10dp wide and 2dp tall, whatever the tab's
        // width.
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
        statusButton = findViewById(R.id.statusButton);
        // Stays hidden until initView makes it visible, so it cannot be tapped before its image
        // and listener are chosen.
        statusButton.setVisibility(View.INVISIBLE);
        // A missing extra becomes an empty string, so the request sends an empty userid instead of
        // failing on null.
        userID = getIntent().getStringExtra("userID");
        if (userID == null) {
            userID = "";
        }


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page = 1;
        // Until this response arrives, data is empty and the pager has no adapter; the callback
        // stores the body and then calls initView to build the page.
        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", defultAction).addParams("userid", userID).addParams("page", page + "").build().execute(new StringCallback() {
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


        userName_top = findViewById(R.id.user_name_top);
        userName = findViewById(R.id.user_name);

        //渐隐渐现
        animation0 = new AlphaAnimation(1, 0);
        animation1 = new AlphaAnimation(0, 1);
        animation0.setDuration(500);
        animation1.setDuration(500);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        // Round-as-circle draws the avatar as a circle, so the 5f corner radius does not decide
        // its shape.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        avatar.getHierarchy().setRoundingParams(roundingParams);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                Loger.e("vvvvv", DensityUtil.px2dp(UserPageActivityNew.this, i) + "");
                // The offset is 0 when the header is fully expanded and grows negative as it
                // collapses. On a density-3 screen 96dp is 288px, so -300 shows the top title and
                // -200 brings back the large name and avatar. The visibility checks make each swap
                // animate once per crossing instead of on every offset callback.
                if (i <= -DensityUtil.dp2px(UserPageActivityNew.this, 96)) {
                    if (userName_top.getVisibility() != View.VISIBLE) {
                        userName_top.startAnimation(animation1);
                        userName_top.setVisibility(View.VISIBLE);
                        userName.startAnimation(animation0);
                        userName.setVisibility(View.INVISIBLE);
                        avatar.startAnimation(animation0);
                        avatar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (userName_top.getVisibility() != View.INVISIBLE) {
                        userName_top.startAnimation(animation0);
                        userName_top.setVisibility(View.INVISIBLE);
                        userName.startAnimation(animation1);
                        userName.setVisibility(View.VISIBLE);
                        avatar.startAnimation(animation1);
                        avatar.setVisibility(View.VISIBLE);

                    }
                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private LayoutInflater inflate;

    /**
     * Tab labels in the order follow, fan, all. names, count and action are read with the same
     * position, so all three arrays must keep the same length and order; size is taken from names.
     */
    private String[] names = {"ئەگەشكىنى", "ئەگەشكۈچىسى", "يوللانمىلار"};
    /**
     * Filled by initView before the adapter is created, so the tabs show the counts on their first
     * draw.
     */
    private String[] count = {"", "", ""};
    private String[] action = {"home_follow_list", "home_fan_list", "home_all_list"};
    private int size = names.length;


    /**
     * Runs from the network callback. It parses data twice: through JsonUtils for the user, and as
     * a JSONObject for the counts and follow_status. A missing key throws JSONException, which
     * skips every step after it, including setting the button listener.
     */
    void initView() {
        try {
            statusButton.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject(data);
            SimpleUser simpleUser = JsonUtils.getUserPageUser(data);
            avatar.setImageURI(simpleUser.getAvatar());
            userName.setText(simpleUser.getName());
            userName_top.setText(simpleUser.getName());
            count[0] = "" + jsonObject.getString("follow_count");
            count[1] = "" + jsonObject.getString("fan_count");
            count[2] = "" + jsonObject.getString("all_count");
            adapter = new MyAdapter(getSupportFragmentManager());
            indicatorViewPager.setAdapter(adapter);
            // Opens on the last tab, index 2 (the all list), without a scroll animation.
            if (adapter.getCount() > 0) {
                indicatorViewPager.setCurrentItem(adapter.getCount() - 1, false);
            }
            // "0" shows the follow icon and adds a follow. "1" (followed) and "3" (friend) show
            // their icons and remove the follow. "2" shows the eye icon, stores the name in
            // NurApplication.userName and sets a listener that does nothing. Any other value
            // leaves the button with no image or listener set here.
            followStatus = jsonObject.getString("follow_status");
            if ("2".equals(followStatus)) {
                NurApplication.userName = simpleUser.getName();
                statusButton.setImageResource(R.mipmap.eye);
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            if ("0".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.follow_new);
                FollowClickListener followClickListener = new FollowClickListener();
                followClickListener.action = "follow_add";
                followClickListener.userId = simpleUser.getId();
                statusButton.setOnClickListener(followClickListener);
            }
            if ("1".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.follow_on_new);
                FollowClickListener followClickListener = new FollowClickListener();
                followClickListener.action = "follow_dell";
                followClickListener.userId = simpleUser.getId();
                statusButton.setOnClickListener(followClickListener);
            }
            if ("3".equals(followStatus)) {
                statusButton.setImageResource(R.mipmap.friend_new);
                FollowClickListener followClickListener = new FollowClickListener();
                followClickListener.action = "follow_dell";
                followClickListener.userId = simpleUser.getId();
                statusButton.setOnClickListener(followClickListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies one tab view and one fragment for each of the size positions, using the arrays
     * declared above.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.fragment_top_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            // Each tab shows its count on the first line and its label on the second; the modulo
            // keeps the index within 0..2.
            textView.setText(count[position % getCount()] + "\n" + names[position % getCount()]);
            textView.setTypeface(NurApplication.UIFont);
            // Width is the measured text plus 24dp of padding, so tabs with longer text get wider.
            textView.setWidth((int) (getTextWidth(textView) * 1f) + dipToPix(24));//根据字的多少来填充长度
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Creates a new fragment on each call, with the tab's action and the page's userID as
            // arguments.
            ProfileFragment profileFragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("action", action[position % getCount()]);
            bundle.putString("id", userID);
            profileFragment.setArguments(bundle);
            return profileFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set
            // changes, so it rebuilds them.
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * 得到text的像素宽度
         *
         * @param textView
         * @return 返回text文本显示的宽度
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adds bounds.left to the width, so the result is measured from the drawing origin to
            // the text's right edge.
            int width = bounds.left + bounds.width();
            return width;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusEvent(FollowStatusEvent followStatusEvent) {
        try {
            Loger.i("刷新", "+++++++");

        } catch (Exception e) {

        }
    }

    AlphaAnimation animation0, animation1;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so follow events are delivered only
        // while the page is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the target user id and the next action to post. After each successful reply it
     * rewrites action, so the next tap on the same button does the opposite.
     */
    private class FollowClickListener implements View.OnClickListener {

        Context ctx;
        ImageView view;
        String userId = "";
        String action = "";

        public void onClick(final View v) {
            ctx = v.getContext();
            view = (ImageView) v;
            // The action goes into the URL query, and the user id is sent as a form parameter.
            OkHttpUtils.post().url(Constants.getUrl() + "&a=" + action).addParams("userid", userId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                    if (serverMessage != null) {
                        // Only a "normal" status updates the stored state and the button; any
                        // other status just shows the server's title.
                        if (serverMessage.getStatus().equals("normal")) {
                            Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            String status = JsonUtils.getFollowStatus(response);
                            if (status != null) {
                                // The key is the user id plus "follow"; for example, id "42" with
                                // status "1" stores "42follow" → "1".
                                MainActivity.followMap.put(userId + "follow", status);
                            }
                            // If the status is null or any other value, the button's icon and
                            // action stay as they were.
                            if ("1".equals(status)) {
                                action = "follow_dell";
                                view.setImageResource(R.mipmap.follow_on_new);
                            } else if ("0".equals(status)) {
                                action = "follow_add";
                                view.setImageResource(R.mipmap.follow_new);
                            } else if ("3".equals(status)) {
                                action = "follow_dell";
                                view.setImageResource(R.mipmap.friend_new);
                            }
                        } else {
                            Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }

    }

    /**
     * Static, so it is shared by all instances of this page; initView overwrites it on each load.
     */
    static String followStatus = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics library counts the time this page
        // is shown.
        MobclickAgent.onResume(this);       //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Converts dp to pixels with the screen density and truncates toward zero; for example, 2dp at
     * density 3 gives 6px, and 2dp at density 1.5 gives 3px.
     */
    private int dipToPix(float dip) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
        return size;
    }
}
