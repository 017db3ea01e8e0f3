/*
 * Plays one video at a time through an android.media.MediaPlayer and draws it into a TextureView
 * child that is resized to the video's aspect ratio. setVideoPath drops any earlier player, builds
 * a new one whose callbacks drive the shared state field, and prepares it asynchronously. start()
 * only records the wish to play until preparation ends, and the prepared callback then begins
 * playback. The Surface made from the TextureView is kept in a field, so the player is attached
 * whether the texture appears before or after setVideoPath. fitVideo runs on preparation, on video
 * size changes, on view size changes and on a scaling mode change.
 */
package cn.dalmevo.bdvideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Video view over a MediaPlayer drawing into a TextureView. start() before the source is
 * prepared starts it once prepared. Scaling mode 1 fits the picture inside the view, 3 crops it
 * to fill. Going to the background pauses; coming back resumes what was playing.
 */
public class BDCloudVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "BDCloudVideoView";

    /**
     * STATE_VIDEOSIZE_CHANGED is entered only from STATE_PLAYING; isPrepared counts it, like
     * PAUSED and PLAYBACK_COMPLETED, as a state in which the player may be used.
     */
    public enum PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_VIDEOSIZE_CHANGED,
        STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    /**
     * Receives the milliseconds between the prepareAsync call and the prepared callback.
     */
    public interface setOnMPreparedListener {
        void onPrepared(long prepareTime);
    }

    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private PlayerState state = PlayerState.STATE_IDLE;
    /**
     * Set by start(), cleared by pause() and stopPlayback(), and read by the prepared callback, so
     * a start() issued while preparing takes effect once the player is ready.
     */
    private boolean startWhenPrepared;
    /**
     * Snapshot of isPlaying() taken by enterBackground and read by enterForeground.
     */
    private boolean resumeInForeground;
    /**
     * Kept here so a player created later by setVideoPath gets the same setting.
     */
    private boolean looping;
    private boolean logEnabled = true;
    /**
     * 3 crops to fill the view; every other value, including the default 1, fits inside it.
     */
    private int scalingMode = 1;
    private long prepareStartTime;
    private OnBufferingUpdateListener bufferingListener;
    private setOnMPreparedListener preparedListener;

    public BDCloudVideoView(Context context) {
        this(context, null);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The texture starts out filling the view, centered; fitVideo later replaces these
        // LayoutParams with the video's scaled size.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        // Frees the old player and resets state to IDLE; startWhenPrepared is left as it is, so a
        // start() issued before this call still plays the new source once it is prepared.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = PlayerState.STATE_PREPARED;
                // State must already be PREPARED here, because fitVideo returns early unless
                // isPrepared() is true.
                fitVideo();
                if (preparedListener != null) {
                    preparedListener.onPrepared(System.currentTimeMillis() - prepareStartTime);
                }
                // start() sets the flag again and, now that isPrepared() holds, plays at once.
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Only a playing player is moved to VIDEOSIZE_CHANGED; a paused or completed state
                // is kept as it is.
                if (state == PlayerState.STATE_PLAYING) {
                    state = PlayerState.STATE_VIDEOSIZE_CHANGED;
                }
                fitVideo();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = PlayerState.STATE_PLAYBACK_COMPLETED;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (logEnabled) {
                    Log.e(TAG, "error " + what + "/" + extra);
                }
                state = PlayerState.STATE_ERROR;
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        // Attaches now if the texture already exists; otherwise onSurfaceTextureAvailable attaches
        // it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(path));
            // Taken just before prepareAsync, so the time passed to the prepared listener covers
            // only preparation.
            prepareStartTime = System.currentTimeMillis();
            state = PlayerState.STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            if (logEnabled) {
                Log.e(TAG, "" + e);
            }
            state = PlayerState.STATE_ERROR;
        }
    }

    /**
     * True for PREPARED, VIDEOSIZE_CHANGED, PLAYING, PAUSED and PLAYBACK_COMPLETED while a player
     * exists. It guards every call into the player that needs preparation.
     */
    private boolean isPrepared() {
        return mediaPlayer != null && state != PlayerState.STATE_IDLE && state != PlayerState.STATE_PREPARING
                && state != PlayerState.STATE_ERROR;
    }

    public void start() {
        // The flag is set even when the player is not ready: during PREPARING the start is
        // deferred to the prepared callback, and after IDLE or ERROR it only waits for a later
        // preparation.
        startWhenPrepared = true;
        if (isPrepared()) {
            mediaPlayer.start();
            state = PlayerState.STATE_PLAYING;
        }
    }

    public void pause() {
        // Clearing the flag also cancels a start deferred during preparation.
        startWhenPrepared = false;
        if (isPrepared() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = PlayerState.STATE_PAUSED;
        }
    }

    public void seekTo(int msec) {
        if (isPrepared()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return isPrepared() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Reports 0 instead of querying a player that is not yet prepared; getCurrentPosition does
        // the same.
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public PlayerState getCurrentPlayerState() {
        return state;
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = PlayerState.STATE_IDLE;
    }

    public void enterBackground() {
        // The snapshot must come before pause(), which stops the playback that isPlaying()
        // reports.
        resumeInForeground = isPlaying();
        pause();
    }

    public void enterForeground() {
        // Resumes only if playback was running when the view went to the background.
        if (resumeInForeground) {
            start();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setVideoScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
        // Applies at once when prepared; otherwise fitVideo returns early and the mode takes
        // effect at the next fit.
        fitVideo();
    }

    public void setmOnBufferingListener(OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setSetOnMPreparedListener(setOnMPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /** Sizes the TextureView to the video's aspect ratio: inside the view (1) or covering it (3). */
    private void fitVideo() {
        // Nothing can be sized before the view is laid out or the player is prepared.
        if (mediaPlayer == null || !isPrepared() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Video dimensions can be zero, for example for a source without a video track; the
        // current layout is then kept.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // Example: view 1080x1920 and video 1920x1080 give scaleX 0.5625 and scaleY about 1.778.
        // Mode 1 takes the smaller, giving 1080x607 (607.5 truncated); mode 3 takes the larger,
        // giving 3413x1920, centered and clipped by this view.
        float scaleX = (float) getWidth() / videoWidth;
        float scaleY = (float) getHeight() / videoHeight;
        float scale = scalingMode == 3 ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        textureView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onSizeChanged runs during layout, so the refit is posted to change the texture's
        // LayoutParams after that pass ends.
        post(new Runnable() {
            @Override
            public void run() {
                fitVideo();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept in a field so a player created later by setVideoPath can attach to it.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player is detached before the Surface is released, so it stops drawing into it.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
