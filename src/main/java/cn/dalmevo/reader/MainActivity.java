/*
 * Hosts the app's five main screens as root fragments behind a bottom tab bar, and sets up
 * app-wide state before any of them run. onCreate reads saved preferences and the ACache store
 * into static fields on NurApplication and on this class, builds or restores the fragments, and
 * starts background requests: version check, unread-message count, user status and start-ad video
 * download. A privacy-consent step decides when afterPrivacy runs; only that step requests runtime
 * permissions, opens deep links and creates the push plugin interface. EventBus subscribers,
 * registered in onCreate and unregistered in onDestroy, rebuild fragments, show share and ad
 * dialogs and relay login events. onDestroy trims the history lists and writes them back to the
 * cache that the next onCreate reads.
 */
package cn.dalmevo.reader;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.flyco.dialog.listener.OnBtnClickL;
import cn.flyco.dialog.widget.MaterialDialog;
import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.AnimationView.HomeButton;
import cn.dalmevo.reader.AnimationView.NewVideoButton;
import cn.dalmevo.reader.AnimationView.ShortVideoButton;
import cn.dalmevo.reader.AnimationView.UserButton;
import cn.dalmevo.reader.AnimationView.VideoButton;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.Event.AdDialogEvent;
import cn.dalmevo.reader.Event.FontEvent;
import cn.dalmevo.reader.Event.LoginEvent;
import cn.dalmevo.reader.Event.LoginEventMine;
import cn.dalmevo.reader.Event.MsgStateEvent;
import cn.dalmevo.reader.Event.ShareVideoEvent;
import cn.dalmevo.reader.Event.ToutiaoEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.Model.Update;
import cn.dalmevo.reader.NewVideo.NewVideoFragment;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.Umeng.MyNotificationUtils;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Uqur.Utils.UqurCityUtils;
import cn.dalmevo.reader.User.Model.UserInfo;
import cn.dalmevo.reader.User.UserFragmentContent;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.FileHelper;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.MemoryTool;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.View.BaseDialog;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.MaxHeightScrollView;
import cn.dalmevo.reader.music.AudioPlayer;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class MainActivity extends BaseSupportActivity {

    /**
     * Tab indices, shared by mFragments, tabID and tab: slot i of each array must describe the
     * same screen, because TabListener uses one index for all three.
     */
    public static final int FIFTH = 4;
    /**
     * Set to "no" in onCreate when the cache still holds the "needRefresh" entry that onDestroy
     * writes; otherwise it stays "yes".
     */
    public static String needRefresh = "yes";
    /**
     * One root fragment per tab, filled in onCreate on a fresh start or looked up by class after
     * recreation, and replaced wholesale by onFontEvent and onTouTiaoEvent.
     */
    public SupportFragment[] mFragments = new SupportFragment[5];
    public HomeButton homeButton;
    public NewVideoButton newVideo;
    /**
     * City id read from the "cityId" preference in onCreate, "0" when none is stored.
     */
    public static String CityId = "0";
    public static HashMap<String, String> followMap;
    public static boolean isNewAd;
    public static boolean isHomefrist;
    static Context context;
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    /**
     * Refresh-animation bitmaps loaded from the current skin by initStatusBar and kept in static
     * fields so other classes can read them.
     */
    public static Bitmap earch;
    public static Bitmap mask;
    public static Bitmap video;
    public static Bitmap videoMask;
    public static Bitmap circle;
    View msgDot;
    View statusBarView;
    ImageLoader imageLoader;
    ACache mCache;
    ShortVideoButton shortVideoButton;
    private JPluginPlatformInterface pHuaweiPushInterface;
    private IWXAPI api;
    VideoButton videoButton;
    UserButton userButton;
    private MTextView videoTv;
    private MTextView newsTv;
    private MTextView shortVideoTv;
    private MTextView newVideoTv;
    private MTextView userTv;
    View adDialogView;
    ImageView adDialogImage;
    ImageView adDialogClose;
    static int tabSelectedIndex;

    /**
     * Share target fields read by onShareVideoEvent's button listeners at the moment a button is
     * tapped, not when the dialog is built, so the values in place at tap time are the ones sent.
     */
    public static String shareVideoUrl = "";
    public static String shareVideoImg = "";
    public static String shareVideoTitle = "";
    private SwitchPreference mAssetsNightModePreference;

    /**
     * Order matches the FIRST..FIFTH constants: user, new video, video, news, short video, so
     * tab[i] opens mFragments[i].
     */
    int[] tabID = new int[]{
            R.id.tab_user,
            R.id.tab_new_video,
            R.id.tab_video,
            R.id.tab_news,
            R.id.tab_short};//底部Tab
    View[] tab;
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * the toast.
     */
    long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Context is kept in a static field; setContentView must run before any findViewById
        // below.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        NurApplication.NightMode = PreferencesUtils.getBoolean(this, "nightMode", false);
        NurApplication.isSkinNightforNew = PreferencesUtils.getBoolean(this, "isSkinNight", false);
        Loger.e("jpush-A--", JPushInterface.getRegistrationID(this) + "--");
        NurApplication.NightMode = false;
        // Screen height and width in pixels, used just below for two derived scale values.
        Constants.HPixel = ScreenUtils.getScreenHeight(this);
        Constants.WPixel = ScreenUtils.getScreenWidth(this);
        // Height divided by width as a float; for example a 2340 x 1080 screen gives about 2.1667.
        NurApplication.ScreenScale = (float) Constants.HPixel / Constants.WPixel;
        NurApplication.sex = PreferencesUtils.getInt(this, "sexInt", 0);
        // Fraction of screen width left after 25 dp; for example with 25 dp = 75 px on a 1080 px
        // wide screen this is 1 - 75/1080, about 0.9306.
        NurApplication.pagerScale = 1 - (float) DensityUtil.dp2px(this, 25) / Constants.WPixel;
        isHomefrist = true;
        statusBarView = findViewById(R.id.statusBarView);
        RelativeLayout mtab= (RelativeLayout) this.findViewById(R.id.main_tab_content);
        // With the night skin the tab bar background comes from the skin resources, otherwise from
        // the app's own white color.
        if (NurApplication.isSkinNightforNew){
            mtab.setBackgroundColor(SkinCompatResources.getColor(mActivity,R.color.white));
        }else {
            mtab.setBackgroundColor(getResources().getColor(R.color.white));
        }
        try {
            // Access token parsed from the stored "user" JSON; a missing value or a parse failure
            // both leave an empty token rather than null.
            NurApplication.token = JsonUtils.getAccessToken(PreferencesUtils.getString(getApplicationContext(), "user", ""));
            if (NurApplication.token == null) {
                NurApplication.token = "";
            }
        } catch (Exception e) {
            NurApplication.token = "";
        }
        try {
            // Maps a few SIM operator codes to short labels in NurApplication.NETCOM; any other
            // code leaves the field as it was, and only an exception forces it to empty.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telephonyManager.getSimOperator();
            if (imsi != null) {
                if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
                    NurApplication.NETCOM = "cmcc";

                } else if (imsi.equals("46001")) {
                    NurApplication.NETCOM = "unicom";

                } else if (imsi.equals("46003")) {
                    NurApplication.NETCOM = "telcom";

                }

            }
        } catch (Exception e) {
            NurApplication.NETCOM = "";
        }
        try {
            CityId = PreferencesUtils.getString(this, "cityId", "0");
            Loger.e("city_id", CityId);
            // Builds a pipe-separated device string: network type, a literal 0, manufacturer,
            // screen width and operator label, for example "1|0|Maker|1080|label"; on failure it
            // falls back to "1|0|||" plus the label.
            NurApplication.phoneState = NetWorkUtils.getAPNType(this) + "|0|" + android.os.Build.MANUFACTURER + "|" + ScreenUtils.getScreenWidth(this) + "|" + NurApplication.NETCOM;
        } catch (Exception e) {
            NurApplication.phoneState = "1|0|||" + NurApplication.NETCOM;
        }
        // Phone-binding flag defaults to true until reCheckUserStatus reads the server's value and
        // stores it.
        NurApplication.phone_bind = PreferencesUtils.getBoolean(this, "phone_bind", true);
        Loger.e("phone_bind", NurApplication.phone_bind + "");
        needRefresh = "yes";
        try {
            mCache = ACache.get(this);
            // The cache entry is written in onDestroy with a lifetime argument of 300, so a
            // restart while it is still present skips the refresh.
            if (mCache.getAsString("needRefresh") != null) {
                needRefresh = "no";
            }
            // Each cached collection falls back to an empty one when absent; an exception partway
            // through skips the remaining restores, leaving those fields as they were before this
            // call.
            NurApplication.toutiao = (LinkedHashMap<String, String>) mCache.getAsObject("toutiao");
            if (NurApplication.toutiao == null) {
                NurApplication.toutiao = new LinkedHashMap<>();
            }

            NurApplication.adIndexMap = (Map<String, Integer>) mCache.getAsObject("adIndexMap");
            if (NurApplication.adIndexMap == null) {
                NurApplication.adIndexMap = new HashMap<>();
            }

            NurApplication.saveNewsList = (ArrayList<String>) mCache.getAsObject("saveNewsList");
            if (NurApplication.saveNewsList == null) {
                NurApplication.saveNewsList = new ArrayList<>();
            }

            NurApplication.saveVideoList = (ArrayList<String>) mCache.getAsObject("saveVideoList");
            if (NurApplication.saveVideoList == null) {
                NurApplication.saveVideoList = new ArrayList<>();
            }

            NurApplication.viewNewsList = (ArrayList<String>) mCache.getAsObject("viewNewsList");
            if (NurApplication.viewNewsList == null) {
                NurApplication.viewNewsList = new ArrayList<>();
            }

            NurApplication.searchHistoryList = (ArrayList<String>) mCache.getAsObject("searchHistoryList");
            if (NurApplication.searchHistoryList == null) {
                NurApplication.searchHistoryList = new ArrayList<>();
            }

        } catch (Exception e) {

        }
        // Stores the current text colors of the notTitle and notContent views under those
        // preference keys.
        PreferencesUtils.putInt(this, "notTitle", ((TextView) findViewById(R.id.notTitle)).getCurrentTextColor());
        PreferencesUtils.putInt(this, "notContent", ((TextView) findViewById(R.id.notContent)).getCurrentTextColor());
        UqurCityUtils.readCity(this);
        // A location request runs here before consent as well; afterPrivacy starts another one
        // once permissions are granted.
        initAmapLocation();
        isNewAd = false;
        followMap = new HashMap<>();
        followMap.clear();

        // On a fresh start five new fragments are loaded with the news tab (FOURTH) shown; after
        // recreation the framework has restored them, so they are only looked up by class.
        if (savedInstanceState == null) {
            mFragments[FIRST] = UserFragmentContent.newInstance();
            mFragments[SECOND] = NewVideoFragment.newInstance();
            mFragments[THIRD] = VideoFragment.newInstance();
            mFragments[FOURTH] = NewsFragment.newInstance();
            mFragments[FIFTH] = ShortVideoParentFragment.newInstance();


            loadMultipleRootFragment(R.id.main_content, FOURTH,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOURTH],
                    mFragments[FIFTH]);
        } else {
            mFragments[FIRST] = findFragment(UserFragmentContent.class);
            mFragments[SECOND] = findFragment(NewVideoFragment.class);
            mFragments[THIRD] = findFragment(VideoFragment.class);
            mFragments[FOURTH] = findFragment(NewsFragment.class);
            mFragments[FIFTH] = findFragment(ShortVideoParentFragment.class);
        }

        homeButton = findViewById(R.id.tabHome);
        videoButton = findViewById(R.id.tabVideo);
        newVideo = findViewById(R.id.tabNewvideo);
        userButton = findViewById(R.id.tabUser);
        shortVideoButton = findViewById(R.id.tabShort);
        newsTv = findViewById(R.id.newsTv);
        videoTv = findViewById(R.id.videoTv);
        shortVideoTv = findViewById(R.id.shortVideoTv);
        newVideoTv = findViewById(R.id.newVideoTv);
        userTv = findViewById(R.id.userTv);
        // With the night skin every tab icon and label is dimmed to 30% opacity; otherwise all are
        // fully opaque.
        if (NurApplication.isSkinNightforNew){
            homeButton.setAlpha(0.3f);
            videoButton.setAlpha(0.3f);
            newVideo.setAlpha(0.3f);
            userButton.setAlpha(0.3f);
            shortVideoButton.setAlpha(0.3f);
            newsTv.setAlpha(0.3f);
            videoTv.setAlpha(0.3f);
            shortVideoTv.setAlpha(0.3f);
            newVideoTv.setAlpha(0.3f);
            userTv.setAlpha(0.3f);
        }else {
            homeButton.setAlpha(1f);
            videoButton.setAlpha(1f);
            newVideo.setAlpha(1f);
            userButton.setAlpha(1f);
            shortVideoButton.setAlpha(1f);
            newsTv.setAlpha(1f);
            videoTv.setAlpha(1f);
            shortVideoTv.setAlpha(1f);
            newVideoTv.setAlpha(1f);
            userTv.setAlpha(1f);
        }
        // One TabListener per tab, each remembering its own index so a click selects the matching
        // fragment and icon.
        tab = new View[tabID.length];
        for (int i = 0; i < tabID.length; i++) {
            tab[i] = findViewById(tabID[i]);
            TabListener listener = new TabListener();
            listener.index = i;
            tab[i].setOnClickListener(listener);
        }
        msgDot = findViewById(R.id.mainMsgDot);

        // An "id" extra marks a launch that should open an article; it suppresses the start ad
        // here and is opened in afterPrivacy.
        String link_id = getIntent().getStringExtra("id");
        // The start-ad screen opens only when ad data is cached under "NurAds", the splash flag is
        // set and the launch carries no article id; no transition animation is used so it appears
        // over this screen at once.
        if (!(PreferencesUtils.getString(this, "NurAds", "").isEmpty()) && Constants.isSPlash == true) {
            if (link_id == null || "".equals(link_id)) {
                Intent intent = new Intent(this, StartAdActivty.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Constants.isSPlash = true;
            }
        }
        Loger.e("appVerCode:", "" + AppUtils.getVersionCode(this));
        try {
            // While the "update" cache entry exists the version check is skipped; the update
            // dialog's back button writes that entry for 60*60.
            String updateCache = mCache.getAsString("update");
            if (updateCache == null) {
                OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "check_ver").addParams("versioncode", "" + AppUtils.getVersionCode(this)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Only a "normal" status with a parsed Update schedules the update dialog,
                        // 10 seconds later; errors and other statuses show nothing.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                            try {
                                final Update update = JsonUtils.getUpdate(response);
                                if (update != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            showUpdateDialog(update);
                                        }
                                    }, 10 * 1000);

                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Loger.e("updateChack", "" + e);
        }
        try {
            // Each startup step below sits in its own try block, so one failing does not stop the
            // rest of onCreate.
            initSysMsg();
        } catch (Exception e) {
        }
        initStatusBar();
        try {
            regToWeixin();
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
        }
        // Subscribes the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        try {
            reCheckUserStatus();
        } catch (Exception e) {

        }

        // Reads the status bar height, then starts the start-ad video download when one is due.
        initStatusBarHeight();
        //普通启动视频下载
        DownStartAdVideo();
        // Consent already given goes straight to afterPrivacy; otherwise the consent text is
        // fetched and shown first.
        if (PreferencesUtils.getBoolean(this, "privacyPolicy", false)) {
            afterPrivacy(true);
        } else {
            getPrivacyContent();
        }
    }

    /**
     * Fetches the privacy text and shows it; a network error, a non-"normal" state or a JSON error
     * calls afterPrivacy(false), which stores false so the next launch asks again.
     */
    private void getPrivacyContent() {
        OkHttpUtils.get().url(Constants.getUrl()).addParams("a", "privacy_nur_info").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                afterPrivacy(false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("state").equals("normal")) {
                        String content = jsonObject.getString("content");
                        showPrivacyDialog(content);
                    } else {
                        afterPrivacy(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    afterPrivacy(false);
                }
            }
        });
    }

    /**
     * Shows the consent dialog, which cannot be dismissed by touching outside, so the user must
     * press one of its two buttons.
     */
    private void showPrivacyDialog(String content) {
        Dialog privacyDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
        privacyDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) contentView.findViewById(R.id.privacy_content)).setText(content);
        TextView btnConfirm = contentView.findViewById(R.id.btn_confirm);
        TextView btnCancel = contentView.findViewById(R.id.btn_cancel);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // Accepting stores consent and continues startup through afterPrivacy.
                afterPrivacy(true);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the activity without calling afterPrivacy, so consent stays
                // unrecorded.
                privacyDialog.dismiss();
                // 退出程序
                finish();
            }
        });
    }

    /**
     * Runs startup steps that follow the consent decision, whether true or false: it records the
     * choice, schedules the push-token upload, opens a pending article or notification, and
     * requests storage and location permissions.
     */
    void afterPrivacy(boolean agree) {
        PreferencesUtils.putBoolean(this, "privacyPolicy", agree);
        // The push registration ID is read 10 seconds later, giving the push SDK time to register
        // first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refReshUmengToken();
            }
        }, 10 * 1000);
        try {
            final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            String link_id = getIntent().getStringExtra("id");
            // The pending article opens at once only when every permission in the list is already
            // granted.
            if (AndPermission.hasPermissions(MainActivity.this, PERMISSIONS)) {
                if (link_id != null && !"".equals(link_id)) {
                    Intent intent = new Intent(MainActivity.this, NewsShowActivityNew.class);
                    intent.putExtra("id", link_id);
                    startActivity(intent);
                }

            }
            HashMap<String, String> m = new HashMap<>();
            // A serialized map passed in the "extra" field of the launch intent is handed to
            // MyNotificationUtils to open its target.
            m = (HashMap<String, String>) getIntent().getSerializableExtra("extra");
            if (m != null) {
                new MyNotificationUtils().openNotification(MainActivity.this, m);
            }
            // On grant the first-run guide and a location request run; on denial only a log line
            // is written.
            AndPermission.with(MainActivity.this).runtime().permission(PERMISSIONS).onGranted(permissions -> {
                initTech();
                try {
                    initAmapLocation();
                } catch (Exception e) {

                }
            }).onDenied(permissions -> {
                Loger.e("andper", "no");
            }).rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                    MaterialDialogOneBtn(MainActivity.this, "\u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0649\u0634", "\u0626\u06d5\u067e\u0646\u0649 \u0646\u0648\u0631\u0645\u0627\u0644 \u0626\u0649\u0634\u0644\u0649\u062a\u0649\u0634 \u0626\u06c8\u0686\u06c8\u0646 \u0628\u0649\u0631 \u0642\u0649\u0633\u0649\u0645 \u06be\u0648\u0642\u06c7\u0642\u0644\u0627\u0631\u0646\u0649 \u0628\u06d0\u0631\u0649\u0634\u0649\u06ad\u0649\u0632 \u0643\u06d0\u0631\u06d5\u0643", executor);
                    try {
                        initAmapLocation();
                    } catch (Exception e) {

                    }
                }
            }).start();
        } catch (Exception e) {
        }
        // Created only here, so onStart and onStop before consent find it null and rely on their
        // catch blocks.
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
    }

    /**
     * Shows a three-step guide overlay when no start time is recorded or at least 15 days have
     * passed since it was last completed, and first checks whether notifications are enabled.
     */
    void initTech() {
        long mainFristTime = PreferencesUtils.getLong(this, "mainFristTime", 0);
        if (mainFristTime == 0) {
            PreferencesUtils.putBoolean(this, "is_FiristOpen", true);
        } else {
            // 15 * 24 * 3600 * 1000l is 1,296,000,000 ms, computed in long because the last factor
            // is long; a stored time 16 days old re-enables the guide, one 3 days old does not.
            if (System.currentTimeMillis() - mainFristTime >= 15 * 24 * 3600 * 1000l) {
                PreferencesUtils.putBoolean(this, "is_FiristOpen", true);
            } else {
                PreferencesUtils.putBoolean(this, "is_FiristOpen", false);
            }
        }

        // The flag just written decides here, so is_FiristOpen is never read before this method
        // sets it.
        if (PreferencesUtils.getBoolean(this, "is_FiristOpen", true)) {
            try {
                checkNotifySetting();
                View newShort = findViewById(R.id.newTech);
                View newVideoTech = findViewById(R.id.newTechCircle);
                View newUqur = findViewById(R.id.newTechUqur);

                newVideoTech.setVisibility(View.GONE);
                newShort.setVisibility(View.GONE);
                newUqur.setVisibility(View.VISIBLE);

                // Each tap hides the current step and shows the next: Uqur step, then short-video
                // step, then the circle step.
                newUqur.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newUqur.setVisibility(View.GONE);
                        newVideoTech.setVisibility(View.GONE);
                        newShort.setVisibility(View.VISIBLE);
                    }
                });

                newShort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newUqur.setVisibility(View.GONE);
                        newVideoTech.setVisibility(View.VISIBLE);
                        newShort.setVisibility(View.GONE);
                    }
                });

                // Only finishing the last step stores the completion time and clears the flag, so
                // an interrupted guide is shown again next time.
                newVideoTech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newUqur.setVisibility(View.GONE);
                        newVideoTech.setVisibility(View.GONE);
                        newShort.setVisibility(View.GONE);

                        PreferencesUtils.putLong(MainActivity.this, "mainFristTime", System.currentTimeMillis());
                        PreferencesUtils.putBoolean(MainActivity.this, "is_FiristOpen", false);
                    }
                });
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Forwards lifecycle to the push plugin interface; before afterPrivacy creates it the
            // call throws and the catch absorbs it.
            pHuaweiPushInterface.onStart(this);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            pHuaweiPushInterface.onStop(this);
        } catch (Exception e) {
        }
    }

    /**
     * Hands the update's download URL, content and title plus version name to the version-check
     * library, which stores the APK in the download cache path, shows no notification and uses the
     * two custom dialogs below.
     */
    private void showUpdateDialog(Update update) {
        try {
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create().setDownloadUrl(update.getUrl() + "").setContent(update.getContent() + "").setTitle(update.getTitle() + " " + update.getVerName())
                    )
                    .setDownloadAPKPath(FileHelper.getDownloadApkCachePath()).setShowNotification(false).setShowDownloadingDialog(true)
                    .setCustomDownloadingDialogListener(createCustomDownloadingDialog())
                    .setCustomVersionDialogListener(createCustomDialogTwo()).excuteMission(this);
        } catch (Exception e) {

        }

    }

    /**
     * Builds the version dialog the library shows; its back button postpones the prompt instead of
     * only closing.
     */
    private CustomVersionDialogListener createCustomDialogTwo() {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.no_border_dialog, R.layout.custom_dialog_two_layout);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            // Title and content are each wrapped with the same marker character before and after.
            textView.setText("\u061c" + versionBundle.getContent() + "\u061c");
            TextView textTitle = baseDialog.findViewById(R.id.tv_title);
            textTitle.setText("\u061c" + versionBundle.getTitle() + "\u061c");
            MaxHeightScrollView s = baseDialog.findViewById(R.id.scroll);
            // Caps the scroll area holding the release notes so long text scrolls inside the
            // dialog.
            s.setMaxHeight(80);
            TextView backT = baseDialog.findViewById(R.id.back);
            View sysBack = baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
            backT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ACache mCache = ACache.get(context);
                        // Writing "update" with 60*60 makes onCreate skip the version check while
                        // the entry remains.
                        mCache.put("update", "update", 60 * 60);
                        // Clicking the library's own cancel view lets the library run its cancel
                        // handling after the entry is written.
                        sysBack.callOnClick();
                    } catch (Exception e) {

                    }
                }
            });
            baseDialog.setCanceledOnTouchOutside(true);
            return baseDialog;
        };
    }


    private CustomDownloadingDialogListener createCustomDownloadingDialog() {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                // The downloading dialog only inflates the layout; updateUI below fills in the
                // numbers.
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
                return baseDialog;
            }


            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                // Called with each progress value; for example 42 sets the bar to 42 and the text
                // to "42%".
                TextView tv = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.pb);
                pb.setProgress(progress);
                tv.setText(progress + "%");
            }
        };
    }

    /**
     * Creates the WeChat API object and registers the app id with it; shareUrlCircle sends every
     * share through api.
     */
    void regToWeixin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Shows the dot from the cached count at once, then asks the server for the current total.
     */
    void initSysMsg() {
        NurApplication.msgTotal = PreferencesUtils.getInt(this, "msgTotal", 0);
        // A count of 0 or less hides the dot but keeps its space in the layout (INVISIBLE, not
        // GONE).
        if (NurApplication.msgTotal > 0) {
            msgDot.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.INVISIBLE);
        }

        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a", "message_total")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null && serverMessage.getStatus().equals("normal")) {
                            // The server total replaces the cached one; the dot is only made
                            // visible here, so a total of 0 leaves it as the cached count set it.
                            NurApplication.msgTotal = JsonUtils.getMessageTotal(response);
                            PreferencesUtils.putInt(MainActivity.this, "msgTotal", NurApplication.msgTotal);
                            if (NurApplication.msgTotal > 0) {
                                msgDot.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    /**
     * Resets every tab to the unselected look before TabListener highlights one; all labels get
     * the unselected color and all five animated icons are unselected.
     */
    public void initTabState() {
        for (int i = 0; i < tabID.length; i++) {
            if (NurApplication.NightMode) {
                // Night mode uses a fixed color from app resources; otherwise the color comes from
                // the current skin.
                setSelected((ViewGroup) tab[i], getResources().getColor(R.color.night666));
            } else {
                setSelected((ViewGroup) tab[i], SkinCompatResources.getColor(MainActivity.this, R.color.tab_unselect_color));
            }
        }
        homeButton.unSelecnted();
        videoButton.unSelected();
        newVideo.unSelected();
        userButton.unSelected();
        shortVideoButton.unSelected();
    }

    //设置选中
    public static void setSelected(ViewGroup layout, int color) {

        // Recolors every TextView at any depth under the layout; other views are left alone and a
        // null layout does nothing.
        if (layout == null)
            return;
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = layout.getChildAt(i);

            // A TextView is colored and not searched further; only non-TextView groups are
            // descended into.
            if (item instanceof TextView) {

                ((TextView) item).setTextColor(color);

            } else if (item instanceof ViewGroup)

                setSelected((ViewGroup) item, color);
        }
    }

    //设置字体
    public static void restFont(ViewGroup layout) {

        // Applies NurApplication.UIFont to every TextView at any depth below the layout; a null
        // layout does nothing.
        if (layout == null)
            return;
        int childCount = layout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View item = layout.getChildAt(i);
            if (item instanceof TextView) {
                ((TextView) item).setTypeface(NurApplication.UIFont);
            } else if (item instanceof ViewGroup)
                restFont((ViewGroup) item);
        }

    }

    /**
     * Shows the in-page ad overlay for the given JSON; if no ad parses the overlay is hidden again
     * and nothing else changes.
     */
    public void showAdDialog(String json) {
        adDialogView = findViewById(R.id.AdDialog);
        adDialogImage = findViewById(R.id.AdDialogImage);
        adDialogClose = findViewById(R.id.AdDialogClose);
        // The overlay is made visible before parsing, so a null result must hide it again on the
        // next branch.
        adDialogView.setVisibility(View.VISIBLE);
        final AdSimple adSimple = JsonUtilsAd.getDialogAd(json);
        if (adSimple == null) {
            adDialogView.setVisibility(View.GONE);
            return;
        } else {
            // Stores the ad's time value under "adDialog" once an ad has parsed.
            PreferencesUtils.putString(this, "adDialog", adSimple.getTime());
        }
        Glide.with(this).load(adSimple.getPic()).into(adDialogImage);

        adDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int visibility = adDialogView.getVisibility();
                    adDialogView.setVisibility(visibility);
                } catch (Exception e) {

                }
            }
        });
        // The close button only hides the overlay; the ad link is not opened.
        adDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialogView.setVisibility(View.GONE);
            }
        });
        adDialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialogView.setVisibility(View.GONE);
                // App-internal links open through openUrl with the ad's author; any other link is
                // handed to openTilUrl with the whole ad.
                if (LinkUtils.isNurLinks(adSimple.getUrl())) {
                    LinkUtils.openUrl(MainActivity.this, adSimple.getUrl(), adSimple.getAuthor());
                } else {
                    LinkUtils.openTilUrl(MainActivity.this, adSimple);
                }

            }
        });
    }

    /**
     * Rebuilds all five fragments so they pick up the new font, shows the user tab, and reapplies
     * the font to the tab bar labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontEvent(FontEvent event) {
        Loger.e("onFontEvent", "---true---");

        mFragments[FIRST] = UserFragmentContent.newInstance();
        mFragments[SECOND] = NewVideoFragment.newInstance();
        mFragments[THIRD] = VideoFragment.newInstance();
        mFragments[FOURTH] = NewsFragment.newInstance();
        mFragments[FIFTH] = ShortVideoParentFragment.newInstance();


        // Here FIRST is the tab shown, unlike onCreate and onTouTiaoEvent, which show FOURTH.
        loadMultipleRootFragment(R.id.main_content, FIRST,
                mFragments[FIRST],
                mFragments[SECOND],
                mFragments[THIRD],
                mFragments[FOURTH],
                mFragments[FIFTH]);

        // Tab labels live in the activity layout, not the fragments, so they get the new font
        // separately.
        for (int i = 0; i < tabID.length; i++) {
            restFont((ViewGroup) tab[i]);
        }
        // showHideFragment makes the user fragment the visible one after the reload.
        if (mFragments[FIRST] != null) {
            showHideFragment(mFragments[FIRST]);
        }

    }

    /**
     * Rebuilds all five fragments with the news tab shown, then saves NurApplication.sex under
     * "sexInt", the key onCreate reads at the next start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouTiaoEvent(ToutiaoEvent event) {
        Loger.e("onFontEvent", "---true---");

        mFragments[FIRST] = UserFragmentContent.newInstance();
        mFragments[SECOND] = NewVideoFragment.newInstance();
        mFragments[THIRD] = VideoFragment.newInstance();
        mFragments[FOURTH] = NewsFragment.newInstance();
        mFragments[FIFTH] = ShortVideoParentFragment.newInstance();

        loadMultipleRootFragment(R.id.main_content, FOURTH,
                mFragments[FIRST],
                mFragments[SECOND],
                mFragments[THIRD],
                mFragments[FOURTH],
                mFragments[FIFTH]);

        PreferencesUtils.putInt(this, "sexInt", NurApplication.sex);
    }

    /**
     * Opens the share dialog for the video held in the static share fields; each button reads
     * those fields when tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareVideoEvent(ShareVideoEvent event) {
        Loger.e("ShareVideoEvent", "---true---");
        Loger.e("url", shareVideoUrl + "");
        Loger.e("url", shareVideoTitle + "");
        Loger.e("url", shareVideoImg + "");
        ShareDialog shareDlg = new ShareDialog();
        //微信、朋友圈监听
        shareDlg.setWechatListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Flag 1 sends to a WeChat chat session.
                shareUrlCircle(1, shareVideoUrl, shareVideoTitle, shareVideoImg);
            }

        });
        //微信、朋友圈监听
        shareDlg.setCircleListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Flag 0 sends to the WeChat timeline.
                shareUrlCircle(0, shareVideoUrl, shareVideoTitle, shareVideoImg);
            }

        });

        // This listener opens the share URL with an ACTION_VIEW intent; a URL no app can handle
        // throws and the catch ignores it.
        shareDlg.setCopyListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Uri uri = Uri.parse(shareVideoUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

        });
        //系统分享
        shareDlg.setSystemListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //调用系统分享
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Title and URL are joined with no separator into one plain-text message for the
                // system chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareVideoTitle + shareVideoUrl);
                startActivity(Intent.createChooser(shareIntent, "\u06be\u06d5\u0645\u0628\u06d5\u06be\u0649\u0631\u0644\u06d5\u0634"));
            }

        });
        // Shown through the support fragment manager as a dialog fragment.
        shareDlg.show(getSupportFragmentManager());


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdDialogEvent(AdDialogEvent event) {
        // The event carries the ad JSON, which showAdDialog parses.
        showAdDialog(event.json);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Loger.e("onLoginEvent", "bbbbbbbbb");

        // Reposts the token as a LoginEventMine for subscribers that listen for that event type.
        EventBus.getDefault().post(new LoginEventMine(event.token));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStateEvent(MsgStateEvent event) {
        // Hides the unread-message dot without touching the stored count.
        msgDot.setVisibility(View.INVISIBLE);

    }

    /**
     * Sets navigation bar colors from the "isSkinNight" preference: black with light icons for
     * night, white with dark icons otherwise.
     */
    @Override
    protected void onResume() {
        if (PreferencesUtils.getBoolean(this, "isSkinNight", false)) {
            ImmersionBar.with(MainActivity.this)
                    .keyboardEnable(true)
                    .navigationBarColor(android.R.color.black)
                    .navigationBarDarkIcon(false)
                    .init();
        } else {
            ImmersionBar.with(MainActivity.this)
                    .keyboardEnable(true)
                    .navigationBarColor(android.R.color.white)
                    .navigationBarDarkIcon(true)
                    .init();
        }
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            // Clicking the tab of whichever fragment is visible reapplies that tab's selected
            // look; a null fragment or tab throws and is skipped.
            for (int i = 0; i < mFragments.length; i++) {
                try {
                    if (mFragments[i].isVisible()) {
                        tab[i].callOnClick();
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
        JPushInterface.onResume(this);
    }

    /**
     * Pauses analytics and push tracking to match the calls in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        JPushInterface.onPause(this);
    }

    /**
     * Unregisters from EventBus, trims the history lists and writes state back to the cache that
     * onCreate reads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            // Above 500 entries only the newest 500 are kept. For example, a list of 600 keeps
            // entries 100–599.
            if (NurApplication.viewNewsList.size() > 500) {
                NurApplication.viewNewsList = new ArrayList<>(NurApplication.viewNewsList.subList(NurApplication.viewNewsList.size() - 500, NurApplication.viewNewsList.size()));
            }

            if (NurApplication.saveNewsList.size() > 500) {
                NurApplication.saveNewsList = new ArrayList<>(NurApplication.saveNewsList.subList(NurApplication.saveNewsList.size() - 500, NurApplication.saveNewsList.size()));
            }

            if (NurApplication.saveVideoList.size() > 500) {
                NurApplication.saveVideoList = new ArrayList<>(NurApplication.saveVideoList.subList(NurApplication.saveVideoList.size() - 500, NurApplication.saveVideoList.size()));
            }

            // Writes the "needRefresh" marker with a lifetime argument of 300, so a restart while
            // it exists sets needRefresh to "no".
            mCache.put("needRefresh", "no", 300);
            mCache.put("adIndexMap", (Serializable) NurApplication.adIndexMap);
            mCache.put("saveNewsList", NurApplication.saveNewsList);
            mCache.put("viewNewsList", NurApplication.viewNewsList);
            mCache.put("saveVideoList", NurApplication.saveVideoList);

            // More than 20 entries are cut to the newest 10 in their original order; for example
            // 25 entries numbered 0..24 keep 15..24, while exactly 20 are kept unchanged.
            if (NurApplication.searchHistoryList.size() > 20) {
                Loger.e("searchHistoryList++", "" + NurApplication.searchHistoryList.size());
                ArrayList<String> tempList = new ArrayList<>();

                Collections.reverse(NurApplication.searchHistoryList);
                for (int i = 0; i < 10; i++) {
                    tempList.add(NurApplication.searchHistoryList.get(i));
                }
                Collections.reverse(tempList);
                NurApplication.searchHistoryList.clear();
                NurApplication.searchHistoryList.addAll(tempList);
                Loger.e("searchHistoryList--", "" + NurApplication.searchHistoryList.size());
            }
            // Saved whether or not it was trimmed.
            mCache.put("searchHistoryList", NurApplication.searchHistoryList);

            // Passes this activity to MemoryTool after the cache is written; any exception in the
            // block above is only logged.
            MemoryTool.fixInputMethodManagerLeak(this);
        } catch (Exception e) {
            try {
                Loger.e("qqqqqqqvvvvvv", "" + e);
            } catch (Exception g) {

            }

        }
    }

    /**
     * Shows a one-button dialog explaining why permissions are needed; its background uses the
     * skin's color when the night skin is on.
     */
    private void MaterialDialogOneBtn(Context context, String title, String content, RequestExecutor executor) {
        int color;
        if (NurApplication.isSkinNightforNew){
            color=SkinCompatResources.getColor(mActivity,R.color.privacy_dialog_bg);
        }else {
            color=getResources().getColor(R.color.privacy_dialog_bg);
        }
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.btnNum(1)
                .title(title)
                .titleTextSize(18)
                .titleTextColor(context.getResources().getColor(R.color.colorPrimary))
                .content(content)
                .btnText("\u0645\u0627\u0642\u06c7\u0644")
                .bgColor(color)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Dismisses first, then resumes the pending permission request through the
                        // executor.
                        executor.execute();
                    }
                }
        );
    }


    /**
     * Back is handled in priority order: the video player first, then a playing audio track, then
     * a double press to exit.
     */
    @Override
    public void onBackPressedSupport() {

        // When the video player consumes back (for example leaving fullscreen) nothing else
        // happens.
        if (JZVideoPlayer.backPress()) {
            return;
        } else {
            // While audio is playing, back sends the user to the home screen instead of finishing
            // this activity.
            if (AudioPlayer.get().isPlaying()) {
                final Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            } else {
                // A second press within 2000 ms exits; for example presses at t and t+1500 exit,
                // while t and t+2500 show the toast again and restart the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toasty.normal(this, "\u064a\u06d5\u0646\u06d5 \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645 \u0686\u06d5\u0643\u0633\u0649\u06ad\u0649\u0632 \u0686\u0649\u0643\u0649\u0646\u0649\u062f\u06c7").show();
                    exitTime = System.currentTimeMillis();
                } else {
                    Constants.isSPlash = true;
                    super.onBackPressedSupport();
                }
            }
        }
    }

    /**
     * Clears the static music reference whenever this activity finishes.
     */
    @Override
    public void finish() {
        super.finish();
        Constants.mMusic = null;
    }


    /**
     * Sends a webpage share to WeChat with flag 0 for timeline, 1 for a chat session and 2 for
     * favorites; any other flag keeps the timeline.
     */
    private void shareUrlCircle(int flag, String url, String title, String shareImgUrl) {
        // The value "icon" uses the launcher icon as thumbnail and sends at once without a network
        // load.
        if (shareImgUrl.equals("icon")) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = title;
            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.ic_launcher);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req sendMessageToWX = new SendMessageToWX.Req();
            sendMessageToWX.transaction = String.valueOf(System.currentTimeMillis());
            sendMessageToWX.message = msg;
            sendMessageToWX.scene = SendMessageToWX.Req.WXSceneTimeline;
            if (flag == 1) {
                sendMessageToWX.scene = SendMessageToWX.Req.WXSceneSession;
            }
            if (flag == 2) {
                sendMessageToWX.scene = SendMessageToWX.Req.WXSceneFavorite;
            }
            api.sendReq(sendMessageToWX);
            return;
        }
        // Otherwise the thumbnail is loaded at a 100 x 100 target size and the request is sent
        // only when loading completes; a failed or cancelled load sends nothing.
        ImageSize targetSize = new ImageSize(100, 100);
        imageLoader.loadImage(shareImgUrl, targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = title;
                // The loaded bitmap is used directly as the thumbnail.
                Bitmap thumb = loadedImage;
                msg.setThumbImage(thumb);
                SendMessageToWX.Req sendMessageToWX = new SendMessageToWX.Req();
                sendMessageToWX.transaction = String.valueOf(System.currentTimeMillis());
                sendMessageToWX.message = msg;
                sendMessageToWX.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (flag == 1) {
                    sendMessageToWX.scene = SendMessageToWX.Req.WXSceneSession;
                }
                if (flag == 2) {
                    sendMessageToWX.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(sendMessageToWX);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }
        });
    }

    /**
     * Result code 18101 from a child activity runs the first-run guide check again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 18101) {
            initTech();
        }
    }

    /**
     * Refreshes the user's profile and phone-binding state from the server; errors are ignored so
     * the values read at startup remain.
     */
    void reCheckUserStatus() {
        OkHttpUtils.get()
                .url(Constants.getUrl() + "&a=member_info_arhip")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Loger.e("city", response);
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            // "normal" updates avatar and name only when user info parses, and
                            // always updates and stores the phone-binding flag.
                            if ("normal".equals(serverMessage.getStatus())) {
                                UserInfo userInfo = JsonUtils.getUserInfo(response);
                                if (userInfo != null) {
                                    NurApplication.avatarUrl = userInfo.getFace();
                                    NurApplication.userName = userInfo.getName();
                                }
                                NurApplication.phone_bind = JsonUtils.getPhoneBind(response);
                                PreferencesUtils.putBoolean(MainActivity.this, "phone_bind", NurApplication.phone_bind);

                            }

                            // A "login" status logs the user out locally: flag cleared, token
                            // emptied and the stored user JSON erased.
                            if ("login".equals(serverMessage.getStatus())) {
                                NurApplication.isLogin = false;
                                NurApplication.token = "";
                                PreferencesUtils.putString(MainActivity.this, "user", "");
                            }
                        }
                    }
                });

    }

    /**
     * Stores the push registration ID under "umengToken", then reports it to the server only when
     * it is non-empty; the response is just logged.
     */
    void refReshUmengToken() {
        NurApplication.umengDeviceToken = JPushInterface.getRegistrationID(this);
        PreferencesUtils.putString(this, "umengToken", NurApplication.umengDeviceToken);

        if (NurApplication.umengDeviceToken == null || "".equals(NurApplication.umengDeviceToken)) {
            return;
        }

        // The request carries only the action and a fixed "p" parameter; the token value is not
        // added as a parameter here.
        OkHttpUtils.get().url(Constants.getUrl()).
                addParams("a", "member_jpush_id_edit").
                addParams("p", "1").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Loger.i("--refReshUmengToken--", response);
            }
        });
    }

    /**
     * Downloads the current start ad's video into the disk cache ahead of time so the start-ad
     * screen can use it.
     */
    void DownStartAdVideo() {


        //获取全部广告列表；
        String ads = PreferencesUtils.getString(this, "NurAds", "");
        if (ads.equals("")) {
            return;
        }
        ArrayList<AdSimple> adSimples = JsonUtilsAd.getStartAdList(ads);
        if (adSimples.size() <= 0) {
            return;
        }
        AdSimple adSimple;
        int adIndex = 0;
        // Picks the ad at the stored "startAd" index; a missing, negative or too-large index falls
        // back to 0, for example index 5 with 3 ads gives ad 0.
        if (NurApplication.adIndexMap.get("startAd") != null) {
            adIndex = NurApplication.adIndexMap.get("startAd");
        }
        if (adIndex >= adSimples.size() || adIndex < 0) {
            adIndex = 0;
        }
        adSimple = adSimples.get(adIndex);
        // Only video ads are downloaded; image ads return here.
        if (!"video".equals(adSimple.getViewType().trim())) {
            return;
        }
        String saveName = "";
        // The file name is the last path segment of the play URL; for example ".../ads/clip.mp4"
        // gives "clip.mp4".
        String[] split = adSimple.getPlayUrl().split("/");
        if (split.length > 0) {
            saveName += split[split.length - 1];
        }

        File file = new File(FileUtils.getDiskCacheDir(this) + "/" + saveName);
        // An existing file with that name skips the download, so each video is fetched once while
        // it stays cached.
        if (file.exists()) {
            return;
        }
        // Progress, errors and completion are only logged.
        OkHttpUtils.get()
                .url(adSimple.getPlayUrl())
                .build()
                .execute(new FileCallBack(FileUtils.getDiskCacheDir(this), saveName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        Loger.e("videoDown", "inProgress :" + progress);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Loger.e("videoDown", "onError :" + e);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Loger.e("videoDown", "onResponse :" + file.getAbsolutePath());
                    }
                });
    }

    /**
     * Makes one high-accuracy location request with a new client each call; a successful fix
     * stores the area code, city and district and starts the Uqur city lookup.
     */
    void initAmapLocation() {
        AMapLocationClient amapLocationClient;
        amapLocationClient = new AMapLocationClient(getApplicationContext());
        amapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Error code 0 is success; other codes are only logged and nothing is stored.
                    if (amapLocation.getErrorCode() == 0) {
                        String city1 = amapLocation.getCity();
                        String city2 = amapLocation.getDistrict();
                        String adCode = amapLocation.getAdCode();

                        if (adCode != null) {
                            PreferencesUtils.putString(MainActivity.this, "adCode", adCode);
                        }
                        // Both city and district must be present before either is saved or the
                        // lookup starts.
                        if (city1 != null && city2 != null) {
                            NurApplication.city1 = city1;
                            NurApplication.city2 = city2;
                            PreferencesUtils.putString(MainActivity.this, "city1", city1);
                            PreferencesUtils.putString(MainActivity.this, "city2", city2);
                            initUqurLocation();
                        }
                    } else {
                        Loger.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        });
        AMapLocationClientOption mAMapLocationOption = new AMapLocationClientOption();
        mAMapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode delivers a single fix, then stops.
        mAMapLocationOption.setOnceLocation(true);
        amapLocationClient.setLocationOption(mAMapLocationOption);
        // Stopping before starting resets the fresh client before the request begins.
        amapLocationClient.stopLocation();
        amapLocationClient.startLocation();
    }

    /**
     * Looks up the Uqur city using the located district as the keyword; a parsed result replaces
     * NurApplication.uqurLoaction, while errors or no match leave it unchanged.
     */
    void initUqurLocation() {
        OkHttpUtils.get().url(Constant.uqurUrl).
                addParams("a", "location_city_search").
                addParams("keyword", NurApplication.city2).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                FilterItem filterItem = JsonUtils.getUserLocation(response);
                if (filterItem != null) {
                    NurApplication.uqurLoaction = new FilterItem();
                    NurApplication.uqurLoaction = filterItem;
                    Loger.e("loc1", NurApplication.uqurLoaction.getTitle() + NurApplication.uqurLoaction.getValue());
                }
            }
        });
    }

    /**
     * Reads the system status bar height resource; an unknown resource id or a zero height leaves
     * NurApplication.statusBarHeight_px unchanged.
     */
    void initStatusBarHeight() {
        int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResourceId > 0) {
            int height = getResources().getDimensionPixelSize(statusBarHeightResourceId);
            if (height > 0) {
                NurApplication.statusBarHeight_px = height;
            }
        }
    }


    /**
     * Click handler for one bottom tab; the index is set right after construction in onCreate and
     * picks both the animated icon and the fragment.
     */
    private class TabListener implements View.OnClickListener {

        public int index;

        @Override
        public void onClick(View v) {
            // Resets all tabs first so only the clicked one ends up highlighted.
            initTabState();
            setSelected((ViewGroup) tab[index], SkinCompatResources.getColor(MainActivity.this, R.color.color_tab));
            Loger.e("index", "" + index);
            switch (index) {
                case FIRST:
                    userButton.selected();
                    break;
                case SECOND:
                    newVideo.selected();
                    break;
                case THIRD:
                    videoButton.selected();
                    break;
                case FOURTH:
                    homeButton.selected();
                    break;
                case FIFTH:
                    shortVideoButton.selected();
                    break;
            }
            // Shows the tab's fragment and hides the others through the fragmentation library.
            showHideFragment(mFragments[index]);

        }
    }


    /**
     * Besides the base status bar setup, loads the five refresh bitmaps from the current skin;
     * each drawable is cast to BitmapDrawable to get its bitmap.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        earch = ((BitmapDrawable) SkinCompatResources.getDrawableCompat(this, R.mipmap.earth_refresh_1)).getBitmap();
        mask = ((BitmapDrawable) SkinCompatResources.getDrawableCompat(this, R.mipmap.earth_refresh_2)).getBitmap();
        video = ((BitmapDrawable) SkinCompatResources.getDrawableCompat(this, R.mipmap.video_refresh_1)).getBitmap();
        videoMask = ((BitmapDrawable) SkinCompatResources.getDrawableCompat(this, R.mipmap.video_refresh_2)).getBitmap();
        circle = ((BitmapDrawable) SkinCompatResources.getDrawableCompat(this, R.mipmap.circle_refresh_2)).getBitmap();
    }


    /**
     * Shows the notification-permission prompt only when notifications are turned off for this
     * app.
     */
    private void checkNotifySetting() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        if (!isOpened) {
            showNtificationOffDialog(this);
        }
    }

    /**
     * Opens this app's notification settings, passing the package and uid under both platform keys
     * and plain string keys; if starting that intent throws, it opens the app details settings
     * page instead.
     */
    void openNotificationOff() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * Builds a centered prompt with a transparent background and dimmed backdrop; the confirm
     * button opens notification settings and the other only dismisses.
     */
    public void showNtificationOffDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.demo_dialog, null);
        MTextView contentTv = contentView.findViewById(R.id.content);
        MTextView btnNo = contentView.findViewById(R.id.dialogNo);
        MTextView btnYes = contentView.findViewById(R.id.dialogYes);
        builder.setView(contentView);
        final Dialog dialog = builder.create();
        dialog.show();
        // Window settings are applied after show(), once the dialog's window exists.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contentTv.setText("\u0646\u0627\u062f\u0649\u0631 \u0645\u06d5\u0632\u0645\u06c7\u0646\u0644\u0627\u0631\u062f\u0649\u0646 \u06cb\u0627\u0642\u062a\u0649\u062f\u0627 \u062e\u06d5\u06cb\u06d5\u0631\u062f\u0627\u0631 \u0628\u0648\u0644\u06c7\u0634 \u0626\u06c8\u0686\u06c8\u0646 \u0626\u06c7\u0642\u062a\u06c7\u0631\u06c7\u0634 \u06be\u0648\u0642\u0648\u0642\u0649\u0646\u0649 \u0626\u06d0\u0686\u0649\u06cb\u0649\u062a\u0649\u06ad");
        btnNo.setText("\u0628\u0648\u0644\u062f\u0649\u0644\u0627");
        btnYes.setText("\u0645\u0627\u0642\u06c7\u0644");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openNotificationOff();
            }
        });
    }
}
