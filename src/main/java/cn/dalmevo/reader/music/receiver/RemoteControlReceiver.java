/*
 * Turns media button broadcasts into playback commands on the shared AudioPlayer: play, pause and
 * the headset hook key all toggle playback, while the next and previous keys skip tracks.
 */
package cn.dalmevo.reader.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.dalmevo.reader.music.AudioPlayer;

public class RemoteControlReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent ev = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        // Only the key release is acted on, so one press, which sends both a down and an up event,
        // gives a single command; a missing key event is ignored.
        if (ev != null && ev.getAction() == KeyEvent.ACTION_UP) {

            final int keyCode = ev.getKeyCode();

            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    AudioPlayer.get().playPause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    AudioPlayer.get().next();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    AudioPlayer.get().prev();
                    break;

            }
        }
    }


}
