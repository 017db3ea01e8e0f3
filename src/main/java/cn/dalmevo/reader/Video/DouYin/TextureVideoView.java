/*
 * Plays one video source at a time into this view's SurfaceTexture. Two flags sit beside the
 * MediaPlayer: prepared, set when asynchronous preparation ends, and startWhenPrepared, the latest
 * play or pause wish. setDataSource resets both flags and prepares asynchronously, and onPrepared
 * starts playback if play() was called in the meantime. The surface callbacks attach or detach the
 * player's output, and size changes of the video or the view recompute the scaling matrix.
 */
package cn.dalmevo.reader.Video.DouYin;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import cn.dalmevo.reader.Utils.Loger;

/**
 * TextureView that plays one looping video with its own MediaPlayer. play() before the source is
 * prepared starts it once prepared. The picture fits inside the view, or fills it when
 * isCenterCrop is set.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Read only by scaleVideo, so a change takes effect at the next video or view size change.
     */
    public boolean isCenterCrop = false;
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean prepared = false;
    private boolean startWhenPrepared = false;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                scaleVideo(width, height);
            }
        });
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public void setDataSource(Context context, Uri uri) {
        prepared = false;
        startWhenPrepared = false;
        try {
            // reset() must come first because a MediaPlayer accepts a new data source only in its
            // idle state.
            mMediaPlayer.reset();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure prepared stays false, so play() only records the request and nothing
            // starts.
            Loger.e("TextureVideoView", "" + e);
        }
    }

    public void play() {
        startWhenPrepared = true;
        if (prepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        // Clearing the flag also cancels a start that is still waiting on preparation.
        startWhenPrepared = false;
        if (prepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        prepared = false;
        mMediaPlayer.reset();
    }

    /** 0 until a source is prepared. */
    public int getDuration() {
        return prepared ? mMediaPlayer.getDuration() : 0;
    }

    private void scaleVideo(int videoWidth, int videoHeight) {
        // Zero sizes occur before layout or before the video size is known. The matrix is applied
        // later from the other size callback.
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Traced: a 1920x1080 video in a 1080x1920 view gives sx 1.78 and sy 0.56. Fitting takes
        // the larger, so x keeps scale 1 and y shrinks to 0.32, a 607-pixel band with the video's
        // 16:9 shape. Center crop takes the smaller, so x is scaled up 3.16 times and the picture
        // fills the height.
        float sx = (float) videoWidth / getWidth();
        float sy = (float) videoHeight / getHeight();
        float scale = isCenterCrop ? Math.min(sx, sy) : Math.max(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(sx / scale, sy / scale, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mMediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        scaleVideo(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mMediaPlayer.setSurface(null);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
