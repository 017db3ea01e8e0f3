/*
 * Process-wide singleton holding a Context. init must run before getContext, which returns null
 * until then.
 */
package cn.dalmevo.reader.music.utils;

import android.content.Context;

/**
 * Holds the application context for the music player (set up in NurApplication).
 */
public class AppCache {

    private static final AppCache instance = new AppCache();
    private Context context;

    public static AppCache get() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in, so no Activity is held here.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
