/*
 * Shows a full-screen start advertisement, then closes itself after a delay. onCreate reads a JSON
 * ad list saved in preferences under "NurAds" and picks the next ad in rotation, using a counter
 * kept in NurApplication.adIndexMap under "startAd". It shows that ad's picture, or plays its
 * video instead when a matching file is already in the disk cache. Taps on the ad open its link,
 * and finishTxt closes the screen at once. Each path through onCreate, including a thrown
 * exception, posts a delayed finish(), and onDestroy releases any video the player started.
 */
package cn.dalmevo.reader;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.View.MyJZVideoPlayerStartAd;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

public class StartAdActivty extends AppCompatActivity{
    SimpleDraweeView imageAd;
    AdSimple ad;
    View finishTxt;
    ArrayList<AdSimple> adList;
    String adsString;
    int index;
    /**
     * Static, so a delay parsed from one ad stays in effect for later instances; the fallback
     * timers below use whatever value it holds at that moment.
     */
    private static int LOADTIME = 4000;
    MyJZVideoPlayerStartAd jzplayer;
    String notId = "";
    ImmersionBar immersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_start);

        immersionBar = ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarAlpha(0.0f)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(false)
                .navigationBarEnable(false);
        immersionBar.init();
        try {
            imageAd = (SimpleDraweeView) findViewById(R.id.image_ad);
            jzplayer = (MyJZVideoPlayerStartAd) findViewById(R.id.video_view);
            finishTxt = findViewById(R.id.finishTxt);
            finishTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // An empty string means no ads were saved; nothing is parsed and only the
            // unconditional timer below closes the screen.
            adsString = PreferencesUtils.getString(this, "NurAds", "");
            if (!adsString.equals("")) {
                adList = JsonUtilsAd.getStartAdList(adsString);
                if (adList.size() > 0) {
                    index = 0;
                    if(NurApplication.adIndexMap.get("startAd")!=null){
                        index = NurApplication.adIndexMap.get("startAd");

                    }

                    // Keeps the rotation in range: with 3 ads and a stored counter of 3, index
                    // wraps back to 0, so ad 0 is shown and 1 is stored for the next start.
                    if(index >= adList.size()||index<0){
                        index = 0;
                    }
                    finishTxt.setVisibility(View.VISIBLE);
                    ad = adList.get(index);
                    imageAd.setImageURI(ad.getPic());
                    imageAd.setAlpha(1.0f);
                    // A tap opens the ad's link without finishing this activity; whether openUrl
                    // or openTilUrl handles it depends on isNurLinks for the ad's URL.
                    findViewById(R.id.clickView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LinkUtils.isNurLinks(ad.getUrl())) {
                                LinkUtils.openUrl(StartAdActivty.this, ad.getUrl(),ad.getAuthor());
                            } else {
                                LinkUtils.openTilUrl(StartAdActivty.this, ad);
                            }

                        }
                    });

                    try{
                        // The ad's time string is used as the postDelayed delay in milliseconds,
                        // so "5000" keeps the ad up for 5 seconds; anything non-numeric falls back
                        // to 4000.
                        LOADTIME =Integer.parseInt(ad.getTime());

                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        LOADTIME = 4000;

                    }
                    Loger.e("videoad",ad.getViewType()+"__"+LOADTIME);
                    // Only a "video" ad whose file is already cached is played; otherwise nothing
                    // here changes and the picture set above stays on screen.
                    if("video".equals(ad.getViewType().trim())){
                        try{
                            // the cached video file is named after the last segment of its url
                            String fileName = "";
                            String[] urls = ad.getPlayUrl().split("/");
                            if(urls.length>0){
                                fileName+=urls[urls.length-1];
                            }

                            // For a playUrl ending in ".../clip.mp4" the lookup is the disk cache
                            // dir plus "/clip.mp4"; this screen does not download the file itself.
                            File file = new File(FileUtils.getDiskCacheDir(this)+"/"+fileName);

                            if(file.exists()){
                                imageAd.setVisibility(View.GONE);
                                jzplayer.setVisibility(View.VISIBLE);
                                jzplayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Glide.with(this).load(ad.getPic()).into(jzplayer.thumbImageView);
                                JZVideoPlayer.TOOL_BAR_EXIST=false;
                                JZVideoPlayer.ACTION_BAR_EXIST=false;
                                MyJZVideoPlayerStartAd.TOOL_BAR_EXIST=false;
                                MyJZVideoPlayerStartAd.ACTION_BAR_EXIST=false;
                                MyJZVideoPlayerStartAd.setVideoImageDisplayType(2);
                                jzplayer.setUp("file:///"+file.getAbsolutePath(),1,"");
                                jzplayer.startVideo();
                            }else{
                                Loger.e("videoad","no");

                            }

                        }catch (Exception e){

                        }

                    }
                    // Stores the next rotation position before the timer is posted; the wrap check
                    // above brings it back into range on a later start.
                    NurApplication.adIndexMap.put("startAd",index+1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, LOADTIME);


                }else{
                    // An ad string that parses to an empty list still closes the screen after the
                    // current LOADTIME.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, LOADTIME);
                }

            }

            // Posted on every path that does not throw, in addition to any timer posted above, so
            // a delayed finish() is scheduled whatever the ad data holds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, LOADTIME);
        } catch (Exception e) {
            // Any exception during setup, such as a missing view or malformed ad data, still ends
            // the screen after LOADTIME.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, LOADTIME);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops and releases the player started in onCreate so playback does not go on after
            // this screen is gone; any exception here is ignored.
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does not call super.onKeyDown and reports the key as not handled, so the activity's
        // default key-down handling is skipped; the screen closes through the delayed finish() or
        // finishTxt.
        return false;

    }



}
