/*
 * Sets up process-wide services at startup and holds many public static fields that the rest of
 * the app reads and writes as shared state: login token, font, night mode, the toutiao category
 * map, saved and viewed lists, and others. onCreate reads saved preferences into these fields and
 * sets up the skin loader (main process only), crash handling, night mode, the music service,
 * analytics and push SDKs, the image loaders and the shared OkHttp client. The collections and the
 * stored context are assigned in onCreate, so reading them earlier sees null or the defaults. The
 * memory callbacks clear Fresco's memory caches.
 */
package cn.dalmevo.reader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import cn.dalmevo.reader.SkinViews.SkinSimpleDrawerViewInflater;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Utils.CrashHandler;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.music.PlayService;
import cn.dalmevo.reader.music.utils.AppCache;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.xiaopan.sketch.Sketch;

import okhttp3.OkHttpClient;

import skin.support.SkinCompatManager;

/**
 * Every static here is mutable, has no synchronisation and belongs to the whole process.
 */
public class NurApplication extends Application {
    /**
     * 字体
     */
    public static Typeface UIFont;
    /**
     * 收藏夹 ， 新闻唯一id
     */
    public static  ArrayList<String>saveNewsList = null;
    /**
     * 收藏夹 ， 视频唯一id
     */
    public static  ArrayList<String>saveVideoList = null;

    /**
     *
     *  点赞的评论id
     *
     */

    public static ArrayList<String> LikeCommentIDs = new ArrayList<>();
    /**
     * 历史记录,新闻唯一id
     */
    public static  ArrayList<String>viewNewsList = null;
    /**
     * 搜索记录
     */
    public static ArrayList<String>searchHistoryList = null;
    /**
     * 网络类型 ，移动，联通，电信
     */
    public static String NETCOM = "";
    /**
     * 是否用户已经登录
     */
    public static boolean isLogin = false;

    /**
     * 是否需要在切换字体后重启应用，跳转到主Activity界面
     */
    public static boolean needFontRefresh = false;
    /**
     * NewsFragment.onSupportVisible checks this flag, clears it and posts a sticky ToutiaoEvent.
     */
    public static boolean needChooseRefresh = false;
    /**
     * 人体属性记录匹配参数
     */
    public static  HashMap<String,String> uqurFilterMap = new HashMap<String,String>();
    /**
     * Uqur---评论编辑和删除时，传给已经评论图册列表，并刷新
     */
    public static ArrayList<String> editList = null;
    public static ArrayList<String> dellList = null;

    /**
     * 当前使用的字体名
     */
    public static String fontName = "ukij_tor";
    /**
     * 当前登录的用户Token
     */
    public static String token = "";
    /**
     * 对应于用户资料中的 头像  和 昵称
     * */
    public static String avatarUrl = "";
    public static String userName  = "";
    /**
     * 头像图片显示尺寸(缩放系数)
     */
    public static float pagerScale = 0.1f;
    /**
     * 当前登录的用户电话
     */
    public static  String  phoneState ="";
    /**
     * 当前登录的用户是否绑定了电话
     */
    public static boolean phone_bind = true;
    /**
     * 新闻推送标签
     * 包含标签 所对应的 序号ID
     * */
    public static LinkedHashMap<String,String> toutiao;
    /**
     * 推送消息，广告位置 ，记录对应类型第几位
     */
    public static Map<String ,Integer> adIndexMap;

    public static float ScreenScale = 1.7777778f;
    /**
     * 是否推送
     */
    public static Boolean push = true;
    /**
     * 字体大小
     * 所有字体大小都从此参数控制
     */
    public static String fontSize = "largeMini";
    /**
     * 是否是夜间模式
     */
    public static boolean NightMode = false;
    /**
     * Uqur检测 用户第一次有效地理位置信息
     */
    public static FilterItem uqurLoaction;
    /**
     *
     |字段名	|类型|
     |--------|------|
     |id      |  Int |
     |nick    |  String|
     |user    |  String[]|
     |password|  String  |
     |avatar	 | String     |
     |type    |  String    |   |--user 普通用户|--admin 管理员
     |3status |  String    |   |--ban 封禁|--normal 正常
     |email	  |  String    |
     |tel	    |  Int       |
     |wxqq    |  String    |
     |address |  String    |
     |sex     |  Int       |   |--0 未定义性别|--1 男性|--2 女性|??
     |session |  String    |
     */

    public static int  sex = 0;

    /**
     *    用户消息
     *    用户消息总数，包括评论回复，订阅消息，私聊消息，数量减小同时清零
     */
    public static int msgTotal = 0;
    /**
     * onCreate first loads this from the "umengToken" preference; initJpushVip runs later and
     * overwrites it with the JPush registration id.
     */
    public static String umengDeviceToken = "";

    //用来保存开机启动的买买买城市
    public static String city1 = "";
    //用来保存开机启动的娱乐城市
    public static String city2 = "";

    //是否在首页设置中开启夜间模式(通过换肤插件改变首页状态栏颜色)
    public static boolean isSkinNightforNew = false;

    //状态栏高度
    public static int statusBarHeight_px = 25;

    /**
     * 是否允许2G观看视频和推荐视屏
     */
    public static boolean video2G = false;

    /**
     * 代理缓存
     */
    private HttpProxyCacheServer proxy;

    /**
     * Creates one cache proxy per application instance on the first call and reuses it after that.
     * The cast needs a context that belongs to this application.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        NurApplication app = (NurApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * Both are set in onCreate; updateNightMode reads them and so fails if it runs before onCreate
     * has set them.
     */
    public static Context mContext;
    private static Resources sRes;

