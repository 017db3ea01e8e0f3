/*
 * Starts the shared AudioPlayer when the service is created and registers the service as its
 * listener. Track changes, starts and pauses then become a package-local broadcast with no extras.
 */
package cn.dalmevo.reader.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.dalmevo.reader.music.bean.Music;

/**
 * Keeps the music player alive and tells the screens about its state: every change (new track, start, pause)
 * is broadcast with action "music.bean"; the screens' receivers then read AudioPlayer and Constants.mMusic.
 */
public class PlayService extends Service implements OnPlayerEventListener {

    public static final String ACTION_MUSIC = "music.bean";

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before the listener is added and receives this service as its context.
        AudioPlayer.get().init(this);
        AudioPlayer.get().addOnPlayEventListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it; the intent is ignored.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sendState() {
        Intent intent = new Intent(ACTION_MUSIC);
        // Limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onChange(Music music) {
        sendState();
    }

    @Override
    public void onPlayerStart() {
        sendState();
    }

    @Override
    public void onPlayerPause() {
        sendState();
    }

    /**
     * Progress and buffering updates produce no broadcast.
     */
    @Override
    public void onPublish(int progress) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }
}
