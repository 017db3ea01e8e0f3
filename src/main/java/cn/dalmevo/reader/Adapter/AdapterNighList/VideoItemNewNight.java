/*
 * Binds each Video entry of a RecyclerView list to a dark-themed row: title, a cover with a night
 * mask, author, counters, a share button and an inline player. Tapping the play area first asks
 * the server for the stream address and only then starts the inline player, while tapping the
 * content area opens a detail screen with a shared-element transition. When the inline video
 * completes, the row either moves on to the next video at once or first shows a cached player ad
 * with a countdown and moves on when it ends. Auto-play is coordinated through static fields on
 * VideoListActivity: moveToPosition sets playIndex and autoplay and rebinds the list, and convert
 * simulates a play tap when it binds the row at playIndex. The recyclerView field must be set
 * before a completion or a play tap needs it.
 */
package cn.dalmevo.reader.Adapter.AdapterNighList;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.Video.VideoListActivity;
import cn.dalmevo.reader.Video.VideoShowActivityNew;
import cn.dalmevo.reader.View.MTextView;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;

import com.bumptech.glide.Glide;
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

/**
 * Delegate for Video items; every bind builds fresh listener objects, so each listener holds the
 * data of the row it was bound for rather than reading shared state.
 */
public class VideoItemNewNight implements ItemViewDelegate<Object> {

    /**
     * Assigned from outside this class. moveToPosition dereferences it directly to scroll and
     * refresh, while playVideo checks it for null before sweeping ads.
     */
    public RecyclerView recyclerView;
    @Override
    public boolean isForViewType(Object item, int position) {
        // Only Video instances use this layout; other item types, such as the Strings claimed by
        // the title delegate, are routed elsewhere.
        return item instanceof Video;
    }



    /**
     * Rows are recycled, so every bind sets each view's content, listeners and visibility again
     * instead of relying on what an earlier video left in the holder.
     */
    @Override
    public void convert(final ViewHolder holder, Object object, final int position) {


        final Video video = (Video) object;
        TextView t = (TextView) holder.getView(R.id.title);
        t.setText(StringUtils.MString(video.getTitle()));
        SimpleDraweeView ti = (SimpleDraweeView) holder.getView(R.id.title_image);
        ti.setImageURI(video.getTitleImage());
        ti.setAlpha(1f);

        // View.setForeground is only available from API 23 (M), so on older devices the cover
        // shows without the night mask overlay.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            ti.setForeground(ContextCompat.getDrawable(holder.getConvertView().getContext(),R.color.night_mask_));
        }

        SimpleDraweeView userAvatar = (SimpleDraweeView) holder.getView(R.id.userAvatar);
        userAvatar.setImageURI(video.getUser().getAvatar());
        holder.setText(R.id.userName,video.getUser().getName());
        // One listener instance carries this row's user id and serves both the avatar and the user
        // name.
        AvaterClickListener avaterClickListener = new AvaterClickListener();
        avaterClickListener.userID = video.getUser().getId();
        userAvatar.setOnClickListener(avaterClickListener);
        holder.setOnClickListener(R.id.userName,avaterClickListener);

        holder.setText(R.id.time, video.getTime());
        holder.setText(R.id.size, video.getSize());
        TextView tv =(TextView)holder.getView(R.id.comment_count);
        // The concatenation produces a CharSequence, so setText takes it as text; the int overload
        // of setText expects a string resource id.
        tv.setText(video.getCommentCount()+"");

        TextView tv2 =(TextView)holder.getView(R.id.like_count);
        // Like count and view count are passed straight to setText; the like count string is also
        // parsed with Integer.parseInt further down, so it must hold a plain integer.
        tv2.setText(video.getLikeCount());

        TextView tv3 =(TextView)holder.getView(R.id.views);
        tv3.setText(video.getViews());

        holder.getView(R.id.bottomLine).setVisibility(View.GONE);
        float vheight;
        int screenWidth = ScreenUtils.getScreenWidth(t.getContext());

        // Player width is the screen width minus 24dp of margin; for example 1080px at density 3
        // gives 1080 - 72 = 1008px.
        int high = screenWidth - DensityUtil.dp2px(t.getContext(), 24);

        // 16:9 video area
        vheight = high / (16 / 9f);
        View videoLayout = holder.getView(R.id.VideoLayout);
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        // Height comes from width / (16 / 9f), truncated to int: 1008 / 1.777... = 567px. The 9f
        // forces float division; 16 / 9 alone is the int 1 and would make the area square.
        videoLayoutParams.height = (int) vheight;