    /**
     * Finds the running process whose pid matches this one and returns its name, or null if none
     * matches.
     */
    String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs in every process of the app; only the process named after the package
        // loads the skin, and a null name skips it.
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            initSkinLoader();
        }

        mContext = this;
        // These collections are created here and are null before onCreate runs.
        toutiao = new LinkedHashMap<>();
        adIndexMap = new HashMap<>();
        saveNewsList = new ArrayList<String>();
        viewNewsList = new ArrayList<String>();
        saveVideoList = new ArrayList<String>();
        searchHistoryList = new ArrayList<String>();
        sRes = getResources();
        try {
            CrashHandler.getInstance().init(this);
        }catch (Exception e){}


        // Must come after mContext and sRes are assigned above, since updateNightMode reads both.
        updateNightMode();
        //初始化音乐播放服务
        initMusicPlay();

        city1 = PreferencesUtils.getString(getApplicationContext(), "city1", "");
        city2 = PreferencesUtils.getString(getApplicationContext(), "city2", "");
        // The defaults match the field initialisers, so missing preferences leave the startup
        // values unchanged.
        fontSize = PreferencesUtils.getString(getApplicationContext(), "fontSize", "largeMini");
        push = PreferencesUtils.getBoolean(getApplicationContext(), "push", true);

        video2G = PreferencesUtils.getBoolean(getApplicationContext(), "video2G", false);
        try {
            umengDeviceToken = PreferencesUtils.getString(this, "umengToken", "");
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        }catch (Exception e){
        }


        try {
            // The "user" preference holds JSON from which the access token is extracted. A null
            // result or any exception becomes "", so token is never null after this block.
            token = PreferencesUtils.getString(getApplicationContext(), "user", "");
            token = JsonUtils.getAccessToken(token);
            if (token == null) {
                token = "";
            }
        } catch (Exception e) {
            token = "";
        }
        fontName = PreferencesUtils.getString(getApplicationContext(), "fontName", "ukij_tor");
        // Loads assets/font/<fontName>.ttf; with the default name that is font/ukij_tor.ttf.
        UIFont = Typeface.createFromAsset(getAssets(),  "font/" + fontName + ".ttf");

        // Downsampling lets Fresco decode large images at a smaller size.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this) .setDownsampleEnabled(true) .build());
        // Shared HTTP client for OkHttpUtils with 10-second connect and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);

        initImageLoader(getApplicationContext());
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // getSimOperator returns the SIM's country and network code. Codes not listed leave
            // NETCOM at its current value, and any exception resets it to "".
            String imsi = telephonyManager.getSimOperator();
            if (imsi != null) {
                if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {//中国移动
                    NETCOM = "cmcc";
                } else if (imsi.equals("46001")) {//中国联通
                    NETCOM = "unicom";
                } else if (imsi.equals("46003")) {//中国电信
                    NETCOM = "telcom";
                }
            }
            Loger.e("------------------", NETCOM);
        } catch (Exception e) {
            NETCOM = "";
        }


        initJpushVip();


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * 初始化Jpush和极光手机号 认证
     */
    void initJpushVip() {
        try {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(getApplicationContext());
            System.out.println("jiPush==getRegistrationID==" + JPushInterface.getRegistrationID(this));
            umengDeviceToken = JPushInterface.getRegistrationID(this);
            JPushInterface.resumePush(this);
            Loger.e("jpush---", JPushInterface.getRegistrationID(this) + "--");
        } catch (Exception e) {
            Loger.e("jpush---", "" + e);
        }

        JVerificationInterface.setDebugMode(true);
        JVerificationInterface.init(this);
    }

    /**
     * Worker threads run at NORM_PRIORITY - 2, which is 3. The memory cache keeps one size per
     * image, disk files get MD5 names inside a 50 MiB cache, and the queue is LIFO, so the most
     * recently requested images load first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());

    }

    /**
     * Registers the extra view inflater, skips skinning of the status bar colour and the window
     * background, then loads the saved skin.
     */
    void initSkinLoader() {
        SkinCompatManager.withoutActivity(this)
                .addInflater(new SkinSimpleDrawerViewInflater())
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Sketch兼容Android 4.0+的系统，你的Application要调用Sketch的onTrimMemory和onLowMemory方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Android 2.3仅有触发低内存事件时才会调用
            Sketch.with(getBaseContext()).onTrimMemory(level);
        }
        // Only TRIM_MEMORY_MODERATE (60) and TRIM_MEMORY_COMPLETE (80) reach this; lower levels
        // such as TRIM_MEMORY_BACKGROUND (40) or TRIM_MEMORY_UI_HIDDEN (20) keep the Fresco
        // caches.
        if(level>=TRIM_MEMORY_MODERATE){
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            }catch (Exception ex){}
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Sketch兼容Android 4.0+的系统，你的Application要调用Sketch的onTrimMemory和onLowMemory方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Android 2.3仅有触发低内存事件时才会调用
            Sketch.with(getBaseContext()).onLowMemory();
        }
        // Low memory always clears Fresco's memory caches; failures are ignored.
        try {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }catch (Exception ex){}
    }

    /**
     * AppCache is set up before PlayService starts; any failure is printed, and startup goes on
     * without music playback.
     */
    private void initMusicPlay() {
        try {
            AppCache.get().init(this);
            Intent it = new Intent(this, PlayService.class);
            startService(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换夜间模式
     */
    public static void updateNightMode() {
        boolean night = PreferencesUtils.getBoolean(mContext, "isSkinNight", false);

        DisplayMetrics dm = sRes.getDisplayMetrics();
        Configuration config = sRes.getConfiguration();
        config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        config.uiMode |= night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        sRes.updateConfiguration(config, dm);
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
