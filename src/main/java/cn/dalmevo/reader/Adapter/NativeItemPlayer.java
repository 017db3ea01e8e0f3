/*
 * Binds "player" entries of a native article list to a video player row. The row is sized to 16:9
 * of the screen width minus 30dp and shows the entry's thumb as its cover. When the main video
 * completes, the row may show a video ad over the player, chosen from the JSON stored in the
 * "NurAds" preference. The ad plays through the application's HttpProxyCacheServer, counts down
 * its duration and hides itself when it finishes or is closed. The rotation index is stored in
 * NurApplication.adIndexMap under "playerAd", is shared by all rows and advances by one for each
 * ad shown.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdSimpleVideo;
import cn.dalmevo.reader.News.Model.NativeContentItem;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtilsAd;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.View.MyJZVideoPlayerNew;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class NativeItemPlayer implements ItemViewDelegate<NativeContentItem> {

    /**
     * Optional. It is forwarded to a player only during convert and only when non-null, so rows
     * bound before it is set do not receive it from this delegate.
     */
    MyJZVideoPlayerNew.StartVideoListener startVideoListener;

    public void setStartVideoListener(MyJZVideoPlayerNew.StartVideoListener startVideoListener) {
        this.startVideoListener = startVideoListener;
    }

    @Override
    public void convert(ViewHolder holder, NativeContentItem videopLAYER, int position) {
        MyJZVideoPlayerNew jzVideoPlayerStandard = holder.getView(R.id.my_jzplayer_list);
        // 16:9 height for the available width
        float height = ((ScreenUtils.getScreenWidth(holder.getConvertView().getContext())) - DensityUtil.dp2px(holder.getConvertView().getContext(), 30)) / 1.7777778F;

        // The float height is truncated to an int. For example, a 1080px screen with 30dp at 90px
        // gives 990 / 1.7777778 ≈ 556.9, which is stored as 556.
        jzVideoPlayerStandard.getLayoutParams().height = (int) height;
        jzVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(holder.getConvertView().getContext()).load(videopLAYER.getThumb()).into(jzVideoPlayerStandard.thumbImageView);
        jzVideoPlayerStandard.reSetRetryLayout();
        // Spaces in the video URL are percent-encoded, so "a b.mp4" becomes "a%20b.mp4". All other
        // characters pass through unchanged.
        jzVideoPlayerStandard.setUp(videopLAYER.getValue().replaceAll(" ", "%20"), 1, "");

        if (startVideoListener != null) {
            jzVideoPlayerStandard.setStartVideoListener(startVideoListener);
        }

        final RelativeLayout adPrentLayout = holder.getView(R.id.adLayout);

        // The ad overlay takes the same truncated height as the player. Each bind starts it
        // hidden, so a recycled row opens without an ad on top.
        int height_ = (int) height;
        adPrentLayout.getLayoutParams().height = height_;
        adPrentLayout.setVisibility(View.GONE);


        // Runs after the main video finishes. The whole body sits in a catch that drops errors, so
        // a malformed ad config or a missing view just means no ad.
        jzVideoPlayerStandard.setComplateListener(new MyJZVideoPlayerNew.ComplateVideoListener() {
            @Override
            public void onComplate() {
                try {
                    // This first pass only decides whether the ad that would be picked is already
                    // in the proxy cache. Parse or lookup errors count as not cached.
                    boolean videoIsCache = false;
                    HttpProxyCacheServer proxy = NurApplication.getProxy(holder.getConvertView().getContext());
                    try {
                        String adJson = PreferencesUtils.getString(holder.getConvertView().getContext(), "NurAds", "");
                        if (!adJson.equals("")) {
                            ArrayList<AdSimpleVideo> list = JsonUtilsAd.getPlayerAdList(adJson);
                            if (list.size() > 0) {
                                int position = 0;
                                if (NurApplication.adIndexMap.get("playerAd") != null) {
                                    position = NurApplication.adIndexMap.get("playerAd");
                                    // Clamps the stored index. With 3 ads, a stored 3 wraps to 0,
                                    // and a negative value also becomes 0.
                                    position = ((position >= list.size() || position < 0) ? 0 : position);
                                }
                                videoIsCache = proxy.isCached(list.get(position).getPlayUrl());
                            }
                        }
                    } catch (Exception exception) {
                        videoIsCache = false;
                    }

                    // APN type 0 shows nothing. Types other than 1 and 4 show the ad only when its
                    // video is cached. Every other case reaches the display branch.
                    if (NetWorkUtils.getAPNType(holder.getConvertView().getContext()) == 0) {

                    } else if (NetWorkUtils.getAPNType(holder.getConvertView().getContext()) != 1 && NetWorkUtils.getAPNType(holder.getConvertView().getContext()) != 4 && !videoIsCache) {//不是WIFI且无缓存不显示

                    } else {//wifi显示或有缓存显示
                        // The JSON is parsed again here. The same clamping rule picks the ad whose
                        // cache state was checked above, as long as adIndexMap has not changed in
                        // between.
                        String adJson = PreferencesUtils.getString(holder.getConvertView().getContext(), "NurAds", "");
                        if (!adJson.equals("")) {
                            ArrayList<AdSimpleVideo> list = JsonUtilsAd.getPlayerAdList(adJson);
                            if (list.size() > 0) {
                                adPrentLayout.setVisibility(View.VISIBLE);
                                // The ad layout is inflated into adPrentLayout once per row view.
                                // On later completions the existing child is found by its id and
                                // reused.
                                RelativeLayout playerAdLayout = (RelativeLayout) adPrentLayout.findViewById(R.id.playerAdLayout);
                                if (playerAdLayout == null) {
                                    playerAdLayout = (RelativeLayout) LayoutInflater.from(adPrentLayout.getContext()).inflate(R.layout.player_ad_layout, null);
                                    playerAdLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    adPrentLayout.addView(playerAdLayout);
                                }

                                // These lookups go through the holder's row view, so they resolve
                                // only after playerAdLayout has been added to adPrentLayout.
                                final VideoView videoView = (VideoView) holder.getView(R.id.ad_video_view);
                                final SimpleDraweeView adImage = (SimpleDraweeView) holder.getView(R.id.ad_image);
                                final View closeAd = holder.getView(R.id.closeAd);
                                final TextView adTime = (TextView) holder.getView(R.id.adTime);
                                final TextView adUrl = (TextView) holder.getView(R.id.adUrl);

                                // "30" is a placeholder that the timer's first tick overwrites
                                // with the ad's own remaining seconds.
                                adTime.setText("30");

                                int position = 0;
                                if (NurApplication.adIndexMap.get("playerAd") != null) {
                                    position = NurApplication.adIndexMap.get("playerAd");
                                }

                                position = ((position >= list.size() || position < 0) ? 0 : position);
                                final AdSimpleVideo ad = list.get(position);

                                // Runs for ad.getDuration() seconds and ticks once per second. A
                                // duration of 15 gives 15000 ms, with labels counting down in
                                // whole seconds. When it finishes, the overlay is hidden and the
                                // ad video is stopped.
                                final CountDownTimer timer = new CountDownTimer(ad.getDuration() * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        adTime.setText(millisUntilFinished / 1000 + "");
                                    }

                                    @Override
                                    public void onFinish() {
                                        adPrentLayout.setVisibility(View.GONE);
                                        videoView.stopPlayback();
                                    }
                                };

                                // Closing hides the overlay, stops the ad and cancels the timer,
                                // so onFinish does not fire afterwards.
                                closeAd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        adPrentLayout.setVisibility(View.GONE);
                                        videoView.stopPlayback();
                                        timer.cancel();
                                    }
                                });

                                // Copies the video ad's fields into an AdSimple, with the duration
                                // as its time string, and opens it in NewsShowActivity2 under the
                                // "ad" extra.
                                adUrl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AdSimple simpleAd = new AdSimple();
                                        simpleAd.setTel(ad.getTel());
                                        simpleAd.setTime(ad.getDuration() + "");
                                        simpleAd.setUrl(ad.getUrl());
                                        simpleAd.setPic(ad.getPic());
                                        simpleAd.setTitle(ad.getTitle());

                                        Intent intent = new Intent(view.getContext(), NewsShowActivity2.class);
                                        intent.putExtra("ad", simpleAd);
                                        view.getContext().startActivity(intent);
                                    }
                                });

                                // The still picture shows at full opacity until the video reports
                                // its first info event, then fades out over 200 ms.
                                adImage.setImageURI(ad.getPic());
                                adImage.animate().alpha(1).start();

                                // Stops anything still playing in this VideoView from an earlier
                                // completion before the new URI is set.
                                videoView.stopPlayback();

                                // A one-element array lets the anonymous listener store the
                                // MediaPlayer, because captured locals must be effectively final.
                                final MediaPlayer[] mediaPlayer = new MediaPlayer[1];

                                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                        mediaPlayer[0] = mp;
                                        mediaPlayer[0].setLooping(false);
                                        adImage.animate().alpha(0).setDuration(200).start();
                                        switch (what) {
                                            // At the first rendered frame the view's background is
                                            // made transparent so the video itself shows.
                                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                                videoView.setBackgroundColor(Color.TRANSPARENT);
                                                break;
                                        }
                                        return false;
                                    }
                                });

                                playerAdLayout.setVisibility(View.VISIBLE);

                                // Playing through the proxy URL makes the proxy cache the file.
                                // The isCached check above relies on that cache on later
                                // completions.
                                videoView.setVideoURI(Uri.parse(proxy.getProxyUrl(ad.getPlayUrl())));//播放
                                videoView.start();
                                timer.start();

                                // Returning true marks every error as handled, so VideoView shows
                                // no error dialog and does not call its completion listener. The
                                // countdown still hides the overlay.
                                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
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

                                // Advances the rotation after each ad shown. The clamping above
                                // wraps the index back to 0 past the end, so with 2 ads the picks
                                // run 0, 1, 0, 1.
                                NurApplication.adIndexMap.put("playerAd", position + 1);
                            }
                        }

                    }
                } catch (Exception ignored) {

                }

            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.native_content_item_player;
    }

    @Override
    public boolean isForViewType(NativeContentItem item, int position) {
        // Picks this delegate only for items whose type is exactly "player".
        return item.getType().equals("player");
    }
}