        final  MyJZVideoPlayerNew jzVideoPlayerStandard = (MyJZVideoPlayerNew) holder.getView(R.id.my_jzplayer_list);
        jzVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover image is loaded into the player's own thumbnail, so the player shows it before
        // playback starts.
        Glide.with(jzVideoPlayerStandard.getContext()).load(video.getTitleImage()).into(jzVideoPlayerStandard.thumbImageView);
        jzVideoPlayerStandard.reSetRetryLayout();

        // Opens the detail screen with the player as the shared element; it needs the video id and
        // cover passed along as extras.
        HolderClickListener playerSetOnClickListener = new HolderClickListener();
        playerSetOnClickListener.id = video.getId();
        playerSetOnClickListener.titleImage = video.getTitleImage();
        playerSetOnClickListener.player = jzVideoPlayerStandard;

        holder.getView(R.id.videoContentLyt).setOnClickListener(playerSetOnClickListener);

        // Holds the holder and player so the asynchronous url response can update the views of the
        // row that was tapped.
        ClickListener clickListene = new ClickListener();
        clickListene.holder = holder;
        clickListene.id = video.getId();
        clickListene.title = video.getTitle();
        clickListene.myJZVideoPlayerNew = jzVideoPlayerStandard;

        holder.setVisible(R.id.share,true);
        View playLayout = holder.getView(R.id.playLayout);
        playLayout.setOnClickListener(clickListene);
        // auto play
        if(position==VideoListActivity.playIndex && VideoListActivity.autoplay){
            playLayout.performClick();
            VideoListActivity.autoplay =false;
        }
        // auto play end

        holder.setText(R.id.newTitleText,video.getTitle());
        // Resets the overlay to its idle state: title overlay, play button and play area visible,
        // loading spinner hidden. playVideo and its response change these once playback is
        // requested.
        holder.setVisible(R.id.floatLayout, true);
        holder.setVisible(R.id.listPlayButton, true);
        holder.setVisible(R.id.loadingVideo, false);
        holder.setVisible(R.id.playLayout, true);

        // Each share button gets its own listener holding this video's share url, title and image.
        ShareListener shareListener = new ShareListener();
        shareListener.shareUrl = video.getShareUrl();
        shareListener.shareTitle = video.getTitle();
        shareListener.shareImg = video.getShareImg();
        holder.setOnClickListener(R.id.share,shareListener );

        NewLikeListener newLikeListener  = new NewLikeListener();
        newLikeListener.holder = holder;
        newLikeListener.id = video.getId();
        newLikeListener.video = video;
        // Integer.parseInt throws NumberFormatException during binding if the like count is not a
        // plain integer string.
        newLikeListener.count = Integer.parseInt(video.getLikeCount());
        ShineButton shineButton = (ShineButton)holder.getView(R.id.videoLike);
        shineButton.setShapeResource(R.raw.hand);


        ImageView videoLikeNew = (ImageView)holder.getView(R.id.videoLikeNew);
        videoLikeNew.setImageResource(R.mipmap.hand);
        // A nonzero like status shows the blue hand and disables the icon; zero shows the plain
        // hand and enables it. Both branches set the image and the enabled state, so a recycled
        // row never keeps another video's state.
        if(video.getLikeStatus()!=0){
            videoLikeNew.setImageResource(R.mipmap.hand_blue);
            videoLikeNew.setEnabled(false);
        }else {
            videoLikeNew.setImageResource(R.mipmap.hand);
            videoLikeNew.setEnabled(true);
        }

        Loger.e("hhhhhhhhh",""+"-------------"+position+"_"+VideoListActivity.playIndex+VideoListActivity.autoplay);
        // auto play
        if(position ==VideoListActivity.playIndex && VideoListActivity.autoplay){
            playLayout.performClick();
            VideoListActivity.autoplay =false;
        }
        // auto play end


