/*
 * Binds a video ad row: it sizes a 16:9 player, loads the current ad of an AdVideo group muted
 * with autoplay, and wires a mute toggle, an open button and a share button. Like the other ad
 * delegates, it keeps the rotation in the static NurApplication.adIndexMap under adFrom + category
 * id + "_" + position, storing the shown index plus one. The open button's listener opens the
 * shown ad and swaps the player to the next ad after 1.5 seconds. The share listener only reads
 * the map, so sharing never advances the rotation.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalmevo.reader.Event.ShareVideoEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdSimpleVideo;
import cn.dalmevo.reader.News.Model.AdVideo;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.View.MyJZVideoPlayerVol;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class AdItemVideoNew implements ItemViewDelegate<Object> {
    /**
     * Prefix for adIndexMap keys. The values "news" and "circle" also turn on the bottom divider
     * in convert.
     */
    String adFrom = "";


    public AdItemVideoNew(String adFrom) {
        this.adFrom = adFrom;
    }

    @Override
    public boolean isForViewType(Object item, int position) {

        if (item instanceof AdVideo) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {

        final Context ctx = holder.getConvertView().getContext();
        AdVideo thisAD = (AdVideo) o;

        int index = 0;
        if (NurApplication.adIndexMap.get(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition()) != null) {
            index = NurApplication.adIndexMap.get(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition());
        }

        // Stale or foreign values wrap to 0, and with an empty list get(0) throws.
        if (index >= thisAD.getAdList().size() || index < 0) {
            index = 0;
        }

        // The cast requires every entry of an AdVideo list to be an AdSimpleVideo.
        final AdSimpleVideo adSimple = (AdSimpleVideo) thisAD.getAdList().get(index);
        // The player box spans the screen minus 30dp at a 16:9 ratio. On a 1080 px screen where
        // 30dp is 90 px, the box is 990 px wide, and 990 / 1.778 gives 556 px high after
        // truncation to int.
        int scWidth = ScreenUtils.getScreenWidth(ctx) - DensityUtil.dp2px(ctx, 30);
        float Pbili = 16.0f / 9.0f;
        float scHeight = scWidth / Pbili;

        View flVideo = holder.getView(R.id.VideoLayout);
        ViewGroup.LayoutParams videolp = flVideo.getLayoutParams();
        videolp.height = (int) scHeight;
        final MyJZVideoPlayerVol myJZVideoPlayer = holder.getView(R.id.my_jzplayer_list_vol);
        myJZVideoPlayer.setUp(adSimple.getPlayUrl()
                , 1
                , adSimple.getTitle());
        myJZVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(myJZVideoPlayer.getContext())
                .load(adSimple.getPic())
                .into(myJZVideoPlayer.thumbImageView);
        // Each bind resets the retry overlay, mutes the player, clears the saved playback position
        // for this URL and flags autoplay, so a recycled row starts the new ad silently.
        myJZVideoPlayer.reSetRetryLayout();
        myJZVideoPlayer.setSilencePattern(true);
        MyJZVideoPlayerVol.clearSavedProgress(ctx, adSimple.getPlayUrl());
        myJZVideoPlayer.isAutoPlay = true;
        final ImageView audio = holder.getView(R.id.audio);
        // The icon starts at audio_off to match the muted state set above.
        audio.setImageResource(R.mipmap.audio_off);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // isSilencePattern decides which way the toggle goes, and the silence flag,
                    // audio focus, volume call and icon all flip together. Any exception is
                    // swallowed.
                    if (myJZVideoPlayer.isSilencePattern) {
                        myJZVideoPlayer.setSilencePattern(false);
                        myJZVideoPlayer.setAudioFocus(true);
                        myJZVideoPlayer.setVolume(false);
                        audio.setImageResource(R.mipmap.audio_on);
                    } else {
                        myJZVideoPlayer.setSilencePattern(true);
                        myJZVideoPlayer.setAudioFocus(false);
                        myJZVideoPlayer.setVolume(true);
                        audio.setImageResource(R.mipmap.audio_off);
                    }
                } catch (Exception e) {
                }
            }
        });

        View bottomLine = holder.getView(R.id.bottomLine);
        if ("news".equals(adFrom) || "circle".equals(adFrom)) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        // Only the userName view, not the whole row, gets the open listener.
        ClickListener listener = new ClickListener();
        listener.holder = holder;
        listener.ctx = ctx;
        listener.adVideo = thisAD;
        holder.getView(R.id.userName).setOnClickListener(listener);
        // An openType of "download" shows the label paired with the download_video_ad icon, and
        // anything else shows the label paired with aye_video_ad. A null openType throws here.
        if (adSimple.getOpenType().equals("download")) {
            holder.setText(R.id.userName, "چۈشۈرۈش");
            holder.setImageResource(R.id.userAvatar, R.mipmap.download_video_ad);
        } else {
            holder.setText(R.id.userName, "تەپسىلاتى");
            holder.setImageResource(R.id.userAvatar, R.mipmap.aye_video_ad);
        }
        // The share listener holds the same group and finds the shown ad the same way.
        ShareListener shareListener = new ShareListener();
        shareListener.holder = holder;
        shareListener.ctx = ctx;
        shareListener.adVideo = thisAD;
        holder.getView(R.id.share).setOnClickListener(shareListener);
        // Stores the shown index plus one, and both listeners subtract one to get back to this ad.
        NurApplication.adIndexMap.put(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition(), index + 1);

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.ad_video_item_new;
    }

    /**
     * Opens the ad shown in the row, then rotates the player to the next ad. adVideo, holder and
     * ctx must be set before the listener is attached, and adSimple is shared with the delayed
     * update.
     */
    private class ClickListener implements View.OnClickListener {
        AdVideo adVideo;
        ViewHolder holder;
        Context ctx;
        AdSimpleVideo adSimple;

        @Override
        public void onClick(View v) {
            try {


                int index = 0;
                if (NurApplication.adIndexMap.get(adFrom + adVideo.getCatId() + "_" + adVideo.getPosition()) != null) {
                    index = NurApplication.adIndexMap.get(adFrom + adVideo.getCatId() + "_" + adVideo.getPosition());
                }
                // The stored value minus one is the shown ad. The -1 from a missing key becomes
                // the last ad, and an empty list is forced to 0, so get throws into the logging
                // catch.
                index--;
                Loger.e("--index--", index + "");

                if (index >= adVideo.getAdList().size()) {
                    index = 0;
                }

                if (index < 0) {
                    index = adVideo.getAdList().size() - 1;
                }
                if (index < 0)
                    index = 0;

                adSimple = (AdSimpleVideo) adVideo.getAdList().get(index);
                // Download ads hand the raw URL to whatever app handles ACTION_VIEW. Links
                // accepted by isNurLinks open through openUrl with an empty author.
                if (adSimple.getOpenType().equals("download")) {
                    Uri uri = Uri.parse(adSimple.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ctx.startActivity(intent);
                } else {
                    if (LinkUtils.isNurLinks(adSimple.getUrl())) {
                        LinkUtils.openUrl(ctx, adSimple.getUrl(), "");
                    } else  {
                    // The remaining links go through openTilUrl, which takes an AdSimple, so the
                    // video ad's tel, url, pic, title and duration (as text in the time field) are
                    // copied into one.
                    AdSimple ad=new AdSimple();
                    ad.setTel(adSimple.getTel());
                    ad.setTime(adSimple.getDuration()+"");
                    ad.setUrl(adSimple.getUrl());
                    ad.setPic(adSimple.getPic());
                    ad.setTitle(adSimple.getTitle());
                        LinkUtils.openTilUrl(ctx, ad);
                    }
                }

                // Advances with wrap: with size 2, shown 1 gives 2, which wraps to 0.
                index++;

                if (index >= adVideo.getAdList().size() || index < 0) {
                    index = 0;
                }
                adSimple = (AdSimpleVideo) adVideo.getAdList().get(index);

                // After 1.5 s the player, thumbnail and button label are rebuilt from the
                // listener's adSimple as it stands then. The mute state and the autoplay flag are
                // not set again on this path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final MyJZVideoPlayerVol myJZVideoPlayer = holder.getView(R.id.my_jzplayer_list_vol);
                        myJZVideoPlayer.setUp(adSimple.getPlayUrl()
                                , 1
                                , adSimple.getTitle());
                        myJZVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(myJZVideoPlayer.getContext())
                                .load(adSimple.getPic())
                                .into(myJZVideoPlayer.thumbImageView);
                        if (adSimple.getOpenType().equals("download")) {
                            holder.setText(R.id.userName, "چۈشۈرۈش");
                            holder.setImageResource(R.id.userAvatar, R.mipmap.download_video_ad);
                        } else {
                            holder.setText(R.id.userName, "تەپسىلاتى");
                            holder.setImageResource(R.id.userAvatar, R.mipmap.aye_video_ad);
                        }
                        MyJZVideoPlayerVol.clearSavedProgress(ctx, adSimple.getPlayUrl());
                    }
                }, 1500);
                // Written at once, before the delayed repaint, so a second tap in that window
                // already opens the next ad.
                NurApplication.adIndexMap.put(adFrom + adVideo.getCatId() + "_" + adVideo.getPosition(), index + 1);

            } catch (Exception e) {
                Loger.e("adBig", e + "");
            }
        }
    }

    /**
     * Publishes the shown ad for sharing without changing the rotation.
     */
    private class ShareListener implements View.OnClickListener {
        AdVideo adVideo;
        ViewHolder holder;
        Context ctx;
        AdSimpleVideo adSimple;

        @Override
        public void onClick(View v) {
            int index = 0;
            if (NurApplication.adIndexMap.get(adFrom + adVideo.getCatId() + "_" + adVideo.getPosition()) != null) {
                index = NurApplication.adIndexMap.get(adFrom + adVideo.getCatId() + "_" + adVideo.getPosition());
            }
            // The shown ad is recovered as in the click listener: stored value minus one, -1
            // becomes the last ad, and an empty list is forced to 0. There is no try block here,
            // so an exception propagates to the caller.
            index--;
            Loger.e("--index--", index + "");

            if (index >= adVideo.getAdList().size()) {
                index = 0;
            }

            if (index < 0) {
                index = adVideo.getAdList().size() - 1;
            }
            if (index < 0)
                index = 0;

            adSimple = (AdSimpleVideo) adVideo.getAdList().get(index);
            // The event carries no data, so the URL, title and picture go into MainActivity's
            // static fields, which must be set before the post.
            MainActivity.shareVideoUrl = adSimple.getUrl();
            MainActivity.shareVideoTitle = adSimple.getTitle();
            MainActivity.shareVideoImg = adSimple.getPic();
            EventBus.getDefault().post(new ShareVideoEvent());

        }
    }
}
