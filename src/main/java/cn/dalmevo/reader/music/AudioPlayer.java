/*
 * Keeps one shared player: a queue of Music, the index of the current track, and a small state
 * machine (idle, preparing, playing, paused) over a MediaPlayer created on first use. play(index)
 * wraps the index around the queue, resets the MediaPlayer to the track's path and prepares it
 * asynchronously. The prepared callback then starts playback, and the completion callback moves on
 * to the next track. While playing, a main-thread runnable reports the position to the listeners
 * every 300 ms. Each listener notification loops over a copy of the list, so a listener may
 * unregister from inside its callback.
 */
package cn.dalmevo.reader.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.music.bean.Music;
import cn.dalmevo.reader.music.utils.AppCache;

/**
 * The app's one music player: a play queue over the platform MediaPlayer, with its state and listeners.
 */
public class AudioPlayer {

    /**
     * State codes held in state; startPlayer moves on only from preparing or paused, and
     * pausePlayer only from playing.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * Interval in ms between position reports while playing.
     */
    private static final long TIME_UPDATE = 300L;

    /**
     * Created by the first call to get; get has no locking.
     */
    private static AudioPlayer instance;

    /**
     * Null until init runs; play calls init with the app context if nothing has created it yet.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper, so publishRunnable and its reposts run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Music> musicList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    /**
     * Index of playMusic in musicList; setQueueAndIndex and play keep the two in step.
     */
    private int playPosition = 0;
    private Music playMusic;
    private int state = STATE_IDLE;
    /**
     * Single-slot hooks, each run before the player's own prepared or completion handling; a later
     * setter call replaces the earlier hook.
     */
    private Prepared prepared;
    private Completion completion;

    /**
     * Duration of the current track in ms, written by the screens when the track is prepared.
     */
    public int prMaxDuration;

    public static AudioPlayer get() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Creates the MediaPlayer (PlayService does this on start; otherwise the first play does).
     */
    public void init(Context context) {
        Loger.i("AudioPlayer", "init from " + context);
        // A second init keeps the existing player and its callbacks, so calling init from several
        // places is harmless.
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (prepared != null) {
                    prepared.onPrepared(mp);
                }
                // Starts only if the state is still preparing, so a stop issued while the track
                // was loading keeps it silent.
                if (isPreparing()) {
                    startPlayer();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completion != null) {
                    completion.onCompletion(mp);
                }
                // next wraps past the last track to index 0, so the queue repeats after the final
                // track ends.
                next();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Loger.e("AudioPlayer", "error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and skip to the next track; stopPlayer drops back to idle.
                stopPlayer();
                return true;
            }
        });
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Registering the same listener twice keeps one entry, so it is not notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void setOnPrepared(Prepared prepared) {
        this.prepared = prepared;
    }

    public void setOnCompletion(Completion completion) {
        this.completion = completion;
    }

    /**
     * Replaces the queue; the playing track keeps its place when the new queue holds it.
     */
    public void setQueueAndIndex(List<Music> list) {
        musicList.clear();
        if (list != null) {
            musicList.addAll(list);
        }
        // Example: queue [A, B, C] playing B, new queue [C, B] gives playPosition 1; a new queue
        // without B gives 0, while playMusic stays B until the next play.
        int index = indexOf(playMusic);
        playPosition = index >= 0 ? index : 0;
    }

    /**
     * Plays the track, adding it to the queue after the current one when it isn't there yet.
     */
    public void addAndPlay(Music music) {
        int index = indexOf(music);
        if (index < 0) {
            // Inserts just after the current track; e.g. 3 tracks playing index 1 puts the new one
            // at 2. Math.min keeps the index within the list if playPosition points past the end
            // after the queue shrank.
            index = musicList.isEmpty() ? 0 : Math.min(playPosition + 1, musicList.size());
            musicList.add(index, music);
        }
        play(index);
    }

    private int indexOf(Music music) {
        if (music == null) {
            return -1;
        }
        for (int i = 0; i < musicList.size(); i++) {
            // Tracks match by id alone, so two Music objects with the same id count as one track.
            if (musicList.get(i).getId() == music.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void play(int position) {
        if (musicList.isEmpty()) {
            return;
        }
        // Wraps both ways: prev from index 0 plays the last track, next from the last plays index
        // 0.
        if (position < 0) {
            position = musicList.size() - 1;
        } else if (position >= musicList.size()) {
            position = 0;
        }
        if (mediaPlayer == null) {
            init(AppCache.get().getContext());
        }
        playPosition = position;
        playMusic = musicList.get(position);
        // Mirrors the current track into the shared Constants field for other code.
        Constants.mMusic = playMusic;
        // Stops position reports of the previous track before the new one loads.
        handler.removeCallbacks(publishRunnable);
        try {
            // reset is needed before setDataSource from any MediaPlayer state; state becomes
            // preparing only once prepareAsync was issued, and any failure leaves it idle.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playMusic.getPath());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            Loger.e("AudioPlayer", "" + e);
            state = STATE_IDLE;
        }
        // Listeners hear of the new track even when loading it failed.
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onChange(playMusic);
        }
    }

    public void playPause() {
        // Preparing cancels the load, playing pauses, paused resumes, and idle starts the current
        // track again.
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            play(playPosition);
        }
    }

    private void startPlayer() {
        if (!isPreparing() && !isPausing()) {
            return;
        }
        mediaPlayer.start();
        state = STATE_PLAYING;
        // Removing before posting keeps a single publish loop even if start runs twice.
        handler.removeCallbacks(publishRunnable);
        handler.post(publishRunnable);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStart();
        }
    }

    private void pausePlayer() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publishRunnable);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerPause();
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // Listeners receive onPlayerPause for a stop as well; there is no separate stop callback.
        state = STATE_IDLE;
        handler.removeCallbacks(publishRunnable);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerPause();
        }
    }

    public void next() {
        play(playPosition + 1);
    }

    public void prev() {
        play(playPosition - 1);
    }

    /**
     * 跳转到指定的时间位置 (ms)
     */
    public void seekTo(int msec) {
        // Seeking needs a prepared source, so it only runs while playing or paused; listeners get
        // the target position at once instead of waiting for the next report.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                listener.onPublish(msec);
            }
        }
    }

    private final Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself once the state leaves playing, and pause and stop also remove
            // it.
            if (isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                    listener.onPublish(position);
                }
                handler.postDelayed(this, TIME_UPDATE);
            }
        }
    };

    public long getAudioPosition() {
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public Music getPlayMusic() {
        return playMusic;
    }

    public List<Music> getMusicList() {
        // Returns the live list, so changes made by the caller change the queue itself.
        return musicList;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public interface Prepared {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public interface Completion {
        void onCompletion(MediaPlayer mediaPlayer);
    }
}