        final RelativeLayout adPrentLayout = (RelativeLayout)holder.getView(R.id.adLayout);
        // The ad container starts hidden on each bind, so an ad shown earlier in this recycled row
        // does not stay visible.
        adPrentLayout.setVisibility(View.GONE);
        // Runs when the inline video finishes. It captures this bind's video, position and holder,
        // and decides whether to advance at once or show an ad first.
        jzVideoPlayerStandard.setComplateListener(new MyJZVideoPlayerNew.ComplateVideoListener() {
            @Override
            public void onComplate() {
                Loger.e("----------","hi, i am complate");
                // Videos whose getSecount() is 30 or less skip the ad. The next target is position
                // 2 when the current position is 0 and n + 1 otherwise, for example 0 -> 2 and 5
                // -> 6. Exceptions, such as from a null recyclerView, are swallowed, so the list
                // simply stays put.
                if(video.getSecount()<=30){
                try{
                    VideoListActivity.autoplay =true;
                    if(position ==0){
                        moveToPosition(position+2);
                    }else {
                        moveToPosition(position+1);
                    }
                }catch (Exception e){}
                    return ;
                }
                try {

                    // The ad path continues only when getAPNType returns 1 or 4; for any other
                    // value the method returns without calling moveToPosition, so auto-play stops
                    // at this video.
                    if(NetWorkUtils.getAPNType(holder.getConvertView().getContext())!=1
                            &&
                            NetWorkUtils.getAPNType(holder.getConvertView().getContext())!=4)
                        return;

                    // Ads come from JSON cached in preferences under "NurAds". An empty value, or
                    // a list that parses empty below, advances to the next video exactly as a
                    // short video does.
                    final  String adStr = PreferencesUtils.getString(holder.getConvertView().getContext(), "NurAds","");
                    if(adStr.equals("")){
                        VideoListActivity.autoplay =true;
                        if(position ==0){
                            moveToPosition(position+2);
                        }else {
                            moveToPosition(position+1);
                        }
                        return;
                    }
                    ArrayList<AdSimpleVideo> list = JsonUtilsAd.getPlayerAdList(adStr);
                    if(list.size()<=0){
                        VideoListActivity.autoplay =true;
                        if(position ==0){
                            moveToPosition(position+2);
                        }else {
                            moveToPosition(position+1);
                        }
                        return ;
                    }
                    adPrentLayout.setVisibility(View.VISIBLE);

                    RelativeLayout playerAdLayout = (RelativeLayout)adPrentLayout.findViewById(R.id.playerAdLayout);
                    // The ad layout is inflated at most once per row container; on later
                    // completions findViewById returns the copy added earlier, so copies do not
                    // pile up.
                    if(playerAdLayout==null){
                        playerAdLayout = (RelativeLayout) LayoutInflater.from(adPrentLayout.getContext()).inflate(R.layout.player_ad_layout, null);
                        playerAdLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        adPrentLayout.addView(playerAdLayout);

                    }
                    // These views are looked up through the holder, which works because the ad
                    // layout is now a descendant of the row's view.
                    final VideoView videoView = (VideoView)holder.getView(R.id.ad_video_view);
                    final SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.ad_image);
                    final View closeAd = holder.getView(R.id.closeAd);
                    final TextView adTime = (TextView)holder.getView(R.id.adTime);
                    final TextView adUrl = (TextView)holder.getView(R.id.adUrl);
                    // Shows 30 until the timer's first tick replaces it with the seconds left for
                    // this ad's own duration.
                    adTime.setText(30+"");

                    // A rotating ad index lives in NurApplication.adIndexMap under "playerAd". A
                    // missing entry, a negative value or one at or past the list size restarts at
                    // 0. Example with 3 ads: stored 3 is reset to 0, ad 0 is shown and 1 is stored
                    // for the next completion.
                    int index = 0;
                    if(null!=NurApplication.adIndexMap.get("playerAd")){
                       index = NurApplication.adIndexMap.get("playerAd");
                    }
                    if(index>=list.size()||index<0 )
                        index = 0;

                    final AdSimpleVideo adSimple = list.get(index);


                    // Counts down the ad duration, given in seconds, in milliseconds with a tick
                    // every second. When it finishes it hides the ad, stops the ad video and moves
                    // to the next video, just as the no-ad paths do.
                    final android.os.CountDownTimer timer = new android.os.CountDownTimer(adSimple.getDuration() * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates the remaining time, so 14600 ms displays
                            // as 14.
                            adTime.setText(millisUntilFinished / 1000 + "");
                        }

                        @Override
                        public void onFinish() {
                            adPrentLayout.setVisibility(View.GONE);
                            videoView.stopPlayback();
                            try{
                                VideoListActivity.autoplay =true;
                                if(position ==0){
                                    moveToPosition(position+2);
                                }else {
                                    moveToPosition(position+1);
                                }
                            }catch (Exception e){}
                        }
                    };



                    // Closing the ad cancels the timer, so onFinish never runs: after a manual
                    // close the list does not advance to the next video.
                    closeAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adPrentLayout.setVisibility(View.GONE);
                            videoView.stopPlayback();
                            timer.cancel();
                        }
                    });
                    // Opens the ad in NewsShowActivity2 by copying the video ad's fields into an
                    // AdSimple, with the duration passed as a string in the time field.
                    adUrl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdSimple ads = new AdSimple();
                            ads.setTel(adSimple.getTel());
                            ads.setTime(adSimple.getDuration()+"");
                            ads.setUrl(adSimple.getUrl());
                            ads.setPic(adSimple.getPic());
                            ads.setTitle(adSimple.getTitle());
                            Intent goIntent = new Intent (view.getContext(),NewsShowActivity2.class);
                            goIntent.putExtra("ad",ads);
                            view.getContext().startActivity(goIntent);
                        }
                    });
                    // The ad picture is shown at full opacity as a placeholder while the ad video
                    // loads and fades out in onInfo.
                    image.setImageURI(adSimple.getPic());
                    image.animate().alpha(1f).start();

                    // Stops any ad video still playing in this row's VideoView before the new URI
                    // is set.
                    videoView.stopPlayback();

                    // A one-element array lets the anonymous listener store the MediaPlayer, since
                    // a captured local variable must be effectively final.
                    final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
                    videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer1, int i, int i1) {
                            mediaPlayer[0] = mediaPlayer1;
                            mediaPlayer[0].setLooping(false);

                            // Any info event fades the placeholder out over 200 ms. On rendering
                            // start the background is set to color 0, which is fully transparent,
                            // so the video frames show through.
                            image.animate().alpha(0f).setDuration(200).start();

                            if(i==android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                                videoView.setBackgroundColor(0);
                            }
                            return false;
                        }
                    });



                    playerAdLayout.setVisibility(View.VISIBLE);
                    // Starts the ad video and the countdown together; the timer, not the end of
                    // the ad video, decides when the list advances.
                    videoView.setVideoURI(Uri.parse(adSimple.getPlayUrl()));
                    videoView.start();

                    timer.start();

                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog. The timer keeps running and onFinish still advances the list.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            return true;
                        }
                    });
                    closeAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adPrentLayout.setVisibility(View.GONE);
                            videoView.stopPlayback();
                            timer.cancel();
                        }
                    });

                    // Stores the next index; a value equal to the list size wraps to 0 on the next
                    // completion.
                    NurApplication.adIndexMap.put("playerAd",index+1);

                }catch (Exception e){ }
            }
        });
    }

    /**
     * Scrolls so that adapter position n comes into view, then makes n the auto-play target. The
     * layout manager must be a LinearLayoutManager, because the cast fails otherwise.
     */
    private  void  moveToPosition(int n) {
        LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = manager.findFirstVisibleItemPosition();
        // Example with positions 3 to 6 visible: n = 2 uses smoothScrollToPosition, n = 5 scrolls
        // by the top offset of child 5 - 3 = 2 to bring it to the top, and n = 8 uses
        // smoothScrollToPosition and also sets VideoListActivity.move.
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem){
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.smoothScrollToPosition(n);
        }else if ( n <= lastItem ){
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            // getChildAt takes an index among the attached children, so n - firstItem converts the
            // adapter position into that index.
            recyclerView.smoothScrollBy(0, top);
        }else{
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.smoothScrollToPosition(n);
            // smoothScrollToPosition only needs to bring a target below the screen into view, so
            // the static move flag is set as well for code outside this class.
            VideoListActivity.move = true;
        }
        // Setting playIndex and then rebinding every row lets convert find row n and auto-start
        // it, provided autoplay was set to true before this call.
        VideoListActivity.playIndex = n;
        recyclerView.getAdapter().notifyDataSetChanged();
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_new_black;
    }

    /**
     * Like action for one video. An empty login token shows a fixed message and tries to open
     * login through BaseSupportActivity, and a failing cast is swallowed. Otherwise it plays a
     * "+1" animation, disables the icon and sends video_hand for this id.
     */
    private class NewLikeListener  implements View.OnClickListener{
        ViewHolder holder;
        String id;
        Video video;
        int count;
        @Override
        public void onClick(View view) {

            if( NurApplication.token.equals("")){
                Toasty.normal(view.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                try{
                    ((BaseSupportActivity) view.getContext()).startLogin();
                }catch (Exception e){}
                return;
            }


            GoodView mGoodView2 = new GoodView(view.getContext());
            mGoodView2.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
            mGoodView2.show(view);

            // Disabling the icon before the request keeps repeated taps from sending the like
            // again while the first request is in flight.
            holder.getView(R.id.videoLikeNew).setEnabled(false);
            OkHttpUtils.get().url(Constants.getUrl()+"&a=video_hand")
                    .addParams("id",id)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // A null parse result changes nothing. Status "normal" marks the video as
                    // liked, and any other status shows the server's title as a toast.
                    ServerMessage  serverMessage = JsonUtils.getServerMessage(response);
                    if(null!=serverMessage)
                        if(serverMessage.getStatus().equals("normal")){
                            holder.setImageResource(R.id.videoLikeNew,R.mipmap.hand_blue);
                            video.setLikeStatus(1);
                            // The count is kept as a string, so it is parsed, incremented and
                            // turned back into text: "12" becomes "13".
                            video.setLikeCount(""+(Integer.parseInt(video.getLikeCount())+1));
                            holder.setText(R.id.like_count, video.getLikeCount());

                        }else {
                            Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                }
            });
        }
    }

    /**
     * Opens the author's page with userID as an extra. Logged-out users, shown by an empty token,
     * only get a fixed message here, and no login screen is started.
     */
    private class AvaterClickListener implements View.OnClickListener{
        private  String userID = "";

        @Override
        public void onClick(View view) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(view.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent goUserPage = new Intent(view.getContext(), UserPageActivityNewBlur.class);
            goUserPage.putExtra("userID", userID);
            view.getContext().startActivity(goUserPage);
        }
    }
    /**
     * Play tap with a mobile-data gate. Off Wi-Fi, and while the static
     * JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED flag is false, it either plays at once when
     * NurApplication.video2G is set, marking the tip as shown, or asks through a dialog. Once the
     * flag is true, later taps play without asking.
     */
    private class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        String id;
        String title;
        MyJZVideoPlayerNew myJZVideoPlayerNew;
        @Override
        public void onClick(View v) {
            if (!JZUtils.isWifiConnected(v.getContext()) && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {

                if(NurApplication.video2G){
                    // use 2G
                    JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    // play video
                    playVideo();
                }else {
                    // no use 2G
                    // show dialog
                    showDialogNew(v.getContext());
                }
            } else {
                playVideo();
            }
        }

        /**
         * Stops stray ads, shows the spinner and requests this video's stream url. Only a "normal"
         * response starts the inline player; every other outcome restores the play button.
         */
        void playVideo() {
            // stop any player ads still showing in visible items
            if(null!= recyclerView){
                // Checks only child indexes 0 to 4 of the attached views, not adapter positions.
                // The first exception ends the sweep.
                for(int i = 0; i<5;i++){
                    try{
                      if(recyclerView!=null && recyclerView.getChildAt(i)!=null){
                          if(recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout)!=null){
                              final View adLayout = recyclerView.getChildAt(i).findViewById(R.id.playerAdLayout);
                              if(adLayout!=null){
                                  final  VideoView videoView = (VideoView) adLayout.findViewById(R.id.ad_video_view);
                                  if(videoView!=null){
                                      adLayout.setVisibility(View.GONE);
                                      videoView.stopPlayback();
                                  }

                              }
                          }
                      }
                    }catch (Exception e){
                      break;
                    }


                }
            }
            // While the url request is in flight the spinner replaces the play button.
            holder.getView(R.id.loadingVideo).setVisibility(View.VISIBLE);
            holder.getView(R.id.listPlayButton).setVisibility(View.GONE);

            // Unlike the like request, the action is sent as the "a" parameter rather than
            // appended to the URL.
            OkHttpUtils.get().url(Constants.getUrl())
                    .addParams("a", "video_get_url")
                    .addParams("id", id + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            holder.getView(R.id.listPlayButton).setVisibility(View.VISIBLE);
                            holder.getView(R.id.loadingVideo).setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (null != serverMessage) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    holder.getView(R.id.playLayout).setVisibility(View.GONE);

                                    // The stream url is pulled from the raw response by
                                    // JsonUtils.getVideoUrl, and the title is passed to the
                                    // player. Hiding the play area and the title overlay hands the
                                    // row over to the player's own controls.
                                    myJZVideoPlayerNew.setUp(
                                            JsonUtils.getVideoUrl(response)
                                            , 1, title + "");
                                    myJZVideoPlayerNew.startVideo();
                                    holder.setVisible(R.id.floatLayout, false);

                                } else {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    holder.getView(R.id.listPlayButton).setVisibility(View.VISIBLE);
                                    holder.getView(R.id.loadingVideo).setVisibility(View.GONE);
                                }
                            } else {
                                holder.getView(R.id.listPlayButton).setVisibility(View.VISIBLE);
                                holder.getView(R.id.loadingVideo).setVisibility(View.GONE);
                            }

                        }
                    });
            // Runs right after the request is sent, before any response arrives. Off Wi-Fi it sets
            // the static tip flag through this instance, which is the same flag onClick checks.
            MyJZVideoPlayerNew nJZVideoPlayer = (MyJZVideoPlayerNew) holder.getView(R.id.my_jzplayer_list);
            if (!JZUtils.isWifiConnected(holder.getConvertView().getContext())) {
                nJZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
            }
        }

        /**
         * Builds the custom mobile-data confirmation dialog with fixed texts. The window is
         * centered, with a transparent background so only the inflated layout is drawn, and dims
         * what is behind it. "No" only dismisses; "yes" sets the tip flag and plays, so no later
         * tap asks again.
         */
        public void showDialogNew(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = LayoutInflater.from(context).inflate(R.layout.demo_dialog, null);
            MTextView content = (MTextView) v.findViewById(R.id.content);
            MTextView no = (MTextView) v.findViewById(R.id.dialogNo);
            MTextView yes = (MTextView) v.findViewById(R.id.dialogYes);
            builder.setView(v);
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            content.setText("\u0626\u0649\u0634\u0644\u0649\u062a\u0649\u06cb\u0627\u062a\u0642\u0649\u0646\u0649\u06ad\u0649\u0632 \u0643\u06c6\u0686\u0645\u06d5 \u062a\u0648\u0631\u0643\u06d5\u0646\u060c \u0626\u06d0\u0642\u0649\u0645 \u0645\u0649\u0642\u062f\u0627\u0631\u0649 \u062e\u0648\u0631\u0649\u0634\u0649 \u0645\u06c7\u0645\u0643\u0649\u0646\u060c \u062f\u0627\u06cb\u0627\u0645\u0644\u0649\u0642 \u0642\u0648\u064a\u0627\u0645\u0633\u0649\u0632\u061f");
            no.setText("\u064a\u0627\u0642");
            yes.setText("\u06be\u06d5\u0626\u06d5");

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    playVideo();
                }
            });

        }
    }

    /**
     * Opens VideoShowActivityNew with the video id and cover as extras, animating the inline
     * player as the shared element under its transition name. The view's context must be an
     * Activity for the cast and for startActivityForResult, which uses request code 0.
     */
    private class HolderClickListener implements View.OnClickListener{
        String id;
        JZVideoPlayerStandard player;
        String titleImage;

        @Override
        public void onClick(View view) {
            Activity context = (Activity) view.getContext();
            Pair<View, String>[] pairs = new Pair[1];
            pairs[0] = new Pair<View, String>(player, ViewCompat.getTransitionName(player));
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, pairs);
            Intent showIntent=new Intent(context, VideoShowActivityNew.class);
            showIntent.putExtra("id",id);
            showIntent.putExtra("img",titleImage);
            ActivityCompat.startActivityForResult(context, showIntent, 0, compat.toBundle());
        }
    }

    /**
     * The event is built with no arguments, so the share url, title and image reach its handler
     * only through the static fields on VideoListActivity set just before posting.
     */
    private class ShareListener implements View.OnClickListener{
        String shareUrl = "";
        String shareImg = "";
        String shareTitle = "";


        @Override
        public void onClick(View view) {
            VideoListActivity.shareVideoUrl = shareUrl;
            VideoListActivity.shareVideoTitle = shareTitle;
            VideoListActivity.shareVideoImg = shareImg;
            EventBus.getDefault().post(new ShareVideoEvent());
        }
    }

}
