/*
 * Binds each Video item of a multi-type RecyclerView list to the video_item_new row layout: title,
 * cover images, author, counts, like and share buttons, and an inline JZ video player. convert
 * runs for every bound row and fills small inner listener objects with the current item's fields,
 * so a recycled row never keeps the previous item's data. Inline play first asks the server for
 * the play URL through ClickListener, then starts the row's player. When that player completes, a
 * player ad from the "NurAds" JSON in preferences may be played over the row, rotating through the
 * ads by an index kept in NurApplication.adIndexMap. When the owner sets recyclerView, starting a
 * video also stops ads playing in the first five attached rows.
 */
package cn.dalmevo.reader.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.ShareVideoEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdSimpleVideo;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.Video.DouYin.DouyinActivity;
import cn.dalmevo.reader.Video.DouYin.DouyinActivity2;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.Video.VideoListActivity;
import cn.dalmevo.reader.Video.VideoShowActivityNew;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.wx.goodview.GoodView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class VideoItemNew implements ItemViewDelegate<Object> {

    private boolean isListPlay = false;
    /**
     * When false, convert hides the row's bottom divider line.
     */
    private boolean isShowLine = false;
    /**
     * When true, the play area opens VideoListActivity for the item instead of playing inline,
     * unless the video is vertical.
     */
    private boolean isMainList = false;
    /**
     * Handed to each ClickListener so playVideo can stop ads in other visible rows; while null,
     * that step is skipped.
     */
    public RecyclerView recyclerView = null;

    /**
     * Set only by the Activity constructor. When non-null, tapping the content opens the detail
     * screen without a shared-element transition and finishes this activity.
     */
    private Activity activity = null;

    public VideoItemNew(){

    }

    public VideoItemNew(boolean isListPlay, boolean isShowLine){
        this.isListPlay = isListPlay;
        this.isShowLine = isShowLine;
    }
    public VideoItemNew(boolean isListPlay, boolean isShowLine,boolean isMainList){
        this.isListPlay = isListPlay;
        this.isShowLine = isShowLine;
        this.isMainList = isMainList;
    }
    public VideoItemNew(Activity activity){
        this.activity = activity;
    }
    public VideoItemNew(boolean isListPlay){
        this.isListPlay = isListPlay;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_new;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        if(item instanceof Video){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, Object _item,  int position) {

        final Video video = (Video)_item;


        final TextView titleTextView = holder.getView(R.id.title);
        titleTextView.setText(StringUtils.MString(video.getTitle()));

        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        simpleDraweeView.setImageURI( video.getTitleImage());

        // View.setForeground exists only from API 23, so the skin's night mask over the cover is
        // applied only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            simpleDraweeView.setForeground(SkinCompatResources.getDrawableCompat(holder.getConvertView().getContext(), R.color.night_mask_));
        }

        SimpleDraweeView avatar = holder.getView(R.id.userAvatar);
        avatar.setImageURI(video.getUser().getAvatar());

        // Both branches set alpha, so a row recycled out of night mode gets full opacity back;
        // night mode dims the avatar and cover to 30 percent.
        if(NurApplication.isSkinNightforNew){
            avatar.setAlpha(0.3f);
            simpleDraweeView.setAlpha(0.3f);
        }else{
            avatar.setAlpha(1.0f);
            simpleDraweeView.setAlpha(1.0f);
        }

        holder.setText(R.id.userName, video.getUser().getName());

        // The author id is copied into the listener at bind time, and the same listener serves the
        // avatar and the name, so both open the same user page.
        AvaterClickListener avaterClickListener = new AvaterClickListener();
        avaterClickListener.userID = video.getUser().getId();
        avatar.setOnClickListener(avaterClickListener);
        holder.setOnClickListener(R.id.userName, avaterClickListener);

        // The comment count is hidden only when it is zero and shown otherwise, so a recycled
        // row always gets the state of its current item.
        if(video.getCommentCount() == 0){
            holder.setVisible(R.id.comment, false);
        }else{
            holder.setVisible(R.id.comment, true);
        }
        holder.setText(R.id.comment, ""+video.getCommentCount());
        holder.setText(R.id.time, video.getTime());

        final TextView likeCount = holder.getView(R.id.like_count);
        // The like count is a string, and "0" hides its label.
        likeCount.setText(video.getLikeCount());

        final  TextView views = holder.getView(R.id.views);
        views.setText(video.getViews());

        if(video.getLikeCount().equals("0")){
            likeCount.setVisibility(View.GONE);
        }

        // The view count is hidden when it is empty or "0" and shown otherwise, so a recycled row
        // always matches its item.
        if("".equals(video.getViews()) || "0".equals(video.getViews())){
            views.setVisibility(View.GONE);
        }else{
            views.setVisibility(View.VISIBLE);
        }


        //底部分割线
        View line = holder.getView(R.id.bottomLine);
        if(!isShowLine)
            line.setVisibility(View.GONE);


        // The video area is sized to 16:9 from the screen width minus 30dp. Example: a 1080px
        // screen at density 3 loses 90px, giving width 990 and height 990 / 1.7777777778 =
        // 556.875, cast to 556px.
        int width = ScreenUtils.getScreenWidth(titleTextView.getContext())  - DensityUtil.dp2px(titleTextView.getContext(), 30);
        float height = width / 1.7777777778f ;

        View videoLayout = holder.getView(R.id.VideoLayout);
        videoLayout.getLayoutParams().height = (int)height;

        //当前选择的视频播放器
        MyJZVideoPlayerNew myJZVideoPlayerStandard = holder.getView(R.id.my_jzplayer_list);



        // The player's thumbnail is cropped to fill the 16:9 area and loaded by Glide from the
        // same cover URL as the list image.
        myJZVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(myJZVideoPlayerStandard.getContext()).load(video.getTitleImage()).into(myJZVideoPlayerStandard.thumbImageView);

        // The thumbnail is dimmed in night mode and reset to full opacity otherwise, like the
        // other images above.
        if(myJZVideoPlayerStandard.thumbImageView!=null) {
            if(NurApplication.isSkinNightforNew){
                myJZVideoPlayerStandard.thumbImageView.setAlpha(0.3f);
            }else{
                myJZVideoPlayerStandard.thumbImageView.setAlpha(1.0f);
            }
        }
        myJZVideoPlayerStandard.reSetRetryLayout();


        // Tapping the content area opens the detail screen, with the player view passed as the
        // shared element for the transition.
        HolderClickListener holderClickListener = new HolderClickListener();
        holderClickListener.id = video.getId();
        holderClickListener.titleImage = video.getTitleImage();
        holderClickListener.player = myJZVideoPlayerStandard;


        holder.setOnClickListener(R.id.videoContentLyt, holderClickListener);


        //点击播放按钮
        ClickListener clickListener = new ClickListener();
        clickListener.holder = holder;
        clickListener.id = video.getId();
        clickListener.title = video.getTitle();
        clickListener.recyclerView = recyclerView;
        clickListener.myJZVideoPlayerNew = myJZVideoPlayerStandard;
        holder.setOnClickListener(R.id.playLayout, clickListener);


        //待审核，则无法点击播放
        if(video.getStatus() == 1){//通过审核
            // Only status 1 makes the play area clickable; any other status disables it, and the
            // time label shows the status text instead of the time.
            holder.getView(R.id.playLayout).setEnabled(true);
        }else{
            holder.getView(R.id.playLayout).setEnabled(false);
            holder.setText(R.id.time, ""+video.getStatusTxt());
        }

        //全部视频
        if(isMainList){
            NewHolderClickListener newHolderClickListener = new NewHolderClickListener();
            newHolderClickListener.id = video.getId();
            newHolderClickListener.titleImage = video.getTitleImage();
            newHolderClickListener.player = myJZVideoPlayerStandard;
            holder.setOnClickListener(R.id.playLayout, newHolderClickListener);
        }

        //跳转到抖音界面
        if(video.getVertical() == 1){
            NewHolderClickListenerToDouyin newHolderClickListenerToDouyin = new NewHolderClickListenerToDouyin();
            newHolderClickListenerToDouyin.id = video.getId();
            newHolderClickListenerToDouyin.titleImage = video.getTitleImage();
            holder.setOnClickListener(R.id.playLayout, newHolderClickListenerToDouyin);

        }

        // Every bind resets the overlays to idle: float layout hidden, play button shown, spinner
        // hidden and play layout shown. A row recycled from a playing item then starts over.
        holder.setText(R.id.newTitleText,video.getTitle());
        holder.setVisible(R.id.floatLayout, false);
        holder.setVisible(R.id.listPlayButton, true);
        holder.setVisible(R.id.loadingVideo, false);
        holder.setVisible(R.id.playLayout, true);


        // Share data is copied from the item at bind time and read only when the share button is
        // tapped.
        ShareListener shareListener = new ShareListener();
        shareListener.shareUrl = video.getShareUrl();
        shareListener.shareTitle = video.getTitle();
        shareListener.shareImg = video.getShareImg();
        holder.setOnClickListener(R.id.share, shareListener);


        // The like count must be a decimal string here, since Integer.parseInt throws on anything
        // else.
        NewLikeListener newLikeListener = new NewLikeListener();
        newLikeListener.holder = holder;
        newLikeListener.id = video.getId();
        newLikeListener.video = video;
        newLikeListener.count = Integer.parseInt(video.getLikeCount());
        ShineButton videoLike = holder.getView(R.id.videoLike);
        videoLike.setShapeResource(R.raw.hand);

        ImageView imageView2 = holder.getView(R.id.videoLikeNew);
        imageView2.setImageResource(R.mipmap.ic_news_heart);
        imageView2.setOnClickListener(newLikeListener);
        // A video already liked (status 1) shows the blue hand with the button disabled, so it
        // cannot be liked twice from the list; any other status shows the enabled heart.
        imageView2.setEnabled(video.getLikeStatus() != 1);
        if(video.getLikeStatus() == 1) {
            imageView2.setImageResource(R.mipmap.hand_blue);
        }else{
            imageView2.setImageResource(R.mipmap.ic_news_heart);
        }



        // The ad container is hidden on every bind, so an ad left over in a recycled row is not
        // shown for the new item.
        final RelativeLayout adPrentLayout  = holder.getView(R.id.adLayout);
        adPrentLayout.setVisibility(View.GONE);



        // Runs when the row's player finishes. Videos whose getSecount() is 30 or less get no ad;
        // longer ones may show the next player ad in rotation.
        myJZVideoPlayerStandard.setComplateListener(new MyJZVideoPlayerNew.ComplateVideoListener() {
            @Override
            public void onComplate() {

                Loger.e("----------","hi, i am complate");

                if(video.getSecount() <=30){
                    return;
                }                                                //不显示广告

                try {

                    HttpProxyCacheServer proxy = NurApplication.getProxy(holder.getConvertView().getContext());
                    boolean isCache = false;

                    // Checks whether the ad that would play next is already in the proxy cache. It
                    // reads the "NurAds" JSON, takes the rotation index and clamps it into range.
                    // Any exception during the check counts as not cached.
                    try {       //判断缓存

                        String json = PreferencesUtils.getString(holder.getConvertView().getContext(), "NurAds", "");
                        if(!json.equals("")){

                            int indexAd = 0;
                        ArrayList<AdSimpleVideo> playList = JsonUtilsAd.getPlayerAdList(json);
                        if(playList.size()>0) {


                            if(NurApplication.adIndexMap.get("playerAd")!=null){
                                indexAd = NurApplication.adIndexMap.get("playerAd");
                            }

                            // Clamping keeps the index valid when the ad list shrinks. Example:
                            // with 3 ads, a stored index of 3 becomes 0, and so does -1.
                            if (indexAd >= playList.size()) {
                                indexAd = 0;
                            }

                            if(indexAd <0){
                                indexAd = 0;
                            }
                            isCache = proxy.isCached(playList.get(indexAd).getPlayUrl());
                        }
                    }
                    }catch (Exception e){
                        isCache = false;
                    }




                    // 1: wifi, 4: ethernet; other networks only play an already cached ad
                    if(NetWorkUtils.getAPNType(holder.getConvertView().getContext()) == 0){
                        return;
                    } else if (NetWorkUtils.getAPNType(holder.getConvertView().getContext()) == 1 || NetWorkUtils.getAPNType(holder.getConvertView().getContext()) == 4 || isCache){

                    }else{
                        return;
                    }



                    // The ad JSON is read again for display, and an empty value shows no ad.
                    String json = PreferencesUtils.getString(holder.getConvertView().getContext(), "NurAds", "");
                    if(json.equals("")){
                        return;
                    }

                    final ArrayList<AdSimpleVideo> playerAdList = JsonUtilsAd.getPlayerAdList(json);
                    if (playerAdList.size() > 0){


                        adPrentLayout.setVisibility(View.VISIBLE);

                        // The ad layout is inflated into adLayout only on this row's first ad.
                        // Later completions find it by id and reuse it, so views are never stacked
                        // twice.
                        RelativeLayout layoutFindview1 = adPrentLayout.findViewById(R.id.playerAdLayout);

                        if(layoutFindview1==null){
                            //do init
                            layoutFindview1 = (RelativeLayout)LayoutInflater.from(adPrentLayout.getContext()).inflate(R.layout.player_ad_layout, null);
                            layoutFindview1.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));

                            adPrentLayout.addView(layoutFindview1);
                        }



                        // These views are looked up through the holder, so they are found inside
                        // the ad layout that is now attached to the row.
                        final VideoView videoView = holder.getView(R.id.ad_video_view);
                        final SimpleDraweeView adImage = holder.getView(R.id.ad_image);
                        View closeAdView = holder.getView(R.id.closeAd);
                        final TextView time = holder.getView(R.id.adTime);
                        final TextView adUrl = holder.getView(R.id.adUrl);

                        // The countdown label starts at "30" until the timer's first tick replaces
                        // it.
                        time.setText("30");

                        int indexAd = 0;
                        if(NurApplication.adIndexMap.get("playerAd")!=null){
                            indexAd = NurApplication.adIndexMap.get("playerAd");
                        }

                        // The same clamping as in the cache check, so the ad shown is the one that
                        // was checked for caching.
                        if (indexAd >= playerAdList.size()) {
                            indexAd = 0;
                        }

                        if(indexAd <0){
                            indexAd = 0;
                        }


                        final AdSimpleVideo ad = playerAdList.get(indexAd);

                        // Counts down the ad's duration in seconds, ticking once a second. The
                        // label shows whole seconds left, rounded down, so 14999 ms shows "14".
                        // When time runs out, the ad is hidden and its video stopped.
                        final CountDownTimer timer = new CountDownTimer(ad.getDuration() * 1000, 1000) {
                            @Override
                            public void onTick(long l) {
                                time.setText(l / 1000 + "");
                            }

                            @Override
                            public void onFinish() {
                                adPrentLayout.setVisibility(View.GONE);
                                videoView.stopPlayback();
                            }
                        };


                        // Closing hides the ad, stops its video and cancels the timer, so onFinish
                        // cannot run later for an ad already closed.
                        closeAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adPrentLayout.setVisibility(View.GONE);
                                videoView.stopPlayback();
                                timer.cancel();
                            }
                        });

                        // Tapping the ad link copies the player ad's fields into an AdSimple, with
                        // the duration turned into a string, and opens NewsShowActivity2 with it
                        // as the "ad" extra.
                        adUrl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                    //点击打开广告
                                    AdSimple adSimple = new AdSimple();
                                    adSimple.setTel(ad.getTel());
                                    adSimple.setTime(ad.getDuration() + "");
                                    adSimple.setUrl(ad.getUrl());
                                    adSimple.setPic(ad.getPic());
                                    adSimple.setTitle(ad.getTitle());

                                    Intent intent = new Intent(view.getContext(), NewsShowActivity2.class);
                                    intent.putExtra("ad", adSimple);
                                    view.getContext().startActivity(intent);

                            }
                        });


                        // The ad's picture is shown at full opacity over the video area until the
                        // video reports playback info.
                        adImage.setImageURI(ad.getPic());

                        adImage.animate().alpha(1.0f).start();

                        // Any ad still playing in this reused row is stopped before the new URI is
                        // set.
                        videoView.stopPlayback();




                        // A one-element array holds the MediaPlayer, because the anonymous
                        // listener can only capture final locals but must store the player it
                        // receives.
                        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
                        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mediaPlayer2, int i, int i1) {

                                mediaPlayer[0] = mediaPlayer2;
                                mediaPlayer[0].setLooping(false);


                                // On the first info event the picture fades out over 200 ms. Once
                                // rendering starts, the background is cleared so the video frames
                                // show.
                                adImage.animate().alpha(0.0f).setDuration(200).start();

                                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                return false;
                            }
                        });


                        layoutFindview1.setVisibility(View.VISIBLE);
                        // The ad URL is played through the caching proxy, the same one whose cache
                        // was checked above, so a cached ad plays without network.
                        videoView.setVideoURI(Uri.parse(proxy.getProxyUrl(ad.getPlayUrl())));

                        videoView.start();
                        timer.start();
                            // Returning true marks playback errors as handled, so VideoView shows
                            // no error dialog of its own.
                            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                    return true;
                                }
                            });


                        closeAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adPrentLayout.setVisibility(View.GONE);
                                videoView.stopPlayback();

                                timer.cancel();



                            }
                        });


                        // The index after the one just shown is stored, so the next completion
                        // plays the following ad. Example: with 3 ads, showing index 2 stores 3,
                        // which the clamping turns back to 0.
                        NurApplication.adIndexMap.put("playerAd", indexAd+1);


                    }


                }catch (Exception e){

                }

            }
        });

    }


    /**
     * The share fields go into static fields on MainActivity before ShareVideoEvent is posted, so
     * they are already set whenever the event is handled.
     */
    private class ShareListener implements View.OnClickListener{
        String shareUrl = "";
        String shareImg = "";
        String shareTitle = "";

        @Override
        public void onClick(View view) {

            MainActivity.shareVideoUrl = shareUrl;
            MainActivity.shareVideoTitle = shareTitle;
            MainActivity.shareVideoImg = shareImg;

            EventBus.getDefault().post(new ShareVideoEvent());

        }
    }


    /**
     * Sends a like for one video and updates both the item model and the row on success. The
     * holder and video are fixed at bind time.
     */
    private class NewLikeListener implements View.OnClickListener{
        ViewHolder holder;
        String id ;
        Video video;
        int count;

        @Override
        public void onClick(View view) {
            // Without a login token it shows a toast and starts login when the context is a
            // BaseSupportActivity. A failed cast is swallowed and no request is sent.
            if(NurApplication.token.equals("")){
                Toasty.normal(view.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();

                try {
                    ((BaseSupportActivity) view.getContext()).startLogin();
                }catch (Exception e){

                }
                return;
            }
            // The +1 animation plays and the heart is disabled before the request, so taps while
            // the request is pending send no further likes.
            GoodView goodView = new GoodView(view.getContext());
            goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
            goodView.show(view);
            holder.getView(R.id.videoLikeNew).setEnabled(false);
            // The like is sent as a GET with a=video_hand appended to the base URL and the video
            // id as a parameter.
            OkHttpUtils.get().url(Constants.getUrl()+"&a=video_hand").addParams("id", id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String s, int i) {
                    ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                    if(serverMessage != null){
                        // The status "normal" means the like counted: the hand turns blue,
                        // likeStatus becomes 1 and the count goes up by one, for example "5" to
                        // "6". Any other status shows the server's title as a toast.
                        if(serverMessage.getStatus().equals("normal")){
                            holder.setImageResource(R.id.videoLikeNew, R.mipmap.hand_blue);
                            video.setLikeStatus(1);
                            video.setLikeCount(""+ (Integer.parseInt(video.getLikeCount()) + 1));
                            holder.setText(R.id.like_count, video.getLikeCount());
                        }else{
                            Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });


        }
    }

    /**
     * Opens the author's user page with the id copied at bind time.
     */
    private class AvaterClickListener implements View.OnClickListener{
        private String userID = "";

        @Override
        public void onClick(View view) {
            // Without a login token, only a toast is shown and no page opens.
            if(NurApplication.token.equals("")){
                Toasty.normal(view.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(view.getContext(), UserPageActivityNewBlur.class);
            intent.putExtra("userID", userID);
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the vertical, full-screen player for videos marked vertical.
     */
    private class NewHolderClickListenerToDouyin implements View.OnClickListener {
        String id;
        String titleImage;

        @Override
        public void onClick(View v) {
            Intent intent1 = new Intent(v.getContext(), DouyinActivity.class);
            if(ScreenUtils.isLongScreen(NurApplication.ScreenScale)){
                intent1 = new Intent(v.getContext(), DouyinActivity2.class);
            }

            //新版本的抖音
            intent1 = new Intent(v.getContext(), DouyinActivityJz.class);
            // The intent started is the DouyinActivityJz one built last, carrying the video id and
            // cover image.
            intent1.putExtra("id", id);
            intent1.putExtra("image", titleImage);
            v.getContext().startActivity(intent1);
        }
    }


    /**
     * Opens VideoListActivity for the tapped video's id, used when the delegate is built for the
     * main list.
     */
    private class NewHolderClickListener implements  View.OnClickListener{

        String id;
        String titleImage;
        JZVideoPlayerStandard player;

        @Override
        public void onClick(View v) {
            // The view's context is cast to Activity, so the row must live in an Activity context.
            Activity activity = (Activity)v.getContext();
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("id", id);
            v.getContext().startActivity(intent);
        }
    }


    /**
     * Opens VideoShowActivityNew on the comment tab, with the cover image passed along.
     */
    private class HolderClickListener implements  View.OnClickListener {


        String id;
        String titleImage;
        JZVideoPlayerStandard player;

        @Override
        public void onClick(View v) {
            Activity activity = (Activity) v.getContext();
            // The transition pairs the player view with its own transition name, so the detail
            // screen can animate from it when started with these options.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(player, ViewCompat.getTransitionName(player)));

            Intent intent = new Intent(activity, VideoShowActivityNew.class);
            intent.putExtra("id", id);
            intent.putExtra("img", titleImage);
            intent.putExtra("type", "comment");
            // With an activity given to the constructor, the detail screen starts without the
            // transition and that activity finishes. Otherwise it starts for a result with request
            // code 0 and the transition bundle.
            if (VideoItemNew.this.activity != null) {
                v.getContext().startActivity(intent);
                VideoItemNew.this.activity.finish();
            } else {
                ActivityCompat.startActivityForResult(activity, intent, 0, options.toBundle());
            }
        }
    }


    /**
     * Plays the video inline after a mobile-data check. It holds the row's holder, player and list
     * at bind time.
     */
    private class ClickListener implements View.OnClickListener{
        ViewHolder holder;
        String id;
        String title;
        RecyclerView recyclerView;

        MyJZVideoPlayerNew myJZVideoPlayerNew;
        @Override
        public void onClick(View v) {
            // Off wifi with the prompt not yet shown, the video plays right away when
            // NurApplication.video2G allows mobile playback, and the prompt then counts as shown;
            // otherwise the confirmation dialog asks first. On wifi, or once the prompt has been
            // shown, it plays directly.
            if (!JZUtils.isWifiConnected(v.getContext()) && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED ) {
                if(NurApplication.video2G){
                    JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    playVideo();
                }else{
                    showDialogNew(v.getContext());
                }

            }else{
                playVideo();
            }
        }

        /**
         * Stops ads in other rows, shows the spinner, then fetches the real play URL before
         * starting the row's player.
         */
        void playVideo(){

            //隐藏所有广告view

            if(recyclerView!= null) {
                // Only child indexes 0 to 4 are checked, which are the first five attached rows.
                // Empty slots and rows without an ad layout are skipped, and any exception ends
                // the loop.
                for (int i = 0; i < 5; i++) {

                    try {
                        if (recyclerView == null || recyclerView.getChildAt(i) == null)
                            continue;

                        if(recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout) == null){
                            continue;
                        }

                        View childView = recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout);
                        if (childView != null) {

                            VideoView videoView = (VideoView)childView.findViewById(R.id.ad_video_view);
                            if(videoView != null){
                                // Hiding the ad layout and stopping its video keeps an ad's sound
                                // from overlapping the video being started.
                                childView.setVisibility(View.GONE);
                                videoView.stopPlayback();
                            }


                        }
                    } catch (Exception e) {
                        break;

                    }
                }
            }




            // The spinner replaces the play button while the URL is fetched. Both are restored on
            // a network error, a non-normal status or an unparsable response.
            holder.getView(R.id.loadingVideo).setVisibility(View.VISIBLE);
            holder.getView(R.id.listPlayButton).setVisibility(View.GONE);
            // The play URL comes from the server with a=video_get_url and the video id.
            OkHttpUtils.get().url(Constants.getUrl())
                    .addParams("a", "video_get_url")
                    .addParams("id", id+"")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            holder.getView(R.id.listPlayButton).setVisibility(View.VISIBLE);
                            holder.getView(R.id.loadingVideo).setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                            if(serverMessage != null)
                            {
                                if(serverMessage.getStatus().equals("normal")){
                                    // On success the play overlay is hidden and the player is set
                                    // up with the URL from the response and the item's title, then
                                    // started.
                                    holder.getView(R.id.playLayout).setVisibility(View.GONE);

                                    myJZVideoPlayerNew.setUp(JsonUtils.getVideoUrl(s), 1, ""+title);
                                    MyJZVideoPlayerNew.setVideoImageDisplayType(0);

                                    myJZVideoPlayerNew.startVideo();
                                    holder.setVisible(R.id.floatLayout, false);

                                }else{
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    holder.getView(R.id.listPlayButton).setVisibility(View.VISIBLE);
                                    holder.getView(R.id.loadingVideo).setVisibility(View.GONE);
                                }

                            }else{

                                holder.getView(R.id.listPlayButton).setVisibility(View.VISIBLE);
                                holder.getView(R.id.loadingVideo).setVisibility(View.GONE);
                            }
                        }
                    });
            MyJZVideoPlayerNew myJZVideoPlayerStandard = holder.getView(R.id.my_jzplayer_list);               //当前选择的视频播放器
            // A play on mobile data counts the wifi prompt as shown; a play on wifi leaves it
            // unset, so a later play on mobile data still asks.
            if (!JZUtils.isWifiConnected(holder.getConvertView().getContext())) {
                myJZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = true;
            }

        }


        /**
         * Shows a centred confirmation in the demo_dialog layout with a transparent window and
         * dimmed background. "No" only dismisses it. "Yes" marks the wifi prompt as shown, so
         * later plays skip it, and then plays.
         */
        public void showDialogNew(Context context) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.demo_dialog, null);
            MTextView content = (MTextView) dialogLayout.findViewById(R.id.content);
            MTextView dialogNo = (MTextView) dialogLayout.findViewById(R.id.dialogNo);
            MTextView dialogYes = (MTextView) dialogLayout.findViewById(R.id.dialogYes);
            builder.setView(dialogLayout);
            final Dialog dialog = builder.create();
            dialog.show();
            // The window settings are applied after show(), once the dialog has a window.
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            content.setText("\u0626\u0649\u0634\u0644\u0649\u062a\u0649\u06cb\u0627\u062a\u0642\u0649\u0646\u0649\u06ad\u0649\u0632 \u0643\u06c6\u0686\u0645\u06d5 \u062a\u0648\u0631\u0643\u06d5\u0646\u060c \u0626\u06d0\u0642\u0649\u0645 \u0645\u0649\u0642\u062f\u0627\u0631\u0649 \u062e\u0648\u0631\u0649\u0634\u0649 \u0645\u06c7\u0645\u0643\u0649\u0646\u060c \u062f\u0627\u06cb\u0627\u0645\u0644\u0649\u0642 \u0642\u0648\u064a\u0627\u0645\u0633\u0649\u0632\u061f");
            dialogNo.setText("\u064a\u0627\u0642");
            dialogYes.setText("\u06be\u06d5\u0626\u06d5");
            dialogNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    playVideo();
                }
            });

        }
    }



}
