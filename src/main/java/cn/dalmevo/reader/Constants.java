/*
 * Holds app-wide values as static fields: mutable state for the floating button, music, screen
 * casting and the splash ad, plus builders for the API and ad request URLs.
 */
package cn.dalmevo.reader;

import android.content.Context;

import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDevice;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.music.bean.Music;

/**
 * Describe: 常量类
 */
public  class Constants {

    public static final String AES_ = "YOUR_AES_KEY_16B";

    public static float FloatXLOcation = 0;

    public static float FloatYLocation = 0;

    public static boolean isFloatBtn = false;

    public static boolean isSearchLocation = false;



    public static Music mMusic = null;//当前播放音乐


    public static boolean isSPlash = true;// 第一次显示广告

    public static ClingDevice clingDevice = null;
    public static  int currentProgress =0;
    public static  boolean isNextAndPlay = false;



    // 微信 应用的 appid
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * Built once when the class is first loaded, so it holds the phone state, token and device
     * token of that moment. getUrl reads them again on every call and also appends site=2.
     */
    public static final String KINOURL = "http://api.newsapp.example/index.php?m=ver4&phone=" + NurApplication.phoneState + "&access_token=" + NurApplication.token + "&jid=" + NurApplication.umengDeviceToken + "&ver=1";
    // 全部网址
    public static String getUrl() {
        return  "http://api.newsapp.example/index.php?m=ver4&phone=" + NurApplication.phoneState + "&access_token=" + NurApplication.token+"&jid="+NurApplication.umengDeviceToken+"&ver=1&site=2";

    }

    public static int CommonIndicatorTestSize = 15;

    /**
     * Screen width and height in pixels, which getAdUrl joins with an underscore; both are 0 until
     * assigned.
     */
    public static int WPixel, HPixel;

    public static String DemoUrl="https://mp.weixin.qq.com/s?src=11&timestamp=1532610497&ver=1022&signature=nVsCSDFPaUCQCW9n49Wk6Ba4oTzTBTkjQxUcWwIcOMMAHw7vCoY7qQAD4HUXM17sktfryevt8V6v6-TuZWAdtBf-g4Kr5d2bUhbnWpGW*mRlotYrfPQNk0l5mAqOvdtx&new=1";

    public static String AuthordvertisingName ="";



    /**
     * Reads the isSkinNight preference, which is false when it has never been stored.
     */
    public static boolean isNight(Context mContext) {
        return PreferencesUtils.getBoolean(mContext,"isSkinNight", false);
    }

    public static  boolean isMusicActivity = true;


    //新闻广告
    public static String getAdUrl() {
        // Puts the city fields, MainActivity's city id, the screen size and the network value into
        // one query; for example, WPixel 1080 and HPixel 1920 give screen=1080_1920.
        return "http://ads.newsapp.example/?m=version5&a=nur_mob_ads_v9_4&os=endroid"+
                "&city1="+ NurApplication.city1+"&city2="+ NurApplication.city2+"&city="+ MainActivity.CityId +"&screen="+WPixel+"_"+HPixel+"" +"&imsi="+NurApplication.NETCOM;
    }

    public static boolean isDlNAPlayer =false;
    public static boolean isDlNAPause = false;
    public static String dlnaUrl = "";
    public static boolean isSaveDlnaUrl = false;


}
