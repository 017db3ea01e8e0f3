/*
 * Binds each Music item to a list row: album art, title with artist, like and comment counts,
 * date, a share button, and a play button with a circular progress bar. Play state comes from the
 * AudioPlayer singleton plus a static id that marks a row just tapped. That id makes the tapped
 * row show as playing on the rebind that notifyDataSetChanged triggers. One player listener per
 * adapter pushes progress into whichever row's bar was last bound as playing. Sharing opens a
 * ShareDialog whose buttons post a web-page message through the WeChat SDK, open the share URL, or
 * send it as plain text.
 */
package cn.dalmevo.reader.MusicPagerList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Dialog.ShareDialog;
import cn.dalmevo.reader.MusicPagerList.Music.MusicActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.music.AudioPlayer;
import cn.dalmevo.reader.music.OnPlayerEventListener;
import cn.dalmevo.reader.music.bean.Music;
import cn.dalmevo.reader.music.utils.CircleProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class MusicListAdapter extends CommonAdapter<Music> {

    /**
     * Static, so every adapter instance shares it; holds the id of the row just tapped to play,
     * and is cleared to 0 once that row has been bound as playing.
     */
    private static int currentId;
    LoadingDialog loadingDialog;
    private final SupportActivity mActivity;
    /**
     * Bar of the row most recently bound as playing; progress updates go here, and it is nulled
     * when that row is rebound as not playing.
     */
    private CircleProgressBar playingProgressBar;
    /**
     * Created and registered with AudioPlayer at most once per adapter, on the first bind of a
     * playing row.
     */
    private OnPlayerEventListener playEventListener;

    public MusicListAdapter(Context context, List<Music> datas) {
        super(context, R.layout.music_list_item, datas);
        // The context is cast, so the adapter must be built from a SupportActivity; its fragment
        // manager hosts the share dialog.
        mActivity = (SupportActivity) context;
    }

    @Override
    protected void convert(final ViewHolder holder, final Music bean, final int position) {
        SimpleDraweeView userAvatar = holder.getView(R.id.circle_userAvatar);
        userAvatar.setImageURI(bean.getAlbum());
        // Alpha is set in both branches because recycled rows keep whatever alpha an earlier bind
        // left.
        if (NurApplication.isSkinNightforNew) {
            userAvatar.setAlpha(0.3f);
        } else {
            userAvatar.setAlpha(1.0f);
        }
        String name = bean.getTitle();
        String title = bean.getArtist();


        // An artist equal to this fixed string is dropped; otherwise it follows a dash, e.g. title
        // "A" and artist "B" show as "A - B".
        if (title.equals("يېزىلمىغان")) {

            title = "";
        } else {
            title = " - " + title;
        }

        holder.setText(R.id.musicName, name + title);
        holder.setText(R.id.likContTv, bean.getLikescount());
        TextView commentTv = holder.getView(R.id.commentTv);
        // A count of exactly "0" hides the label; visibility is set in both branches so recycled
        // rows do not keep a stale state.
        if (bean.getComment_count().contentEquals("0")) {
            commentTv.setVisibility(View.GONE);

        } else {
            commentTv.setVisibility(View.VISIBLE);
            commentTv.setText(bean.getComment_count() + " ئىنكاس");
        }

        holder.setText(R.id.dateTv, bean.getCreated_Date());

        holder.setOnClickListener(R.id.shareIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setWechatListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //微信好友
                        shareUrlCircle(bean, 1);
                    }
                });
                shareDialog.setCircleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUrlCircle(bean, 0);
                    }
                });

                shareDialog.setCopyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens the share URL in whatever app handles it; any exception, such
                            // as no matching activity, is swallowed and nothing happens.
                            Uri uri = Uri.parse(bean.getShare_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mActivity.startActivity(intent);

                        } catch (Exception ignored) {
                        }

                    }
                });
                shareDialog.setSystemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent textIntent = new Intent(Intent.ACTION_SEND);
                        textIntent.setType("text/plain");
                        // The shared text is the title directly followed by the URL, with no
                        // separator.
                        textIntent.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + bean.getShare_url());
                        mActivity.startActivity(Intent.createChooser(textIntent, "ھەمبەھىرلەش"));

                    }
                });
                shareDialog.show(mActivity.getSupportFragmentManager());

            }
        });


        Music music = AudioPlayer.get().getPlayMusic();

        CircleProgressBar progress_bar = holder.getView(R.id.progress_bar);

        // && binds tighter than ||, so a row shows as playing when it is the player's current
        // track and playback is running, or when its id matches the just-tapped currentId whatever
        // the player state.
        if (music != null && music.getId() == bean.getId() && AudioPlayer.get().isPlaying() || currentId == bean.getId()) {
            holder.setImageResource(R.id.isPlayIv, R.mipmap.music_play);

            progress_bar.setVisibility(View.VISIBLE);

            // Clearing here makes the tapped-row override last for one bind; later binds depend on
            // the player alone. E.g. tapping id 5 sets currentId to 5, the rebind shows row 5
            // playing, then currentId returns to 0.
            currentId = 0;


            // One listener is added for the adapter; it updates the bar of the row last bound as
            // playing.
            playingProgressBar = progress_bar;
            if (playEventListener == null) {
            playEventListener = new OnPlayerEventListener() {

                @Override
                public void onPublish(int progress) {

                    // Elapsed playback as a percentage of prMaxDuration, which the prepared and
                    // completion callbacks fill in; e.g. 30000 of 120000 gives 25.
                    int pr = (int) ((float) progress / (float) AudioPlayer.get().prMaxDuration * 100.0f);

                    if (playingProgressBar != null) {
                        playingProgressBar.setProgress(pr);
                    }

                }

                @Override
                public void onChange(Music music) {

                }

                @Override
                public void onPlayerStart() {

                }

                @Override
                public void onPlayerPause() {

                }

                @Override
                public void onBufferingUpdate(int percent) {

                }
            };
            AudioPlayer.get().addOnPlayEventListener(playEventListener);
            }
        } else {
            // The shared reference is dropped only if it points at this row's bar, so progress
            // stops reaching a recycled view now showing another song while the real playing row
            // keeps its bar.
            if (playingProgressBar == progress_bar) {
                playingProgressBar = null;
            }
            holder.setImageResource(R.id.isPlayIv, R.mipmap.post_play);
            // Reset before hiding so a recycled bar shows no stale progress when it next becomes
            // visible.
            progress_bar.setProgress(0);
            progress_bar.setVisibility(View.GONE);

        }

        holder.setOnClickListener(R.id.musicPlayLyt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Compares with Constants.mMusic, not the player's current track, to choose
                // between toggling and starting a new song.
                Music music = Constants.mMusic;
                if (music != null && music.getId() == bean.getId()) {
                    // Same song: toggle, then set this row's icon from the new playing state
                    // without rebinding the list.
                    AudioPlayer.get().playPause();

                    if (AudioPlayer.get().isPlaying()) {
                        holder.setImageResource(R.id.isPlayIv, R.mipmap.music_play);
                    } else {
                        holder.setImageResource(R.id.isPlayIv, R.mipmap.post_play);
                    }


                } else {

                    // A different song: mark it as just tapped in both places, play it, give the
                    // whole adapter list to the player as its queue, and record its duration once
                    // prepared.
                    MusicActivity.currentId = bean.getId();
                    currentId = bean.getId();
                    AudioPlayer.get().addAndPlay(bean);
                    AudioPlayer.get().setQueueAndIndex(getDatas());
                    AudioPlayer.get().setOnPrepared(new AudioPlayer.Prepared() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            AudioPlayer.get().prMaxDuration = mediaPlayer.getDuration();

                        }
                    });

                    // Rebinds every row so the old playing row resets and the tapped row shows as
                    // playing through currentId.
                    MusicListAdapter.this.notifyDataSetChanged();
                }


            }
        });

        // Each bind replaces the player's completion callback, so the one that runs carries the
        // position of the most recently bound row; it stores the duration, forwards that position
        // to onItem if set, and rebinds all rows.
        AudioPlayer.get().setOnCompletion(new AudioPlayer.Completion() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                AudioPlayer.get().prMaxDuration = mediaPlayer.getDuration();


                if (MusicListAdapter.this.onItem != null) {
                    MusicListAdapter.this.onItem.onClick(position);
                }

                MusicListAdapter.this.notifyDataSetChanged();


            }
        });


    }

    private onItem onItem;

    public void setOnItem(onItem onItem) {
        this.onItem = onItem;
    }

    public interface onItem {
        void onClick(int position);
    }

    /**
     * num picks the WeChat scene: 1 sends to a chat session, 2 to favorites, and any other value,
     * such as the 0 from the circle button, to the timeline.
     */
    private void shareUrlCircle(final Music video, final int num) {
        //初始化ImageLoader
        ImageLoader imageLoader = ImageLoader.getInstance();
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");


        ImageSize mImageSize = new ImageSize(100, 100);

        // The thumbnail loads asynchronously at 100 by 100; the message is sent only from
        // onLoadingComplete, so a failed or cancelled load just closes the loading dialog and
        // shares nothing.
        imageLoader.loadImage(video.getShare_thumb(), mImageSize, new SimpleImageLoadingListener() {


            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = video.getShare_url();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = video.getTitle();
                msg.description = video.getTitle();
                msg.setThumbImage(loadedImage);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());

                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                if (num == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }

                if (num == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                api.sendReq(req);
                // If onLoadingStarted failed to create the dialog, loadingDialog stays null or
                // holds an older dialog.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                try {
                    // Kept in the field so the complete, cancel and fail handlers can close it;
                    // errors while creating or showing are ignored.
                    loadingDialog = new LoadingDialog.Builder(mActivity).create();
                    loadingDialog.show();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }
        });
    }
}
