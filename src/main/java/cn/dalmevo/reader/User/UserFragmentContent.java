/*
 * Renders the user-centre screen: the cached user's name and avatar, an unread-message badge, a
 * city label, an auto-scrolling banner built from stored ad JSON, and a night-skin toggle. It also
 * routes taps to settings, profile, messages and other pages, most of which require a non-empty
 * NurApplication.token. onLazyInitView wires everything once. initData paints the header from the
 * "user" preference and then refreshes it from the server; it runs again after a login event and
 * two seconds after each time the fragment becomes visible. Login state lives in static fields
 * shared with the rest of the app (NurApplication.token, isLogin, avatarUrl, userName, and this
 * class's id and mUser), so changes here affect other screens.
 */
package cn.dalmevo.reader.User;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.UserUltraPagerAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.FontEvent;
import cn.dalmevo.reader.Event.LoginEventMine;
import cn.dalmevo.reader.Event.MsgStateEvent;
import cn.dalmevo.reader.Event.NightSkinEvent;
import cn.dalmevo.reader.Event.ShareVideoEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.Model.Update;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.Model.UserInfo;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.FileHelper;
import cn.dalmevo.reader.Utils.FontManager;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.View.BaseDialog;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.MaxHeightScrollView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.zcw.togglebutton.ToggleButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

/**
 * Views are looked up in onLazyInitView and initData rather than in onCreateView. Fields such as
 * avatar, name and city stay null until lazy init has run.
 */
public class UserFragmentContent extends SupportFragment {

    /**
     * Root view inflated in onCreateView; every findViewById in this class goes through it.
     */
    View mainView;
    private UltraViewPager ultra_viewpager;
    /**
     * Banner container: hidden when the stored header-ad array is empty, shown when it has
     * entries.
     */
    private LinearLayout elanPager;
    /**
     * Image whose opacity follows the night toggle: alpha 150 out of Android's 0–255 range when
     * night is on, fully opaque 255 when off.
     */
    private ImageView user_tag_imageView;

    /**
     * The arguments Bundle is empty; nothing in this class reads fragment arguments.
     */
    public static UserFragmentContent newInstance() {
        Bundle args = new Bundle();
        UserFragmentContent fragment = new UserFragmentContent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mainView= inflater.inflate(R.layout.fragment_user_content, container, false);
        // The whole inflated tree is handed to FontManager.changeFonts before the view is
        // returned, so every child is processed before first display.
        FontManager.changeFonts((ViewGroup)mainView);
        return mainView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // initData must run before the avatar and name listeners below, because it is where those
        // two fields are assigned.
        initData();
        ultra_viewpager=mainView.findViewById(R.id.ultra_viewpager);
        user_tag_imageView=mainView.findViewById(R.id.user_tag_imageView);
        elanPager=mainView.findViewById(R.id.elanPager);
        // Called only after ultra_viewpager and elanPager are found, since it touches both.
        ultraViewpagerData();
        toggleNight = (ToggleButton) mainView.findViewById(R.id.nightSetting);
        // The toggle's starting state comes from the persisted "isSkinNight" flag, defaulting to
        // false, and the image alpha is set to match it.
        if (PreferencesUtils.getBoolean(_mActivity, "isSkinNight", false)) {
            toggleNight.setToggleOn();
           user_tag_imageView.setImageAlpha(150);
        } else {
            toggleNight.setToggleOff();
          user_tag_imageView.setImageAlpha(255);
        }

        toggleNight.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    user_tag_imageView.setImageAlpha(150);
                    // The night skin is loaded from the bundled assets file "skinnight.skin" with
                    // no load listener; switching off restores the default theme.
                    SkinCompatManager.getInstance().loadSkin("skinnight.skin", null, SkinCompatManager.SKIN_LOADER_STRATEGY_ASSETS);
                } else {
                    user_tag_imageView.setImageAlpha(255);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
                // Only when hosted by MainActivity is the choice saved, broadcast as a
                // NightSkinEvent and followed by a restart. In any other host the skin changes but
                // "isSkinNight" is not updated.
                if(_mActivity instanceof  MainActivity){
                    Constants.isSPlash = false;
                    PreferencesUtils.putBoolean(_mActivity, "isSkinNight", on);
                    EventBus.getDefault().post(new NightSkinEvent(on));
                    NurApplication.updateNightMode();
                    // 200 ms after the toggle, MainActivity is started with
                    // FLAG_ACTIVITY_CLEAR_TOP. If it is already in the task, the activities above
                    // it are cleared.
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(_mActivity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    },200);
                }

            }
        });
        mainView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mActivity, SettingsActivity.class);
                // Request code 10: a result code of 10 coming back from SettingsActivity is
                // handled in onActivityResult as a logout.
                startActivityForResult(intent, 10);
            }
        });

        // Avatar and name taps behave the same way. With a token, they open
        // UserPageActivityNewBlur for the static id; with an empty token, they ask the host, cast
        // to BaseSupportActivity, to start login.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NurApplication.token.equals("")) {
                    Loger.e("2", id);
                    Intent intent = new Intent(_mActivity, UserPageActivityNewBlur.class);
                    intent.putExtra("userID", id);
                    startActivity(intent);
                } else {
                    ((BaseSupportActivity) _mActivity).startLogin();
                }
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NurApplication.token.equals("")) {
                    Loger.e("2", id);
                    Intent intent = new Intent(_mActivity, UserPageActivityNewBlur.class);
                    intent.putExtra("userID", id);
                    startActivity(intent);
                } else {
                    ((BaseSupportActivity) _mActivity).startLogin();
                }
            }
        });

       // Messages entry. Without a token it shows a toast, starts login and returns before the
       // unread count is touched.
       mainView.findViewById(R.id.sysMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }
                // The unread count is zeroed in memory and in the "msgTotal" preference. The badge
                // is hidden and MsgStateEvent is posted so other subscribers can update, all
                // before MessageActivity opens.
                NurApplication.msgTotal = 0;
                PreferencesUtils.putInt(_mActivity, "msgTotal", NurApplication.msgTotal);
                userMsgTotal.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post(new MsgStateEvent());
                Intent intent = new Intent(_mActivity, MessageActivity.class);
                intent.putExtra("userID", id);
                startActivity(intent);
            }
        });
       // Profile editing gets the same login gate and passes the static id as "userID".
       mainView.findViewById(R.id.userEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }
                Intent intent = new Intent(_mActivity, UserEditActivity.class);
                intent.putExtra("userID", id);
                startActivity(intent);
            }
        });
       // The FAQ, favourites, circles, comments and reads entries below all repeat the same gate:
       // toast, startLogin, return.
       mainView.findViewById(R.id.faqLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }
                Intent intent = new Intent(_mActivity, FaQActivityNew.class);
                startActivity(intent);
            }
        });
       mainView.findViewById(R.id.favbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }
                Intent intent = new Intent(_mActivity, SaveActivity.class);
                startActivity(intent);
            }
        });
       mainView.findViewById(R.id.circlesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }
                // Unlike the avatar and name taps, this opens UserPageActivityNewBlur without a
                // "userID" extra.
                Intent intent = new Intent(_mActivity, UserPageActivityNewBlur.class);
                startActivity(intent);
            }
        });
       mainView.findViewById(R.id.commentsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }
                Intent intent = new Intent(_mActivity, MyCommentActivity.class);
                startActivity(intent);
            }
        });
       mainView.findViewById(R.id.viewsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NurApplication.token.equals("")) {
                    Toasty.normal(_mActivity, "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                    ((BaseSupportActivity) _mActivity).startLogin();
                    return;
                }
                Intent intent = new Intent(_mActivity, ReadsActivity.class);
                startActivity(intent);
            }
        });
       mainView.findViewById(R.id.shareLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share target is passed through static fields on MainActivity. All three must
                // be assigned before ShareVideoEvent is posted, because the event carries no data
                // of its own.
                MainActivity.shareVideoUrl = "http://app.reader.example/m/";
                MainActivity.shareVideoTitle = "\u0646\u06c7\u0631 \u0626\u06d5\u067e\u0646\u0649 \u0686\u06c8\u0634\u06c8\u0631\u0649\u06cb\u0649\u0644\u0649\u06ad";
                MainActivity.shareVideoImg = "icon";
                EventBus.getDefault().post(new ShareVideoEvent());
            }
        });
       mainView.findViewById(R.id.updateVerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // GET with a=check_ver and the installed version code as a string. Request
                    // errors are ignored, so a failed check shows nothing.
                    OkHttpUtils.get()
                            .url(Constants.getUrl())
                            .addParams("a", "check_ver")
                            .addParams("versioncode", AppUtils.getVersionCode(_mActivity) + "")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    if (null != serverMessage) {
                                        // Status "normal" leads to parsing an Update and showing
                                        // the dialog. Any other status shows a toast instead. A
                                        // null ServerMessage does nothing.
                                        if (serverMessage.getStatus().equals("normal")) {
                                            try {
                                                Update update = JsonUtils.getUpdate(response);
                                                if (null != update) {
                                                    // The dialog is queued on a Handler for the current
                                                    // looper with a 10 ms delay rather than shown inside
                                                    // the callback.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showUpdateDialog(update);
                                                        }
                                                    }, 10);
                                                }
                                            } catch (Exception e) {

                                            }
                                        } else {
                                            Toasty.normal(_mActivity, "\u0626\u0649\u0634\u0644\u0649\u062a\u0649\u06cb\u0627\u062a\u0642\u0649\u0646\u0649\u06ad\u0632 \u0626\u06d5\u06ad \u064a\u06d0\u06ad\u0649 \u0646\u06d5\u0634\u0631\u0649\u0643\u06d5\u0646").show();
                                        }
                                    }

                                }
                            });
                } catch (Exception e) {
                    // Failures while building or launching the request are only logged.
                    Loger.e("updateChack", e + "");
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the banner from the "NurAds" preference string. If that preference is null, the
     * method returns and the pager and container keep whatever state they already have.
     */
    private void ultraViewpagerData() {
        String urlString= PreferencesUtils.getString(_mActivity,"NurAds");
          if (urlString==null){
              return;
          }
          try {
              JSONObject jsonObject=new JSONObject(urlString);
              // A missing or JSON-null "user_center_header" key also leaves everything untouched.
              // An empty array hides the container and returns before any adapter is set.
              if (!jsonObject.isNull("user_center_header")){
                  JSONArray jsonArray=jsonObject.getJSONArray("user_center_header");
                  if (jsonArray.length()<=0){
                      elanPager.setVisibility(View.GONE);
                      return;
                  }else {
                      elanPager.setVisibility(View.VISIBLE);
                  }
                  // The list is cleared before refilling, so a second call does not append
                  // duplicates to the shared backing list.
                  simple.clear();
                  for (int i=0;i<jsonArray.length();i++) {
                      AdSimple user_header = new AdSimple();
                      // Every entry must carry string keys tel, title, url, open_type and pic. A
                      // missing key throws JSONException, which is caught below; the loop then
                      // stops and no adapter is set on that call.
                      user_header.setTel(jsonArray.getJSONObject(i).getString("tel"));
                      user_header.setTitle(jsonArray.getJSONObject(i).getString("title"));
                      user_header.setUrl(jsonArray.getJSONObject(i).getString("url"));
                      user_header.setOpenType(jsonArray.getJSONObject(i).getString("open_type"));
                      user_header.setPic(jsonArray.getJSONObject(i).getString("pic"));
                      simple.add(user_header);
                  }
                  ultra_viewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                  // With 5000 passed to setAutoScroll, the pager auto-advances horizontally;
                  // infinite looping is switched on after the adapter is attached.
                  ultra_viewpager.setAutoScroll(5000);
                  UserUltraPagerAdapter userUltraPagerAdapter = new UserUltraPagerAdapter(simple);
                  // On a tap, the item's url goes through LinkUtils.isNurLinks. A match opens it
                  // with LinkUtils.openUrl plus the item's author; otherwise LinkUtils.openTilUrl
                  // receives the whole AdSimple.
                  userUltraPagerAdapter.getItemClickListener(position -> {
                      if (LinkUtils.isNurLinks(simple.get(position).getUrl())) {
                          LinkUtils.openUrl(_mActivity, simple.get(position).getUrl(), simple.get(position).getAuthor());
                      } else {
                          LinkUtils.openTilUrl(_mActivity, simple.get(position));
                      }
                  });
                  ultra_viewpager.setAdapter(userUltraPagerAdapter);
                  ultra_viewpager.setInfiniteLoop(true);
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }
    }

    ToggleButton toggleNight;
    /**
     * Backing list handed to UserUltraPagerAdapter and read by the click handler by position, so
     * both see whatever the last parse left here.
     */
    private List<AdSimple> simple = new ArrayList<>();

    SimpleDraweeView avatar;
    MTextView name;
    MTextView userMsgTotal;
    MTextView city;
    /**
     * Static profile id of the logged-in user, shared by every instance. It starts empty and is
     * set from the cached user JSON or a login event.
     */
    public  static  String id = "";
    /**
     * Static copy of the last user parsed from the "user" preference; it is not cleared on logout
     * here.
     */
    public static SimpleUser mUser;
    /**
     * Raw "user" preference JSON; an empty value means logged out.
     */
    String data = "";

    /**
     * Runs on lazy init, after every login event and two seconds after each visibility. Every run
     * re-finds views, replaces the city click listener and sends a new member_info_arhip request.
     */
    void initData() {
        avatar = (SimpleDraweeView) mainView.findViewById(R.id.avatar);
        name = (MTextView) mainView.findViewById(R.id.user_name);
        // Any exception while reading the preference is treated the same as no stored user.
        try {
            data = PreferencesUtils.getString(_mActivity, "user", "");
        }catch (Exception e){
            data = "";
        }
        if (!"".equals(data)) {
            // If the JSON does not parse to a user, name, avatar, id and isLogin keep their
            // previous values, but the server overrides below still apply.
            SimpleUser simpleUser = JsonUtils.getLoginUser(data);
            if (null != simpleUser) {
                mUser = simpleUser;
                name.setText(mUser.getName());
                avatar.setImageURI(mUser.getAvatar());
                NurApplication.isLogin=true;
                id = mUser.getId();
            }
            // Non-empty NurApplication.avatarUrl and userName, filled from the server reply in an
            // earlier run, take priority over the values in the cached JSON.
            if(!"".equals(NurApplication.avatarUrl)){
                avatar.setImageURI(NurApplication.avatarUrl);
            }
            if(!"".equals(NurApplication.userName)){
                name.setText(NurApplication.userName);
            }

        } else {
            // Logged-out state: isLogin is false, the name shows a fixed placeholder, and an empty
            // URI clears the avatar image.
            NurApplication.isLogin=false;
            name.setText("\u0643\u0649\u0631\u0649\u06ad / \u062a\u0649\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u06ad");
            avatar.setImageURI("");
        }
        userMsgTotal = (MTextView) mainView.findViewById(R.id.userMsgTotal);
        // Badge rule: for example, msgTotal 3 shows "3". Zero or a negative value makes it
        // INVISIBLE, which keeps its layout space.
        if (NurApplication.msgTotal > 0) {
            userMsgTotal.setText("" + NurApplication.msgTotal);
            userMsgTotal.setVisibility(View.VISIBLE);
        } else {
            userMsgTotal.setVisibility(View.INVISIBLE);
        }
        city = (MTextView) mainView.findViewById(R.id.city);
        // Request code 117 pairs with the check in onActivityResult that resends the chosen city.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent largeImageIntent = new Intent(_mActivity, CityActivity.class);
                startActivityForResult(largeImageIntent, 117);
            }
        });
        // The city label shows the "cityName" preference, or a fixed default text when none is
        // stored.
        city.setText(PreferencesUtils.getString(_mActivity, "cityName", "\u0631\u0627\u064a\u0648\u0646 \u062a\u0627\u0644\u0644\u0627\u06ad"));
        // The action is appended directly to Constants.getUrl(), and the user is identified by
        // NurApplication.phoneState. Network errors are ignored.
        OkHttpUtils.get()
                .url(Constants.getUrl()+"&a=member_info_arhip")
                .addParams("phone", NurApplication.phoneState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Loger.e("city", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (null != serverMessage) {
                            // On "normal", the shared avatar URL and user name are updated. Only
                            // the avatar is redrawn now; the name label picks up
                            // NurApplication.userName on the next initData run. The city name and
                            // id are also stored.
                            if ("normal".equals(serverMessage.getStatus())) {
                                UserInfo userInfo = JsonUtils.getUserInfo(response);
                                if (null != userInfo) {

                                    NurApplication.avatarUrl=userInfo.getFace();
                                    NurApplication.userName=userInfo.getName();
                                    avatar.setImageURI(NurApplication.avatarUrl);
                                    PreferencesUtils.putString(_mActivity, "cityName", userInfo.getCity_txt());
                                    PreferencesUtils.putString(_mActivity, "cityId", userInfo.getCity());
                                }
                                // phone_bind is read and persisted on any "normal" reply, even
                                // when no UserInfo could be parsed.
                                NurApplication.phone_bind = JsonUtils.getPhoneBind(response);
                                PreferencesUtils.putBoolean(_mActivity, "phone_bind", NurApplication.phone_bind);
                            }
                            // A "login" status resets the UI to logged out and clears the token
                            // and the "user" preference, so later initData runs also show the
                            // logged-out state.
                            if ("login".equals(serverMessage.getStatus())) {
                                NurApplication.isLogin=false;
                                name.setText("\u0643\u0649\u0631\u0649\u06ad / \u062a\u0649\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u06ad");
                                avatar.setImageURI("");
                                NurApplication.token = "";
                                PreferencesUtils.putString(_mActivity, "user", "");
                            }
                        }
                    }
                });
    }

    /**
     * Runs on the main thread. The event's token field holds the full login JSON: it is parsed for
     * the user here and for the access token below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEventMine(LoginEventMine e) {
        Loger.e("---onLoginEventMine---","999999999");
        SimpleUser simpleUser = JsonUtils.getLoginUser(e.token);
        if(null!=simpleUser){
            name.setText(simpleUser.getName());
            avatar.setImageURI(simpleUser.getAvatar());
            id = simpleUser.getId();
           NurApplication.isLogin=true;
            try {
                // The raw login JSON is stored as "user" so that the initData call below and later
                // runs can restore the same user.
                PreferencesUtils.putString(_mActivity, "user", e.token);

            } catch (Exception ex) {

            }
        }
        // A null access token leaves the previous NurApplication.token in place.
        String token = JsonUtils.getAccessToken(e.token);

        if (null != token) {
            NurApplication.token = token;
        }
        try {
            // Re-running initData repaints the header and fetches fresh server info; any exception
            // from it is swallowed.
            initData();
        }catch (Exception ex){

        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Every time the fragment becomes visible, initData is queued 2000 ms later on a Handler
        // for the current looper.
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
              initData();
            }
        },2000);
        Loger.e("----", "visible");
        // One-shot flag: it is cleared before posting so later visibilities do not repost. The
        // FontEvent is sticky, so subscribers that register afterwards still receive it.
        if(NurApplication.needFontRefresh){
            NurApplication.needFontRefresh=false;
            EventBus.getDefault().postSticky(new FontEvent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration at the end of onLazyInitView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /***************获取其他界面返回的数据***************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Loger.e("resultCode", resultCode + "");
        // Result code 181 is only logged; no other handling happens here.
        if(resultCode==181){
            Loger.e("fontChangeEvent", NurApplication.fontName);
        }
        // SettingsActivity opened with request code 10 and returning 10 is treated as logout.
        // Login state, name, avatar and token are reset on this screen.
        if (requestCode == 10 && resultCode == 10) {
            NurApplication.isLogin=false;
            name.setText("\u0643\u0649\u0631\u0649\u06ad / \u062a\u0649\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u06ad");
            avatar.setImageURI("");
            NurApplication.token = "";
        }
        // The city label is reread from "cityName", so the picker must already have stored both
        // "cityName" and "cityId" before returning 117.
        if (requestCode == 117 && resultCode == 117) {
            city.setText(PreferencesUtils.getString(_mActivity, "cityName", "\u0631\u0627\u064a\u0648\u0646 \u062a\u0627\u0644\u0644\u0627\u06ad"));
            // The new "cityId" is posted to member_info_city_edit; the reply is only logged, and a
            // "normal" status triggers nothing.
            OkHttpUtils
                    .post()
                    .url(Constants.getUrl()+"&a=member_info_city_edit")
                    .addParams("phone", NurApplication.phoneState)
                    .addParams("city", PreferencesUtils.getString(_mActivity, "cityId"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Loger.e("cityEdit", response);
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);

                            if (null != serverMessage) {
                                if ("normal".equals(serverMessage.getStatus())) {
                                }
                            }
                        }
                    });
        }
    }

    // 显示正式的升级对话框
    private void showUpdateDialog(Update update) {
        // Starts a download-only flow with AllenVersionChecker. Concatenating with "" turns a null
        // URL or content into the text "null". The title is the update's title, a space and its
        // version name, so title T and version name V give "T V".
        try {
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create().setDownloadUrl("" + update.getUrl()).setContent("" + update.getContent()).setTitle
                                    (update.getTitle() + " " + update.getVerName()))
                    .setDownloadAPKPath(FileHelper.getDownloadApkCachePath())
                    .setShowNotification(false)
                    .setShowDownloadingDialog(true)
                    .setCustomDownloadingDialogListener(createCustomDownloadingDialog())
                    .setCustomVersionDialogListener(createCustomDialogTwo())
                    .excuteMission(_mActivity);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    // 自定义对话框
    private CustomVersionDialogListener createCustomDialogTwo() {
        // The library calls this to build the version dialog; the title and body come from the
        // UIData assembled in showUpdateDialog.
        return (context, data) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(data.getContent());
            TextView title = baseDialog.findViewById(R.id.tv_title);
            title.setText(data.getTitle());
            MaxHeightScrollView scrollView = baseDialog.findViewById(R.id.scroll);
            // Long release notes scroll inside a view capped with setMaxHeight(80).
            scrollView.setMaxHeight(80);
            final TextView notInstalledTv = baseDialog.findViewById(R.id.back);
            // Cancel is looked up by the library's own versionchecklib_version_dialog_cancel id,
            // so the layout must keep that id for the library's cancel handling to find it.
            final View cancelButton = baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
            notInstalledTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        try {
                            // The "back" view stores an "update" entry in ACache with 3600 as the
                            // save time, then triggers the library's cancel button through
                            // callOnClick. Exceptions are swallowed.
                            ACache.get(context).put("update", "update", 3600);
                            cancelButton.callOnClick();
                        } catch (Exception e) {

                        }
                    }
                }
            });
            // Touching outside the dialog cancels it, the same as the cancel button.
            baseDialog.setCanceledOnTouchOutside(true);
            return baseDialog;
        };
    }

    // 自定义下载对话框
    private CustomDownloadingDialogListener createCustomDownloadingDialog() {
        return new CustomDownloadingDialogListener() {


            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                // The downloading dialog is created once by the library; it is only inflated here
                // and filled in by updateUI.
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
                return baseDialog;
            }

            @Override
            public void updateUI(final Dialog dialog, int progress, UIData versionBundle) {
                // Views are looked up on every progress callback. A progress of 42 sets the bar to
                // 42 and the label to "42%".
                TextView textView = (TextView) dialog.findViewById(R.id.tv_progress);
                ProgressBar progressBar = dialog.findViewById(R.id.pb);
                progressBar.setProgress(progress);
                textView.setText(progress + "%");
            }
        };
    }

}
